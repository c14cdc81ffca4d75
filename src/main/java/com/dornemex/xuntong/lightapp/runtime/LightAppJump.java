/*
 * Static helpers that each build an explicit Intent for NewsWebViewActivity, add url, title,
 * back-label and light-app-id extras as needed, and start it from the given Activity. The menu
 * form reads those values from an XtMenu. gotoMySignRecords feeds string resources into the plain
 * form.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;

/**
 * Opens web pages and light apps in NewsWebViewActivity.
 */
public class LightAppJump {

    public static void gotoNewsWebViewActivity(Activity activity, String url, String backName, String title) {
        Intent intent = new Intent(activity, NewsWebViewActivity.class);
        intent.putExtra(NewsWebViewActivity.EXTRA_WEBVIEWURL, url);
        // "backName" is a literal key, unlike the other extras, which use NewsWebViewActivity
        // constants; the receiving side must read the same text.
        intent.putExtra("backName", backName);
        intent.putExtra(NewsWebViewActivity.EXTRA_TITLENAME, title);
        activity.startActivity(intent);
    }

    /**
     * A light-app menu entry: its url, named by the entry, with its app id.
     */
    public static void gotoNewsWebViewActivity(Activity activity, XtMenu menu, String backName) {
        Intent intent = new Intent(activity, NewsWebViewActivity.class);
        intent.putExtra(NewsWebViewActivity.EXTRA_WEBVIEWURL, menu.getUrl());
        intent.putExtra("backName", backName);
        intent.putExtra(NewsWebViewActivity.EXTRA_TITLENAME, menu.getName());
        intent.putExtra(NewsWebViewActivity.EXTRA_LIGHT_APP_ID, menu.getAppid());
        activity.startActivity(intent);
    }

    /**
     * Puts only the url and app id, so the activity gets no title or back-label extra from this
     * path.
     */
    public static void gotoLightAppWithAppId(Activity activity, String appId, String url) {
        Intent intent = new Intent(activity, NewsWebViewActivity.class);
        intent.putExtra(NewsWebViewActivity.EXTRA_WEBVIEWURL, url);
        intent.putExtra(NewsWebViewActivity.EXTRA_LIGHT_APP_ID, appId);
        activity.startActivity(intent);
    }

    /**
     * The user's sign-in records page.
     */
    public static void gotoMySignRecords(Activity activity, String url) {
        // Resolves the back label and title from resources in the Activity's current locale, then
        // delegates to the four-argument form.
        gotoNewsWebViewActivity(activity, url, activity.getString(com.melvenix.client.R.string.go_back),
                activity.getString(com.melvenix.client.R.string.web_my_sign_records));
    }
}
