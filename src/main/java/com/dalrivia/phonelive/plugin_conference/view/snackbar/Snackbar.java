package com.dalrivia.phonelive.plugin_conference.view.snackbar;

/**
 * 提示条（监听接口 listeners.* 以它为参数类型）
 */
public class Snackbar {
}
