/*
 * Backs a list view with the rows of a database Cursor and turns the current row into an item of
 * type T through the subclass's getItem(T, Cursor). Subclasses open the cursor in initCursor and
 * hand it over through setCursor, which is the only way the private mCursor gets set. Both the row
 * count and an optional position-to-item cache, switched on by initCache, are dropped whenever the
 * cursor is replaced or closed.
 */
package com.yuntongxun.plugin.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsAdapter<T> extends BaseAdapter {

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
    /**
     * Holds -1 until getCount reads the cursor's size; setCursor and closeCursor put it back to -1
     * so the next getCount asks the cursor again.
     */
    protected int mCount;
    private Handler mHandler;
    private Runnable mRunnable;
    public OnCursorChangeListener mOnCursorChangeListener;


    public AbsAdapter(Context ctx, T t) {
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
     * The new cursor is installed and the count and cache are reset before the old cursor is
     * closed, so no cached item or count refers to the old rows; an exception from closing is
     * ignored.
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

    int cursorInitAttempts;

    private Map<Integer, T> mData;

    /**
     * When no cursor is held, initCursor runs once in this call and the counter goes back to 0
     * afterwards; the result is still null if initCursor did not call setCursor.
     */
    protected Cursor getCursor() {
        if (null == mCursor) {

            if (cursorInitAttempts <= 3) {
                cursorInitAttempts++;
                initCursor();
            }

            cursorInitAttempts = 0;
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
     * After this, the next getCount or getItem calls initCursor again through getCursor.
     */
    public void closeCursor() {

        cursorInitAttempts = 0;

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

        // With the cache on, null is passed instead of t and the result is stored under its
        // position, so a later call for that position returns the stored item without converting
        // again.
        T item = mData.get(position);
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
