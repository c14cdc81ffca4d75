/*
 * Forwards error, debug and info messages to android.util.Log, with every tag carrying the "LD."
 * prefix.
 */
package com.dalrivia.phonelive.plugin_conference.helper;

import android.util.Log;

/**
 * 会议日志
 */
public class LDLogger {

    private static final String PREFIX = "LD.";

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log always receives a
        // message.
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }
}
