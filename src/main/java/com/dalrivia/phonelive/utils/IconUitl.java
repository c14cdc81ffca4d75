package com.dalrivia.phonelive.utils;

import android.support.annotation.DrawableRes;

import com.dalrivia.phonelive.R;

/**
 * Icons of the anchor levels. All levels share one badge until level art exists.
 */
public class IconUitl {

    @DrawableRes
    public static int getAnchorLiveDrawable(String level) {
        return R.drawable.live_level;
    }
}
