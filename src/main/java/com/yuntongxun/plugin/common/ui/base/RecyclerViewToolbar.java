/*
 * Inflates a layout that holds a child with id toolbar, and toggles that child's visibility from
 * the scroll position of a RecyclerView attached once through setRecyclerView. Visibility is
 * checked again only when the list's scroll state changes, not on every scrolled pixel.
 */
package com.yuntongxun.plugin.common.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

/**
 * A simple toolbar that can be placed on top of a scrolling {@link RecyclerView}
 * and is shown only when the scroll offset is > 0.
 */
public class RecyclerViewToolbar extends LinearLayout {


    private static final String TAG = "RongXin.RecyclerViewToolbar";

    /**
     * Looked up once in the constructor and read by the scroll listener each time the state
     * changes.
     */
    public View mToolBar;
    private RecyclerView.OnScrollListener mOnScrollListener;

    public RecyclerViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ytx_recycler_view_toolbar,this,true);
        mToolBar = findViewById(R.id.toolbar);
    }



    public void setRecyclerView(RecyclerView recyclerView){
        // A non-null listener means a RecyclerView is already attached, so later calls log an
        // error and return without adding another listener.
        if(mOnScrollListener != null){
            LogUtil.e(TAG, "setRecyclerView should only be called once");
            return;
        }

        mOnScrollListener =  new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                View mView = mToolBar;
                // Checked on each scroll-state change, for example when a fling settles. An offset
                // of 0 means the list is at its top, so the toolbar is hidden with GONE, which
                // also frees its space.
                if(recyclerView.computeVerticalScrollOffset() > 0) {
                    mView.setVisibility(View.VISIBLE);
                } else {
                    mView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled adds nothing beyond super, so visibility stays unchanged during a
                // scroll until the state next changes.
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        recyclerView.addOnScrollListener(mOnScrollListener);
    }
}
