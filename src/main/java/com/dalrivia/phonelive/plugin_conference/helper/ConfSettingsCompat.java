/*
 * Checks and requests the permission to draw over other apps: canDrawOverlays reports the current
 * grant, and manageDrawOverlays opens the system page where the user grants it for this package.
 */
package com.dalrivia.phonelive.plugin_conference.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限
 */
public class ConfSettingsCompat {

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        // Below API 23 there is no runtime check to make, so the answer is yes.
        return true;
    }

    public static void manageDrawOverlays(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
