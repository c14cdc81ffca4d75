/*
 * Writes info-level logcat lines under a fixed tag or a given one; String.valueOf logs a null
 * message as "null".
 */
package com.melvenix.android.util;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugTool {

    private static final String TAG = "melvenix";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
