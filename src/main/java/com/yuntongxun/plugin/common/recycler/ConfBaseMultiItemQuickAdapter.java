/*
 * An adapter whose rows choose their layout by item type. Subclasses register type-to-layout pairs
 * with addItemType. getDefItemViewType returns each item's getItemType, and the base adapter
 * inflates the layout that getLayoutIdForType gives for that type.
 */
package com.yuntongxun.plugin.common.recycler;

import android.util.SparseIntArray;

import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;

import java.util.List;

/**
 * A ConfBaseQuickAdapter whose rows take their layout from their item type (addItemType).
 */
public abstract class ConfBaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends ConfBaseQuickAdapter<T, K> {

    private SparseIntArray mLayouts;

    public ConfBaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        if (mLayouts == null) {
            mLayouts = new SparseIntArray();
        }
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        // -255 is used when no item exists at the position; that type has no layout unless a
        // subclass registers one.
        return item == null ? -255 : item.getItemType();
    }

    @Override
    protected int getLayoutIdForType(int viewType) {
        // An unregistered type yields 0, the SparseIntArray default.
        return mLayouts.get(viewType);
    }
}
