/*
 * Sends each toast to the plugin library's ToastUtil: short by default, long for show_net_prompt,
 * or with the caller's duration.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.widget.Toast;

import com.yuntongxun.plugin.common.common.utils.ToastUtil;

/**
 * 提示：交给插件公共库的 ToastUtil（同一个可复用的 Toast，任意线程可调）
 */
public class ToastUtils {

    public static void showMessage(Context context, String msg) {
        ToastUtil.showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String msg, int duration) {
        ToastUtil.showMessage(msg, duration);
    }

    /** 提示文字（较长显示） */
    public static void show_net_prompt(Context context, String msg) {
        // Uses the long duration, unlike showMessage.
        ToastUtil.showMessage(msg, Toast.LENGTH_LONG);
    }
}
