/*
 * Turns a confirmed single tap on a RecyclerView into a click callback carrying the item view
 * under the finger, and ignores long presses; it only receives taps when a GestureDetector built
 * with it is fed the RecyclerView's touch events.
 */
package com.yuntongxun.plugin.common.view.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerViewDemoOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    RecyclerView mRecyclerView;
    OnclikDispat mOnclikDispat;

    public RecyclerViewDemoOnGestureListener(RecyclerView recyclerView,OnclikDispat onclikDispat){
        mRecyclerView = recyclerView;
        mOnclikDispat = onclikDispat;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Coordinates are relative to the RecyclerView, so this finds the item hit, or null over
        // empty space, and then no callback fires.
        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && mOnclikDispat != null) {
            mOnclikDispat.onClick(child);
        }
        return super.onSingleTapConfirmed(e);
    }

    /**
     * item的点击
     */
    public interface OnclikDispat {
        void onClick(View view);
    }
}
