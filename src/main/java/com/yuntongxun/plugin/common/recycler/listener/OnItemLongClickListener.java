/*
 * Adapts SimpleClickListener so a subclass reacts only to long presses on a whole item; plain
 * clicks and child-view events fall into empty bodies, and the long press is forwarded to the
 * abstract method.
 */
package com.yuntongxun.plugin.common.recycler.listener;

import android.view.View;

import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;

/**
 * Item项长摁监听抽象
 */

public abstract class OnItemLongClickListener extends SimpleClickListener {


    @Override
    public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemLongClick(ConfBaseQuickAdapter adapter, View view, int position) {
        // Arguments are passed through unchanged.
        onSimpleItemLongClick(adapter, view, position);
    }

    @Override
    public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildLongClick(ConfBaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * The one abstract hook.
     */
    public abstract void onSimpleItemLongClick(ConfBaseQuickAdapter adapter, View view, int position);


}
