package com.dalrivia.phonelive.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen.
 */
public class ScreenDimenUtil {

    private static final ScreenDimenUtil sInstance = new ScreenDimenUtil();

    public static ScreenDimenUtil getInstance() {
        return sInstance;
    }

    /** The area below the status bar: screen width by (screen height - status bar height). */
    public Rect getContentViewDimens() {
        Resources res = Resources.getSystem();
        DisplayMetrics dm = res.getDisplayMetrics();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? res.getDimensionPixelSize(id) : 0;
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels - statusBar);
    }
}
