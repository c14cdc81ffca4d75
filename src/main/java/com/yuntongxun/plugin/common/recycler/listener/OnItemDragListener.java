package com.yuntongxun.plugin.common.recycler.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Item拖拽监听
 */

public interface OnItemDragListener {

    /**
     * 开始拖拽时
     *
     * @param viewHolder
     * @param pos 当前拖拽的Item position
     */
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * 拖拽进行中
     *
     * @param source 被拖拽Item viewHolder
     * @param from 被拖拽Item position
     * @param target 被替换Item viewHolder
     * @param to 被替换Item position
     */
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    /**
     * 结束拖拽时
     *
     * @param viewHolder
     * @param pos 当前拖拽的Item position
     */
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
