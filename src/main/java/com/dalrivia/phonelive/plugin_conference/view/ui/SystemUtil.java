/*
 * Returns the display width in pixels from the system Resources, so no Context is needed.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.content.res.Resources;

/**
 * 屏幕信息
 */
public class SystemUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
