/*
 * Base for list adapters that inflate one layout per row and let the subclass fill it in convert.
 * Rows are kept in an internal list that changes only through addAllData, clearData and
 * removeData, and each of these notifies the view.
 */
package com.dalrivia.phonelive.activity.two.adapter.baseadapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List/grid adapter over one row layout. It keeps its own copy of the rows: addAllData appends.
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private final int mLayoutId;
    private final List<T> mDatas = new ArrayList<>();

    public BaseCommonAdapter(Context context, @LayoutRes int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    public void addAllData(List<T> list) {
        if (list != null) {
            // A null list adds nothing but still triggers a refresh.
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // An out-of-range position removes nothing, yet the view is still notified.
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new BaseViewHolder(convertView);
        } else {
            // A recycled row already carries its holder, because the BaseViewHolder constructor
            // stores itself as the view's tag. A view tagged with anything else would fail this
            // cast.
            holder = (BaseViewHolder) convertView.getTag();
        }
        // convert runs on every bind, fresh or recycled, so the subclass must set every view it
        // uses each time.
        convert(holder, getItem(position), position);
        return convertView;
    }
}
