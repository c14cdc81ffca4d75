/*
 * A row holder for ConfBaseQuickAdapter that caches findViewById results by id and offers setters
 * that return the holder, so calls can be chained. The ids given to addOnClickListener are
 * recorded in insertion order. They route clicks to the adapter's child click listener and let
 * SimpleClickListener hit-test them. The adapter injects itself through setAdapter when it creates
 * and binds holders.
 */
package com.yuntongxun.plugin.common.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A view holder that caches its views by id and offers chained setters.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache from id to view, so repeat lookups skip walking the row's view tree.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Set<Integer> mChildClickViewIds = new LinkedHashSet<>();
    /**
     * Set by the adapter in onCreateViewHolder and onBindViewHolder. While it is null, child
     * clicks are dropped.
     */
    private ConfBaseQuickAdapter mAdapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    void setAdapter(ConfBaseQuickAdapter adapter) {
        mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A null result is stored but reads back as null, so a missing id is searched again on
            // every call.
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        // Throws NullPointerException if the row has no view with this id.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Not visible keeps the view's space (INVISIBLE).
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * A click on this child view goes to the adapter's OnItemChildClickListener.
     */
    public BaseViewHolder addOnClickListener(final int viewId) {
        // The id is recorded even when the view is missing, so SimpleClickListener still sees it.
        // The set ignores a repeated add.
        mChildClickViewIds.add(viewId);
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null && mAdapter.getOnItemChildClickListener() != null) {
                        // The listener and the layout position are read at click time, not when
                        // the listener is set up.
                        mAdapter.getOnItemChildClickListener().onItemChildClick(mAdapter, v, getLayoutPosition());
                    }
                }
            });
        }
        return this;
    }

    public Set<Integer> getChildClickViewIds() {
        return mChildClickViewIds;
    }
}
