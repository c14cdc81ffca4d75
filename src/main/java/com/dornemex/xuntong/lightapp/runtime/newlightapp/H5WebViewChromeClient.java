package com.dornemex.xuntong.lightapp.runtime.newlightapp;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.LightAppWebViewChromeClient;

/**
 * Chrome client of the workbench page (no host Activity: full-screen video is refused) and of
 * H5AppActivity.
 */
public class H5WebViewChromeClient extends LightAppWebViewChromeClient {

    public H5WebViewChromeClient() {
        super(null);
    }

    public H5WebViewChromeClient(Activity activity) {
        super(activity);
    }
}
