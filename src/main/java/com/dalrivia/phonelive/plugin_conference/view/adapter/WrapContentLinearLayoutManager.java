/*
 * Behaves as a LinearLayoutManager with the given orientation and direction, except that a layout
 * pass failing with an index error is swallowed.
 */
package com.dalrivia.phonelive.plugin_conference.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 数据刷新时 RecyclerView 的 IndexOutOfBoundsException 不向外抛
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is only printed; that layout pass ends early, and the children may
            // stay as they were until the next layout.
            e.printStackTrace();
        }
    }
}
