/*
 * Swipe lifecycle callbacks for RecyclerView items: swipe start, movement drawn on a canvas with
 * dX and dY offsets plus an active flag, a completed swipe, and clearView for the holder at a
 * position.
 */
package com.dalrivia.phonelive.plugin_conference.recycler.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
