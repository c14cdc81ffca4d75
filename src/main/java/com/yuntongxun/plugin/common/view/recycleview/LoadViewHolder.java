/*
 * Holds a RecyclerView footer row, looking up its root, loading and empty layouts once so an
 * adapter can show or hide them later.
 */
package com.yuntongxun.plugin.common.view.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.common.R;

public class LoadViewHolder extends RecyclerView.ViewHolder {

    /**
     * Negative view-type id for the footer row.
     */
    public static final int TYPE_FOOTER = -1;

    public LinearLayout emptyLayout ,loadingLayout;
    public LinearLayout rootLayout;
    /**
     * Shadows the inherited itemView with the same view given to the constructor.
     */
    public View itemView;

    public LoadViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
        loadingLayout = (LinearLayout) itemView.findViewById(R.id.loading_layout);
        emptyLayout = (LinearLayout) itemView.findViewById(R.id.empty_layout);
    }
}
