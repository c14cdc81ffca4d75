/*
 * Narrows SimpleClickListener to child-view long clicks only: item click, item long click and
 * child click do nothing, and onItemChildLongClick hands its adapter, view and position straight
 * to the abstract onSimpleItemChildLongClick. A subclass implements only that method, and the
 * remaining three events are ignored.
 */
package com.dalrivia.phonelive.plugin_conference.recycler.listener;

import android.view.View;

import com.dalrivia.phonelive.plugin_conference.recycler.ConfBaseQuickAdapter;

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
        onSimpleItemChildLongClick(adapter, view, position);
    }

    public abstract void onSimpleItemChildLongClick(ConfBaseQuickAdapter adapter, View view, int position);
}
