package com.yuntongxun.plugin.common.adapter;

import android.view.View;

/**
 * Item click callback of BaseRecycleViewAdapter.
 */
public interface RecycleViewItemListener {

    void onItemClick(View view, int position);
}
