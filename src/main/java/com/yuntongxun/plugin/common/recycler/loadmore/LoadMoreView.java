/*
 * Shows the footer view that matches the current status: the adapter sets a status, then convert
 * shows or hides the three views whose ids the subclass takes from its own layout.
 */
package com.yuntongxun.plugin.common.recycler.loadmore;

import android.view.View;

import com.yuntongxun.plugin.common.recycler.BaseViewHolder;

/**
 * The load-more footer of a ConfBaseQuickAdapter: a layout with a loading, a failed and an end
 * view, one of them shown for the current status.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        // STATUS_DEFAULT also shows the loading view, so a new footer looks as if it is loading.
        // With all three ids set, exactly one view is visible for each of the four statuses, and
        // none is visible for any other value.
        show(holder, getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING || mLoadMoreStatus == STATUS_DEFAULT);
        show(holder, getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        show(holder, getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    private void show(BaseViewHolder holder, int viewId, boolean visible) {
        // An id of 0 lets a subclass leave a view out, and that view is then skipped rather than
        // looked up.
        View view = viewId == 0 ? null : holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
