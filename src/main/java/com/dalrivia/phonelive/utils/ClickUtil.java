/*
 * Throttles clicks across the app with one shared static timestamp, so a call within 800 ms of the
 * previous call is reported as too fast.
 */
package com.dalrivia.phonelive.utils;

public class ClickUtil {
    /**
     * 快速点击的时间间隔
     */
    private static final int MIN_CLICK_DELAY_TIME = 800;
    private static long lastClickTime;

    public static boolean isNoCanClick() {
        boolean flag;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = false;
        } else {
            flag = true;
        }
        // The timestamp is updated even on rejected calls, so taps every 500 ms stay rejected.
        // Because it starts at 0, the first call passes.
        lastClickTime = currentTime;
        return flag;

    }


}
