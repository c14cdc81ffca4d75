/*
 * Static helpers around one stored application context. regAppContext must run before s,
 * toastShort and toastLong, which read that context. isNetworkAvailable returns false instead of
 * failing when nothing is registered. The other helpers take their context as a parameter or need
 * none: a language key for servers, opening a URL in a browser, the device model and decoding
 * bytes to a bitmap.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.util.Locale;

/** Holds the application context for code that has none of its own. */
public class AndroidUtils {

    private static Context appContext;

    public static void regAppContext(Context ctx) {
        // Keeps the application context rather than an activity, so the stored reference outlives
        // any screen; a context that has no application context is kept as given.
        appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context appCtx() {
        return appContext;
    }

    /** A string resource of the registered context. */
    public static String s(int resId) {
        return appContext.getString(resId);
    }

    public static String getResourceString(Context ctx, int resId) {
        return ctx.getResources().getString(resId);
    }

    public static void toastShort(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }

    /** The language key the servers take: "en" or "zh". */
    public static String chooseLanguage(Context ctx) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        // Anything other than English maps to "zh"; for example, French "fr" gives "zh".
        return locale != null && "en".equals(locale.getLanguage()) ? "en" : "zh";
    }

    public static void startBrowser(Activity act, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        act.startActivity(intent);
    }

    /**
     * Inside AndroidUtils this nested name hides java.lang.System, so the platform class must be
     * written out in full here.
     */
    public static class System {
        public static String getDeviceModel() {
            return Build.MODEL;
        }

        public static boolean isNetworkAvailable() {
            if (appContext == null) {
                return false;
            }
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service and no active network both count as offline.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    public static class Image {
        public static Bitmap bytes2bitmap(byte[] bytes) {
            // Null or empty input gives null without calling the decoder; BitmapFactory also
            // returns null for bytes it cannot decode.
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }
}
