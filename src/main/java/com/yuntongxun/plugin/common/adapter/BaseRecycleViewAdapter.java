/*
 * Shared base for RecyclerView adapters that holds a list of items, an item listener and a display
 * mode, all of which subclasses can read directly.
 */
package com.yuntongxun.plugin.common.adapter;

import android.support.v7.widget.RecyclerView;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> datas = new ArrayList<T>();
    protected RecycleViewItemListener itemListener;

    public static final int EMPTY_MODE = 0;

    public static final int LOADING_MODE = 1;

    public static final int COMPLETE_MODE = 2;

    /**
     * Starts at 0, which is EMPTY_MODE; setMode stores any int without checking it against the
     * three constants.
     */
    protected int mode = 0;

    private static final String TAG = LogUtil.getLogUtilsTag(BaseRecycleViewAdapter.class);

    /**
     * A null list, for example after setDatas(null), is replaced here with a new empty one, so
     * callers never get null.
     */
    public List<T> getDatas() {
        LogUtil.d(TAG, "getDatas " + datas);
        if (datas == null) {
            datas = new ArrayList<T>();
        }
        return datas;
    }

    public void setDatas(List<T> datas) {
        LogUtil.d(TAG, "setDatas " + datas);
        // Keeps the caller's list itself, so later changes to that list show up in this adapter.
        this.datas = datas;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setItemListener(RecycleViewItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
