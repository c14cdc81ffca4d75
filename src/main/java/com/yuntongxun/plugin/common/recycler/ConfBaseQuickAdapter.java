/*
 * A generic RecyclerView adapter over the list mData; subclasses bind each row in convert. Adapter
 * positions are the data positions, followed by at most one load-more footer at index
 * mData.size(). When an empty view is set and the list is empty, the adapter instead shows a
 * single empty row. getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder all
 * branch on these two cases. Binding the footer asks for the next page, and loadMoreComplete,
 * loadMoreFail or loadMoreEnd report the outcome.
 */
package com.yuntongxun.plugin.common.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrivia.phonelive.plugin_conference.recycler.entity.IExpandable;
import com.yuntongxun.plugin.common.recycler.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: one row layout bound by convert, item and child clicks, an
 * empty view shown while the list is empty, a load-more footer and expandable rows.
 */
public abstract class ConfBaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View types of the footer and the empty row. A subclass row type equal to either one would be
     * created as that special row.
     */
    public static final int LOADING_VIEW = 0x00000222;
    public static final int EMPTY_VIEW = 0x00000555;

    public interface OnItemClickListener {
        void onItemClick(ConfBaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private LoadMoreView mLoadMoreView;
    private boolean mLoadMoreEnable;
    private FrameLayout mEmptyLayout;

    public ConfBaseQuickAdapter(int layoutResId, List<T> data) {
        // The given list is used directly, not copied. A null list becomes an empty one, so mData
        // is never null.
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public ConfBaseQuickAdapter(List<T> data) {
        // Layout id 0 is for subclasses that override getLayoutIdForType, such as the multi-type
        // adapter.
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    // region data

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out of range gives null, which covers the footer position mData.size().
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mLoadMoreView != null) {
            // Resetting the footer to default lets it ask for a page again the next time it is
            // bound.
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        int oldCount = getItemCount();
        mData.add(data);
        // When the count does not grow by exactly one, the whole set is refreshed. For example,
        // with load more active the first item also makes the footer appear, so the count goes
        // from 0 to 2.
        if (getItemCount() == oldCount + 1) {
            notifyItemInserted(mData.size() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        int oldCount = getItemCount();
        mData.remove(position);
        // Same check as addData. Removing the last item drops the footer, or brings back the empty
        // row, so the count changes by something other than one and a full refresh runs.
        if (getItemCount() != oldCount - 1) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRemoved(position);
        // The rows after the removed one shift up, so their bound positions are refreshed.
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /**
     * Shows the sub items of every expandable row under it, from the last row up.
     */
    public void expandAll() {
        // Walking from the end keeps the indexes of unvisited rows valid, because inserting sub
        // items only shifts rows after i. Inserted sub items are not revisited, so nested
        // expandables stay collapsed. Rows that are already expanded are skipped, so calling this
        // again adds no duplicates.
        for (int i = mData.size() - 1; i >= 0; i--) {
            T item = mData.get(i);
            if (item instanceof IExpandable) {
                IExpandable expandable = (IExpandable) item;
                if (!expandable.isExpanded()) {
                    expandable.setExpanded(true);
                    List<?> subItems = expandable.getSubItems();
                    if (subItems != null) {
                        for (int j = 0; j < subItems.size(); j++) {
                            @SuppressWarnings("unchecked")
                            T sub = (T) subItems.get(j);
                            // For example, rows [A, B] where A holds x and y become [A, x, y, B],
                            // since x goes in at index 1 and y at 2.
                            mData.add(i + 1 + j, sub);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    // endregion

    // region empty view

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            // One FrameLayout wraps the empty view for the adapter's lifetime. A later
            // setEmptyView swaps its child, and the row view stays the same.
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        // A view can have only one parent, so the view is detached from any earlier parent first.
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 ? null : mEmptyLayout.getChildAt(0);
    }

    private boolean showEmpty() {
        // The empty row appears only after setEmptyView. Without it, an empty list gives zero
        // rows.
        return mEmptyLayout != null && mData.isEmpty();
    }

    // endregion

    // region load more

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
        // Only the first RecyclerView given is kept. bindToRecyclerView replaces it regardless.
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    private int getLoadMoreViewCount() {
        // The footer counts only when load more is enabled, a listener and a footer view exist,
        // and the list has items. An empty list never shows a footer.
        return mLoadMoreEnable && mRequestLoadMoreListener != null && mLoadMoreView != null && !mData.isEmpty() ? 1 : 0;
    }

    private void setLoadMoreStatus(int status) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(status);
        // The footer sits directly after the data, at position mData.size().
        notifyItemChanged(mData.size());
    }

    /** The page asked for has arrived; the footer may ask again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** Loading failed; a tap on the footer asks again. */
    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    /** No more pages: the footer shows its end view, or goes away when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        if (gone) {
            // Turning load more off drops the footer from getItemCount. It stays off until
            // setOnLoadMoreListener turns it on again; setNewData only resets the status.
            mLoadMoreEnable = false;
            notifyItemRemoved(mData.size());
        } else {
            setLoadMoreStatus(LoadMoreView.STATUS_END);
        }
    }

    // endregion

    // region listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // endregion

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * The view with viewId in the row at position, or null when that row has no bound view.
     */
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    @Override
    public int getItemCount() {
        // For example, 5 items with an active footer give 6, and an empty list gives 1 with an
        // empty view and 0 without one.
        return showEmpty() ? 1 : mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first because in the empty case position 0 equals mData.size() and would
        // otherwise be taken for the footer.
        if (showEmpty()) {
            return EMPTY_VIEW;
        }
        if (position == mData.size()) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater come from the parent, so they are null until the first holder
        // is created.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == EMPTY_VIEW) {
            // The shared empty layout may still be attached under an earlier holder. It is
            // detached so it can be this holder's itemView.
            if (mEmptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEmptyLayout.getParent()).removeView(mEmptyLayout);
            }
            holder = createBaseViewHolder(mEmptyLayout);
        } else if (viewType == LOADING_VIEW) {
            holder = createBaseViewHolder(mLayoutInflater.inflate(mLoadMoreView.getLayoutId(), parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a failed footer resets it to default. The notifyItemChanged inside
                    // rebinds it, and binding in the default state asks for the page again.
                    if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                    }
                }
            });
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindItemClick(holder);
        }
        // Set for every holder type, so child clicks can reach this adapter.
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return createBaseViewHolder(mLayoutInflater.inflate(getLayoutIdForType(viewType), parent, false));
    }

    protected int getLayoutIdForType(int viewType) {
        return mLayoutResId;
    }

    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(ConfBaseQuickAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // The type is taken from the holder and not recomputed from the position.
        int viewType = holder.getItemViewType();
        if (viewType == EMPTY_VIEW) {
            return;
        }
        holder.setAdapter(this);
        if (viewType == LOADING_VIEW) {
            // Binding the footer is what asks for the next page. The status moves to loading
            // first, so rebinding during the load does not ask twice.
            if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
                mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
            mLoadMoreView.convert(holder);
            return;
        }
        // getItem bounds-checks the position and gives null when it is out of range.
        convert(holder, getItem(position));
    }
}
