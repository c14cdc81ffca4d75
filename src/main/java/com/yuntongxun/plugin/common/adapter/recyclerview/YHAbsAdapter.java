/*
 * Cursor-backed list adapter that treats a missing cursor as an error: getCursor calls initCursor
 * and then asserts that a cursor was set. Items are built from the current row by getItem(T,
 * Cursor) and can be cached by position after initCache. The row count is cached until setCursor
 * or closeCursor resets it.
 */
package com.yuntongxun.plugin.common.adapter.recyclerview;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

public abstract class YHAbsAdapter<T> extends BaseAdapter {

    public interface OnListAdapterCallBackListener {
        void OnListAdapterCallBack();
    }


    public interface OnCursorChangeListener {
        void onCursorChangeBefore();

        void onCursorChangeAfter();
    }

    protected Context mContext;
    protected T t;
    private Cursor mCursor;
    protected int mCount;
    private Handler mHandler;
    private Runnable mRunnable;
    public OnCursorChangeListener mOnCursorChangeListener;


    public YHAbsAdapter(Context ctx, T t) {
        mContext = ctx;
        this.t = t;
        mCount = -1;
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
    }

    protected abstract T getItem(T t, Cursor cursor);

    protected abstract void initCursor();

    protected abstract void notifyChange(String account, boolean isSync);

    /**
     * The count and cache are reset before the old cursor is closed, so nothing cached refers to
     * the old rows; an exception from closing is ignored.
     */
    protected void setCursor(Cursor cursor) {
        Cursor tempCursor = mCursor;
        mCursor = cursor;
        mCount = -1;
        if (mData != null) {
            mData.clear();
        }
        LogUtil.e("AbsAdapter", " setCursor tempCursor " + tempCursor + " newCursor " + mCursor );
        if (tempCursor != null) {
            try {
                tempCursor.close();
            } catch (Exception e) {
            }
        }
    }

    public void initCache() {
        if (mData == null) {
            mData = new HashMap<Integer, T>();
        }
    }

    private Map<Integer, T> mData;

    /**
     * mCursor is private, so initCursor can only pass the check by calling setCursor; if it does
     * not, junit's Assert throws AssertionFailedError instead of returning null.
     */
    protected Cursor getCursor() {
        if (null == mCursor) {
            initCursor();
            Assert.assertNotNull(mCursor);
        }
        return mCursor;
    }

    public void setOnCursorChangeListener(OnCursorChangeListener listener){
        mOnCursorChangeListener = listener;
    }

    public void resetListener(){
        mOnCursorChangeListener = null;
    }

    /**
     * After this, the next getCount or getItem triggers initCursor again through getCursor.
     */
    public void closeCursor() {

        if (mData!= null) {
            mData.clear();
        }

        if (mCursor != null ) {
            mCursor.close();
            mCursor = null;
        }

        mCount = -1;

    }

    @Override
    public int getCount() {

        if (getCursor() == null) {
            return 0;
        }

        // A 5-row cursor gives 5 on the first call, and later calls return the stored 5 without
        // asking the cursor until the count is reset to -1.
        if (mCount < 0) {
            mCount = getCursor().getCount();
        }
        return mCount;
    }

    @Override
    public T getItem(int position) {
        // A negative position, or one the cursor cannot move to, such as position 5 on a 5-row
        // cursor, gives null.
        if(position < 0 || !getCursor().moveToPosition(position)) {
            return null;
        }

        // Without the cache, the shared t is passed to the subclass on every call.
        if (mData == null) {
            return getItem(t, getCursor());
        }

        T item = mData.get(position);
        // With the cache, null is passed instead of t and the result is stored under its position,
        // so a later call for that position skips the conversion.
        if (item == null) {
            item = getItem(null, getCursor());
        }
        mData.put(position, item);
        return item;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }
}
