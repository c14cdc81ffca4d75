/*
 * Narrows SimpleClickListener to child-view clicks only: item click, item long click and child
 * long click have empty bodies, while onItemChildClick passes its adapter, view and position
 * unchanged to the abstract onSimpleItemChildClick. A subclass therefore implements just that one
 * method, and the other three events are dropped here.
 */
package com.dalrivia.phonelive.plugin_conference.recycler.listener;

import android.view.View;

import com.dalrivia.phonelive.plugin_conference.recycler.ConfBaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemLongClick(ConfBaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    @Override
    public void onItemChildLongClick(ConfBaseQuickAdapter adapter, View view, int position) {
    }

    public abstract void onSimpleItemChildClick(ConfBaseQuickAdapter adapter, View view, int position);
}
