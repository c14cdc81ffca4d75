/*
 * Grid layout manager whose scrolling can be switched off for each axis at runtime; both flags
 * start true, so by default it scrolls like a plain GridLayoutManager.
 */
package com.dalrivia.phonelive.plugin_conference.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可关闭滚动的网格布局
 */
public class MyContentGridLayoutManager extends GridLayoutManager {

    private boolean canScrollHorizon = true;
    private boolean canScrollVertical = true;

    public MyContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setCanScrollHorizon(boolean canScrollHorizon) {
        this.canScrollHorizon = canScrollHorizon;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    @Override
    public boolean canScrollHorizontally() {
        // The flag is ANDed with super, so it can only block scrolling; setting it to true cannot
        // enable an axis that the grid's orientation does not scroll.
        return canScrollHorizon && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertical && super.canScrollVertically();
    }
}
