/*
 * Takes vertical drags from its child scroll view only at that view's edges and turns the finished
 * drag into a refresh or load-more call. onInterceptTouchEvent records the down position and takes
 * the gesture once the finger passes mTouchSlop toward an edge the child cannot scroll past;
 * onTouchEvent then decides on ACTION_UP. mRefreshing is set by either action and blocks new ones
 * until completeRefresh is called, so the listener must call it when its work ends.
 */
package com.dalrivia.phonelive.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container around one scrolling view (setScorllView). Pulling down while that
 * view is at its top refreshes; pulling up while it is at its bottom loads more. beginRefresh
 * starts a refresh from code; completeRefresh ends the running one.
 */
public class RefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnRefreshListener mListener;
    private View mScrollView;
    private boolean mRefreshing;
    private float mDownY;
    private final int mTouchSlop;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four times the system slop, so only a clear pull counts; a slop of 24 px gives 96 px.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setScorllView(View view) {
        mScrollView = view;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * The flag is set before the listener runs, so an onRefresh that calls completeRefresh at once
     * leaves it false.
     */
    public void beginRefresh() {
        mRefreshing = true;
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void completeRefresh() {
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mRefreshing && mScrollView != null) {
                    // A positive dy is a pull down; canScrollVertically(-1) being false means the
                    // child is at its top. Pull-up mirrors this at the bottom.
                    if (dy > mTouchSlop && !mScrollView.canScrollVertically(-1)) {
                        return true;
                    }
                    if (dy < -mTouchSlop && !mScrollView.canScrollVertically(1)) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // mDownY comes from the ACTION_DOWN seen while intercepting. Down at 100 and up at 250
        // with a 96 px slop gives dy 150, a refresh. The UP is consumed even when dy stays within
        // the slop.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mRefreshing) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop) {
                beginRefresh();
            } else if (dy < -mTouchSlop && mListener != null) {
                // Load-more sets the same flag, so completeRefresh must also end it.
                mRefreshing = true;
                mListener.onLoadMore();
            }
            return true;
        }
        // Returning true for MOVE keeps the gesture coming to this view until the UP.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE || super.onTouchEvent(ev);
    }
}
