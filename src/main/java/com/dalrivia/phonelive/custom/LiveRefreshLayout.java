package com.dalrivia.phonelive.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The refresh container of the history grids; same behaviour as RefreshLayout.
 */
public class LiveRefreshLayout extends RefreshLayout {

    public LiveRefreshLayout(Context context) {
        super(context);
    }

    public LiveRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
