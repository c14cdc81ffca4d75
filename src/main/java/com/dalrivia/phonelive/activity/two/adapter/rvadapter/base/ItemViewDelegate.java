package com.dalrivia.phonelive.activity.two.adapter.rvadapter.base;

/**
 * RecyclerView item type definition
 */

public interface ItemViewDelegate<T> {

    //Return the layout id of this item type
    int getItemViewLayoutId();

    //Process view
    void convert(ViewHolder holder, T t, int position);

    //Whether this delegate handles the given item
    boolean isForViewType(T item, int position);
}
