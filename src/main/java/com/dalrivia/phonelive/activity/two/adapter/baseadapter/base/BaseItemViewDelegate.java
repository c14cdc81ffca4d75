package com.dalrivia.phonelive.activity.two.adapter.baseadapter.base;

import com.dalrivia.phonelive.activity.two.adapter.baseadapter.BaseViewHolder;

/**
 * Base adapter delegate interface
 */

public interface BaseItemViewDelegate<T> {

    /**
     * Return item type layout id
     *
     * @return
     */
    int getItemViewLayoutId();

    /**
     * Distinguish between different item types
     *
     * @param item
     * @param position
     * @return
     */
    boolean isForViewType(T item, int position);

    /**
     * Bind data to the item views
     *
     * @param holder
     * @param t
     * @param position
     */
    void convert(BaseViewHolder holder, T t, int position);
}
