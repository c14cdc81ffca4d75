/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;

/**
 * 屏幕信息
 */
public class DemoUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
