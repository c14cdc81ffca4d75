/*
 * Conversions for the countdown view: dp and sp to pixels from the display metrics, and number and
 * millisecond formatting to text.
 */
package com.dalrivia.phonelive.plugin_conference.view.countdown;

import android.content.Context;

public final class Utils {

    public static int dp2px(Context context, float dpValue) {
        // Zero or negative sizes give 0 without reading the display metrics.
        if (dpValue <= 0) {
            return 0;
        }

        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float sp2px(Context context, float spValue) {
        if (spValue <= 0) {
            return 0F;
        }

        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Unlike dp2px, the result is left as an unrounded float.
        return spValue * scaledDensity;
    }

    public static String formatNum(int num) {
        return String.valueOf(num);
    }

    public static String formatMillisecond(int ms) {
        String retMillisecondStr;
        // Three-digit values drop their last digit, e.g. 456 gives "45"; single digits are
        // zero-padded, e.g. 7 gives "07".
        if (ms > 99) {
            retMillisecondStr = String.valueOf(ms / 10);
        } else {
            if (ms <= 9) {
                retMillisecondStr = "0" + ms;
            } else {
                retMillisecondStr = String.valueOf(ms);
            }
        }
        return retMillisecondStr;
    }
}
