/*
 * Converts dp to whole pixels, optionally through the stored application context.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;

import com.yuntongxun.plugin.common.YHCApplicationContext;

/**
 * dp to px conversion.
 */
public class DensityUtil {

    public static int dip2px(float dp) {
        return dip2px(YHCApplicationContext.getContext(), dp);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }
}
