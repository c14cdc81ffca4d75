/*
 * Wraps one inflated row and tags the row with itself, so adapters can get the holder back from a
 * recycled view. Each child view is looked up once per id and cached for later binds.
 */
package com.dalrivia.phonelive.activity.two.adapter.baseadapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivia.phonelive.activity.two.adapter.CommonOnClickListener;
import com.dalrivia.phonelive.glide.ImgLoader;

/**
 * Holder of one list row: caches the row's child views by id.
 */
public class BaseViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public BaseViewHolder(View convertView) {
        mConvertView = convertView;
        mConvertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setOnClickListener(int viewId, final int position, final CommonOnClickListener listener) {
        // Each call replaces the previous listener. The new one reports the position given at this
        // call.
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickListener(v, position);
            }
        });
    }

    public void loadImage(Context context, String url, int viewId) {
        ImageView iv = getView(viewId);
        ImgLoader.display(url, iv);
    }
}
