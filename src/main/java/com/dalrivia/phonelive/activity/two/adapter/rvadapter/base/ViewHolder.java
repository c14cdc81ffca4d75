/*
 * Bare RecyclerView holder that adds nothing to the base class beyond keeping the item view.
 */
package com.dalrivia.phonelive.activity.two.adapter.rvadapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder handed to ItemViewDelegate.convert.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
