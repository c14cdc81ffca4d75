/*
 * Converts dp to pixels using the screen density, which is read once when the class loads.
 */
package com.dalrivia.phonelive.utils;

import com.dalrivia.phonelive.AppContext;

public class DpUtil {

    private static float scale = AppContext.sInstance.getResources().getDisplayMetrics().density;

    public static int dp2px(int dpVal) {
        // Adding 0.5 rounds positive results to the nearest pixel: 3 dp at density 1.5 gives (int)
        // 5.0, which is 5.
        return (int) (scale * dpVal + 0.5f);
    }
}
