/*
 * A RecyclerView item touch listener that passes each intercepted touch to a GestureDetector and
 * never claims the gesture, so rows keep scrolling and receiving their own events. A single tap or
 * long press is resolved to the row under it. If the raw point falls within the on-screen bounds
 * of one of that row's registered child ids, the matching child callback runs; otherwise the row
 * callback runs. The detector is built on the first event and rebuilt when the listener sees a
 * different RecyclerView.
 */
package com.yuntongxun.plugin.common.recycler.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;

/**
 * Added to a RecyclerView (addOnItemTouchListener), turns taps and long presses on rows of a
 * ConfBaseQuickAdapter into item or child-view events: a touch on a view registered with
 * BaseViewHolder.addOnClickListener is a child event, anywhere else on the row an item event.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Rebuilt for a new RecyclerView, so the detector's context and the view that dispatch
        // searches belong to the current one.
        if (mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return dispatch(e, false);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        // The detector has already seen the event. Returning false leaves the touch to the rows
        // and to scrolling.
        return false;
    }

    private boolean dispatch(MotionEvent e, boolean longPress) {
        // getX and getY are in the RecyclerView's coordinates, which findChildViewUnder expects.
        View row = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(mRecyclerView.getAdapter() instanceof ConfBaseQuickAdapter)) {
            return false;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(row);
        ConfBaseQuickAdapter adapter = (ConfBaseQuickAdapter) mRecyclerView.getAdapter();
        int position = holder.getLayoutPosition();
        // Only data rows produce events. With 3 items the footer at position 3 is rejected, and so
        // is the empty row, because the data is empty. A holder without a position (-1) is
        // rejected as well.
        if (position < 0 || position >= adapter.getData().size()) {
            return false;
        }
        if (holder instanceof BaseViewHolder) {
            // getGlobalVisibleRect gives screen coordinates, so it is compared against getRawX and
            // getRawY, not getX and getY.
            Rect rect = new Rect();
            // Ids are tested in the order they were added, and the first visible hit wins.
            for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View child = row.findViewById(id);
                // isShown skips hidden children, and a false getGlobalVisibleRect means the child
                // is fully clipped.
                if (child != null && child.isShown() && child.getGlobalVisibleRect(rect)
                        && rect.contains((int) e.getRawX(), (int) e.getRawY())) {
                    if (longPress) {
                        onItemChildLongClick(adapter, child, position);
                    } else {
                        onItemChildClick(adapter, child, position);
                    }
                    return true;
                }
            }
        }
        // No registered child was hit, so the whole row is reported.
        if (longPress) {
            onItemLongClick(adapter, row, position);
        } else {
            onItemClick(adapter, row, position);
        }
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(ConfBaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(ConfBaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(ConfBaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(ConfBaseQuickAdapter adapter, View view, int position);
}
