/*
 * Shortcuts that resolve everything through the application context: string resources, a
 * User-Agent built from the package version and device build, and screen size and dp conversion
 * from the current display metrics.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.melvenix.android.config.MelvenixApplication;

/**
 * 应用 Context、字符串资源、屏幕尺寸、User-Agent
 */
public class AndroidUtils {

    public static Context appCtx() {
        return MelvenixApplication.getContext();
    }

    public static String s(int resId) {
        return appCtx().getString(resId);
    }

    /**
     * args fill the resource's format placeholders.
     */
    public static String s(int resId, Object... args) {
        return appCtx().getString(resId, args);
    }

    /** 形如 "Melvenix/1.0 (Android 15; Pixel)" */
    public static String getUserAgent() {
        String version = "";
        try {
            PackageInfo pi = appCtx().getPackageManager().getPackageInfo(appCtx().getPackageName(), 0);
            // If the package lookup fails, the version stays empty, giving "Melvenix/ (Android
            // …)".
            version = pi.versionName;
        } catch (Exception e) {
            // 没有版本号时留空
        }
        return "Melvenix/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static class Screen {

        /** 屏幕宽高（像素） */
        public static int[] getDisplay() {
            DisplayMetrics dm = appCtx().getResources().getDisplayMetrics();
            return new int[] {dm.widthPixels, dm.heightPixels};
        }

        public static int dp2pix(int dp) {
            // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10 dp at density
            // 2.75 gives 27.5 + 0.5, which is 28.
            return (int) (dp * appCtx().getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
