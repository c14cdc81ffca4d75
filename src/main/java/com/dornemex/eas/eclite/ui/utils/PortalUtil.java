package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Portal apps on this device. */
public class PortalUtil {

    /** 1 once the user's installed apps have been listed the first time. */
    public static int index = 0;

    private static PortalUtil instance;

    private final Context context;

    private PortalUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PortalUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PortalUtil(context);
        }
        return instance;
    }

    /** Whether a package of that name is installed. */
    public boolean isAppInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
