/*
 * Narrows SimpleClickListener to whole-item clicks: onItemClick forwards adapter, view and
 * position untouched to the abstract onSimpleItemClick, while long clicks and child clicks of
 * either kind fall into empty bodies. A subclass writes only onSimpleItemClick to react to taps on
 * rows.
 */
package com.dalrivia.phonelive.plugin_conference.recycler.listener;

import android.view.View;

import com.dalrivia.phonelive.plugin_conference.recycler.ConfBaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(ConfBaseQuickAdapter adapter, View view, int position) {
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

    public abstract void onSimpleItemClick(ConfBaseQuickAdapter adapter, View view, int position);
}
