/*
 * Hides the navigation bar by adding its hide flag to the window's current UI flags, so the other
 * flags stay set; a null view does nothing.
 */
package com.melvenix.android.util;

import android.view.View;

/**
 * 隐藏虚拟按键栏（SmartBar）
 */
public class SmartBarUtils {

    public static void hide(View decorView) {
        if (decorView != null) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
