package com.yuntongxun.plugin.common.common.utils;

/**
 * The global swipe-back switch of the plugin's screens.
 */
public class SupportSwipeModeUtils {

    private static boolean sEnable = true;

    public static boolean isEnable() {
        return sEnable;
    }
}
