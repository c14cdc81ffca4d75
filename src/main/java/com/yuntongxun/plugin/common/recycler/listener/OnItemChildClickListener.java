/*
 * Adapts SimpleClickListener so a subclass handles only child-view clicks; every other callback is
 * an empty body, and the child-click callback forwards its arguments to the single abstract
 * method.
 */
package com.yuntongxun.plugin.common.recycler.listener;

import android.view.View;

import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;

/**
 * Item子控件点击监听抽象(如果要给某个子View设置点击事件就用这个)
 */

public abstract class OnItemChildClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemLongClick(ConfBaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position) {
        // Passes the adapter, clicked child view and item position through unchanged.
        onSimpleItemChildClick(adapter, view, position);
    }

    @Override
    public void onItemChildLongClick(ConfBaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * The one method a subclass must implement.
     */
    public abstract void onSimpleItemChildClick(ConfBaseQuickAdapter adapter, View view, int position);
}
