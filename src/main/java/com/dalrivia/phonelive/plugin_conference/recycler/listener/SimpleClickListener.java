/*
 * Receives the four item-click callbacks from the common listener's touch handling. It passes each
 * one on only when the adapter is this package's ConfBaseQuickAdapter subclass, so subclasses
 * implement handlers typed to that adapter. Events from any other adapter type are dropped without
 * notice.
 */
package com.dalrivia.phonelive.plugin_conference.recycler.listener;

import android.view.View;

import com.dalrivia.phonelive.plugin_conference.recycler.ConfBaseQuickAdapter;

/**
 * 触摸分发沿用 common 的 SimpleClickListener，事件交给以本包 ConfBaseQuickAdapter 为参数的方法
 */
public abstract class SimpleClickListener extends com.yuntongxun.plugin.common.recycler.listener.SimpleClickListener {

    @Override
    public void onItemClick(com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter adapter, View view, int position) {
        // A null adapter also fails the instanceof test and is ignored.
        if (adapter instanceof ConfBaseQuickAdapter) {
            // The cast makes overload resolution pick the abstract method that takes this
            // package's adapter type, so the call does not land back in this override.
            onItemClick((ConfBaseQuickAdapter) adapter, view, position);
        }
    }

    @Override
    public void onItemLongClick(com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof ConfBaseQuickAdapter) {
            onItemLongClick((ConfBaseQuickAdapter) adapter, view, position);
        }
    }

    @Override
    public void onItemChildClick(com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof ConfBaseQuickAdapter) {
            onItemChildClick((ConfBaseQuickAdapter) adapter, view, position);
        }
    }

    @Override
    public void onItemChildLongClick(com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof ConfBaseQuickAdapter) {
            onItemChildLongClick((ConfBaseQuickAdapter) adapter, view, position);
        }
    }

    public abstract void onItemClick(ConfBaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(ConfBaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(ConfBaseQuickAdapter adapter, View view, int position);
}
