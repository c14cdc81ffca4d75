/*
 * Small shared helpers: null-to-empty text, emptiness and all-digit checks, mobile numbers through
 * CheckUtil, and dp-to-pixel conversion.
 */
package com.yuntongxun.plugin.common.common;

import android.content.Context;
import android.util.TypedValue;

import com.yuntongxun.plugin.common.common.utils.CheckUtil;

/**
 * Null/empty checks and dp conversion shared by the plugin.
 */
public class BackwardSupportUtil {

    public static String nullAsNil(String text) {
        return text == null ? "" : text;
    }

    public static boolean isNullOrNil(String text) {
        // No trimming here, so text made only of spaces is not empty.
        return text == null || text.length() == 0;
    }

    /**
     * True when the text holds digits only.
     */
    public static boolean number(String text) {
        // At least one digit is needed, so an empty string gives false.
        return text != null && text.matches("\\d+");
    }

    public static boolean isMobileNO(String text) {
        return CheckUtil.isMobileNO(text);
    }

    public static int fromDPToPix(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
