/*
 * Writes messages to the Android error log, under a fixed tag when none is given.
 */
package com.dalrivia.phonelive.utils;

import android.util.Log;

public class L {

    private static final String TAG = "log--->";

    public static void e(String s) {
        e(TAG, s);
    }

    public static void e(String tag, String s) {
        Log.e(tag, s);
    }

}
