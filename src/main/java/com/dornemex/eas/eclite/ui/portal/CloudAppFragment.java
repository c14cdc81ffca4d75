/*
 * Hosts a web page in a WebView with JavaScript on and a LightAppWebViewClient bound to this
 * fragment, and exposes methods that take a bridge request and fill or fail its response. The
 * added app ids live in the private "cloud_apps" preferences under "appIds". getExistApps reads
 * them into a JSON array, addCloudApp appends one, and openCloudAPP hands the app id and url to
 * LightAppJump. The preference methods call getActivity, so the fragment must be attached.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornemex.xuntong.lightapp.runtime.LightAppJump;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.LightAppWebViewClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The cloud-app store page (argument "url") with the light-app bridge; the page lists the apps
 * the user has added (getExistApps), adds one (addCloudApp, param appId) and opens one
 * (openCloudApp, params appId and url). Added app ids are kept in preferences.
 */
public class CloudAppFragment extends Fragment {

    private static final String SP_NAME = "cloud_apps";
    private static final String KEY_APPS = "appIds";

    private WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webview = new WebView(getActivity());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new LightAppWebViewClient(this));
        // With no arguments, or no "url" argument, the view stays blank.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) {
            webview.loadUrl(url);
        }
        return webview;
    }

    public WebView getWebview() {
        return webview;
    }

    private SharedPreferences sp() {
        return getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void getExistApps(LightAppNativeRequest req, LightAppNativeResponse resp) {
        try {
            JSONObject data = new JSONObject();
            // Reply shape: {"appIds":["a1","a2"]}; with nothing stored, the array is empty.
            data.put("appIds", new JSONArray(sp().getStringSet(KEY_APPS, new LinkedHashSet<String>())));
            resp.setData(data);
        } catch (Exception e) {
            resp.fail(e.getMessage());
        }
    }

    public void addCloudApp(LightAppNativeRequest req, LightAppNativeResponse resp) {
        // optString gives "" when the parameter is missing, and that case fails with "appId" as
        // the message.
        String appId = req.getParams().optString("appId");
        if (appId.length() == 0) {
            resp.fail("appId");
            return;
        }
        // Copied because the set returned by getStringSet must not be modified. Since it is a set,
        // adding an id that is already there changes nothing.
        Set<String> apps = new LinkedHashSet<>(sp().getStringSet(KEY_APPS, new LinkedHashSet<String>()));
        apps.add(appId);
        // apply() writes to disk asynchronously.
        sp().edit().putStringSet(KEY_APPS, apps).apply();
    }

    public void openCloudAPP(LightAppNativeRequest req, LightAppNativeResponse resp) {
        LightAppJump.gotoLightAppWithAppId(getActivity(), req.getParams().optString("appId"),
                req.getParams().optString("url"));
    }
}
