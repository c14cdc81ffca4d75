/*
 * GridView that lets a user reorder cells by long-pressing one and dragging. The long-click
 * listener records the pressed cell; from then on onTouchEvent takes over MOVE, UP and CANCEL
 * events. It reports each cell crossed as a from/to pair and reports the end on release. The view
 * moves no data itself: the OnChangingListener is expected to swap the adapter's items.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的网格：允许拖动时长按一格开始拖，经过别的格时报告位置交换（onChange），松手时报告结束（onChanged）
 */
public class DragGridView extends GridView {

    /**
     * Called each time the finger enters a different cell. The listener does the actual reorder.
     */
    public interface OnChangingListener {
        void onChange(int from, int to);
    }

    /**
     * Called once when the finger lifts or the gesture is cancelled, even if no swap happened.
     */
    public interface onChangedListener {
        void onChanged();
    }

    /**
     * When false, a long press is not consumed and no drag starts.
     */
    private boolean isCanDrag = true;
    /**
     * Cell currently being dragged. INVALID_POSITION means no drag is in progress and touches go
     * to the normal grid handling.
     */
    private int dragPosition = INVALID_POSITION;
    private OnChangingListener onChangingListener;
    private onChangedListener onChangedListener;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so normal long-click handling
                // still applies.
                if (!isCanDrag) {
                    return false;
                }
                // Only marks the start. Dragging itself is driven by the later MOVE events in
                // onTouchEvent.
                dragPosition = position;
                return true;
            }
        });
    }

    public void setIsCanDrag(boolean isCanDrag) {
        this.isCanDrag = isCanDrag;
    }

    public void setOnChangingListener(OnChangingListener l) {
        onChangingListener = l;
    }

    public void setOnChangedListener(onChangedListener l) {
        onChangedListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    // Cell under the finger. This is INVALID_POSITION over gaps or outside the
                    // grid, and such moves are ignored.
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (to != INVALID_POSITION && to != dragPosition) {
                        if (onChangingListener != null) {
                            onChangingListener.onChange(dragPosition, to);
                        }
                        // The drag now continues from the new cell, so reports chain. Dragging
                        // from 0 across 1 to 2 gives onChange(0,1) and then onChange(1,2).
                        dragPosition = to;
                    }
                    // Every move is consumed while dragging, so the grid does not scroll under the
                    // finger.
                    return true;
                }
                // Ending the drag resets dragPosition first, so the listener sees the grid already
                // out of drag mode.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragPosition = INVALID_POSITION;
                    if (onChangedListener != null) {
                        onChangedListener.onChanged();
                    }
                    return true;
            }
        }
        // Reached when no drag is active, or for DOWN and other actions during a drag.
        return super.onTouchEvent(ev);
    }
}
