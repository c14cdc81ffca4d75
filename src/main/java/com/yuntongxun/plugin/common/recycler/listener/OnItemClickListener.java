/*
 * Adapts SimpleClickListener so a subclass reacts only to taps on a whole item; long presses and
 * child-view events are ignored, and the item click is forwarded unchanged to the abstract method.
 */
package com.yuntongxun.plugin.common.recycler.listener;

import android.view.View;

import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;

/**
 * Item项点击监听抽象
 */

public abstract class OnItemClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
        // Arguments go through as received.
        onSimpleItemClick(adapter, view, position);
    }

    @Override
    public void onItemLongClick(ConfBaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildLongClick(ConfBaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * The only method subclasses implement.
     */
    public abstract void onSimpleItemClick(ConfBaseQuickAdapter adapter, View view, int position);
}
