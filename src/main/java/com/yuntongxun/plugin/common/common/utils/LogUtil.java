/*
 * Wraps android.util.Log so that verbose and debug output can be switched off through one static
 * flag. Info, warning and error output is never gated by that flag. Each message passes through
 * String.valueOf, so a null message is logged as the text "null" instead of failing. The formatted
 * overloads build the text with String.format before handing it to the plain ones.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.util.Log;

/**
 * Log wrapper; debug and verbose output can be switched off.
 */
public class LogUtil {

    /**
     * Shared by all callers. It starts on, so v and d log until setDebugMode(false) is called.
     */
    private static boolean sDebug = true;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /**
     * For example, a class whose simple name is Foo gets the tag "RongXin.Foo".
     */
    public static String getLogUtilsTag(Class<?> clazz) {
        return "RongXin." + clazz.getSimpleName();
    }

    public static void v(String tag, String msg) {
        if (sDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sDebug) Log.d(tag, String.valueOf(msg));
    }

    /**
     * The text is formatted before d checks sDebug, so a bad format throws even when debug output
     * is off.
     */
    public static void d(String tag, String format, Object... args) {
        d(tag, String.format(format, args));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Uses the fixed tag "RongXin".
     */
    public static void w(String msg) {
        w("RongXin", msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e("RongXin", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String format, Object... args) {
        e(tag, String.format(format, args));
    }
}
