/*
 * Uses one web view, created on each view creation and run by LightAppWebViewClient, as the whole
 * fragment view; back() lets the host route the back key into the page history.
 */
package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.ui.KDBaseFragment;
import com.dornemex.xuntong.lightapp.runtime.LightAppWebViewClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 以标签页显示的轻应用网页；返回键先在网页里后退
 */
public class JobFragment extends KDBaseFragment {

    private WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webview = new WebView(getActivity());
        webview.setWebViewClient(new LightAppWebViewClient(this));
        return webview;
    }

    @Override
    public void onDestroyView() {
        if (webview != null) {
            // Destroyed and cleared along with the view, so getWebview then returns null and back
            // returns false until the view is made again.
            webview.destroy();
            webview = null;
        }
        super.onDestroyView();
    }

    public WebView getWebview() {
        return webview;
    }

    /** 网页能后退时后退并返回 true */
    public boolean back() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return false;
    }
}
