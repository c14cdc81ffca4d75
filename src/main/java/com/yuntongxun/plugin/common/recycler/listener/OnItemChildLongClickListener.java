/*
 * Adapts SimpleClickListener so a subclass handles only child-view long presses; the other three
 * callbacks do nothing, and the child long-press callback forwards unchanged to the abstract
 * method.
 */
package com.yuntongxun.plugin.common.recycler.listener;

import android.view.View;

import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;

/**
 * Item子控件长摁监听抽象(如果要给某个子View设置长按事件就用这个)
 */

public abstract class OnItemChildLongClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemLongClick(ConfBaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildLongClick(ConfBaseQuickAdapter adapter, View view, int position) {
        // Adapter, child view and position are passed through as received.
        onSimpleItemChildLongClick(adapter, view, position);
    }

    /**
     * The only method a subclass has to write.
     */
    public abstract void onSimpleItemChildLongClick(ConfBaseQuickAdapter adapter, View view, int position);
}
