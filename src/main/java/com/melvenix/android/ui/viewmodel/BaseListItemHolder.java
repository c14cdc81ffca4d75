package com.melvenix.android.ui.viewmodel;

import android.view.View;
import android.view.ViewGroup;

/** The view of one list row: made once per row view, then bound to each item shown in it. */
public abstract class BaseListItemHolder<T> {

    public interface ItemClickListener<T> {
        void onItemViewClicked(View v, T item);
    }

    /** A new holder of the same kind, for another row. */
    protected abstract BaseListItemHolder<T> newHolder();

    protected abstract View createView(ViewGroup parent);

    protected abstract void bind(T item, int position);
}
