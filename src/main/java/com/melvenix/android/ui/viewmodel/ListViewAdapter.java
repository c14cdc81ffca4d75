package com.melvenix.android.ui.viewmodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Shows a list through row holders made from the given one; the holder is each row view's tag. */
public class ListViewAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final BaseListItemHolder<T> mHolder;
    private List<T> mItems = new ArrayList<T>();

    public ListViewAdapter(Context context, BaseListItemHolder<T> holder) {
        mContext = context;
        mHolder = holder;
    }

    /** Shows this list itself (not a copy): later changes to it show after notifyDataSetChanged. */
    public void setListItem(List<T> items) {
        mItems = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseListItemHolder<T> holder;
        if (convertView == null) {
            holder = mHolder.newHolder();
            convertView = holder.createView(parent);
            convertView.setTag(holder);
        } else {
            holder = (BaseListItemHolder<T>) convertView.getTag();
        }
        holder.bind(getItem(position), position);
        return convertView;
    }
}
