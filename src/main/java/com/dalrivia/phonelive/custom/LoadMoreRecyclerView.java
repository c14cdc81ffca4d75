/*
 * RecyclerView that calls a listener when a downward scroll leaves it unable to scroll further
 * down. No loading flag is kept, so one load can trigger onLoadMore several times, and the
 * listener has to ignore the repeats.
 */
package com.dalrivia.phonelive.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that calls its LoadMoreListener when scrolled down to its end.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener mLoadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 keeps upward scrolls and layout passes with dy 0 from firing.
                // canScrollVertically(1) being false means the bottom edge has been reached, and a
                // null listener is skipped.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }
}
