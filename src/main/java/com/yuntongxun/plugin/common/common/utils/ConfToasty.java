/*
 * Shows short toasts with a mark in front for error, success or info, using the context stored in
 * YHCApplicationContext, which must be set first.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.widget.Toast;

import com.yuntongxun.plugin.common.YHCApplicationContext;

/**
 * 会议提示（错误 / 成功 / 信息 / 普通）
 */
public class ConfToasty {

    public static void error(String msg) {
        show("✖ " + msg, Toast.LENGTH_SHORT);
    }

    public static void error(String msg, int duration) {
        // Durations of 3000 ms or more give a long toast, anything shorter a short one.
        show("✖ " + msg, duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void success(String msg) {
        show("✔ " + msg, Toast.LENGTH_SHORT);
    }

    public static void info(String msg) {
        show("ⓘ " + msg, Toast.LENGTH_SHORT);
    }

    public static void normal(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(String msg, int length) {
        Toast.makeText(YHCApplicationContext.getContext(), msg, length).show();
    }
}
