/*
 * Adds no behaviour to the common adapter; adapters built on this subclass are the only ones for
 * which this package's SimpleClickListener forwards events.
 */
package com.dalrivia.phonelive.plugin_conference.recycler;

import com.yuntongxun.plugin.common.recycler.BaseViewHolder;

import java.util.List;

/**
 * 本包的点击监听（recycler.listener）所用的适配器类型，实现在 common 的 ConfBaseQuickAdapter
 */
public abstract class ConfBaseQuickAdapter<T, K extends BaseViewHolder> extends com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter<T, K> {

    public ConfBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
