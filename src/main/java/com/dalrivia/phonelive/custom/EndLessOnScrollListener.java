/*
 * Tells when a linear RecyclerView has been scrolled down to its last items and asks the subclass
 * for the next page. The item count shows when the last request has been answered: mLoading blocks
 * new requests until the count grows past mPreviousTotal. A count that shrinks resets paging to
 * page 1.
 */
package com.dalrivia.phonelive.custom;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore(page) once each time the list is scrolled to its last item after it grew.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    private int mCurrentPage = 1;
    private int mPreviousTotal;
    /**
     * Starts true with mPreviousTotal 0, so the first scroll that sees any items clears it at
     * once.
     */
    private boolean mLoading = true;

    public EndLessOnScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visible = recyclerView.getChildCount();
        int total = mLayoutManager.getItemCount();
        int first = mLayoutManager.findFirstVisibleItemPosition();
        // A smaller count means the list was cleared or reloaded, so paging starts over from page
        // 1 and loading is allowed again.
        if (total < mPreviousTotal) {
            mPreviousTotal = total;
            mCurrentPage = 1;
            mLoading = false;
        }
        if (mLoading && total > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = total;
        }
        // Example: 20 items, 8 on screen, first visible 12; 20 - 8 <= 12 holds, so page 2 is
        // requested, and later calls wait until the count exceeds 20.
        if (!mLoading && dy > 0 && total - visible <= first) {
            mCurrentPage++;
            onLoadMore(mCurrentPage);
            mLoading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);
}
