package com.yuntongxun.plugin.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Holds the application context of the plugin and sends its broadcasts.
 */
public class YHCApplicationContext {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getPackageName() {
        return sContext.getPackageName();
    }

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String getVersion() {
        try {
            String version = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void sendBroadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    public static void sendBroadcast(Intent intent) {
        sContext.sendBroadcast(intent);
    }
}
