/*
 * Callback contract for horizontal swipe gestures on RecyclerView items, reporting start, each
 * moving frame, completion and view cleanup.
 */
package com.yuntongxun.plugin.common.recycler.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

/**
 * Item左右滑动监听
 */

public interface OnItemSwipeListener {

    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * Gets the canvas and the horizontal and vertical offsets of the moving holder.
     */
    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
