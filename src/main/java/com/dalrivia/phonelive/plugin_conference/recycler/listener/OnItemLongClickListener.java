/*
 * Narrows SimpleClickListener to whole-item long clicks: onItemLongClick forwards adapter, view
 * and position as given to the abstract onSimpleItemLongClick, and the item-click and both
 * child-click callbacks have empty bodies. A subclass supplies just onSimpleItemLongClick, and the
 * other events go unhandled.
 */
package com.dalrivia.phonelive.plugin_conference.recycler.listener;

import android.view.View;

import com.dalrivia.phonelive.plugin_conference.recycler.ConfBaseQuickAdapter;

public abstract class OnItemLongClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemLongClick(ConfBaseQuickAdapter adapter, View view, int position) {
        onSimpleItemLongClick(adapter, view, position);
    }

    @Override
    public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildLongClick(ConfBaseQuickAdapter adapter, View view, int position) {
    }

    public abstract void onSimpleItemLongClick(ConfBaseQuickAdapter adapter, View view, int position);
}
