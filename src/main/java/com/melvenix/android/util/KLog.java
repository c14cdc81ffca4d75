/*
 * Thin wrapper over Android logging; String.valueOf turns a null message into the text "null".
 */
package com.melvenix.android.util;

import android.util.Log;

/**
 * 日志
 */
public class KLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
