/*
 * Drag lifecycle callbacks for RecyclerView items: start at a position, each move from one holder
 * and position to another, and end.
 */
package com.dalrivia.phonelive.plugin_conference.recycler.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
