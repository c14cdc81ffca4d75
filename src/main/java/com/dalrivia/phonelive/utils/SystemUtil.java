package com.dalrivia.phonelive.utils;

import android.content.res.Resources;
import android.os.Build;

/**
 * Facts about the device, sent with requests and used for layout.
 */
public class SystemUtil {

    /** Android version, e.g. "9". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Maker, e.g. "Xiaomi". */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** Model, e.g. "MI 8". */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
