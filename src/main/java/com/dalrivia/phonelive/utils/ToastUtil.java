package com.dalrivia.phonelive.utils;

/**
 * Short toasts, through the plugin's shared toast.
 */
public class ToastUtil {

    public static void show(String s) {
        com.yuntongxun.plugin.common.common.utils.ToastUtil.showMessage(s);
    }
}
