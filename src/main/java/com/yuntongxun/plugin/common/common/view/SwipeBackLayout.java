/*
 * A FrameLayout that lets the content view be dragged horizontally from the left edge through
 * ViewDragHelper. init creates the helper, so it must follow setContentView and
 * setSwipeGestureDelegate. Until then touches bypass the helper, and onDealDecorView fires in init
 * only if a delegate is already set. While the view is dragged the delegate hears onDragging. On
 * release the view settles fully off to the right or back to 0, and when settling ends onSwipeBack
 * or onCancel is called. computeScroll drives the settle animation frame by frame.
 */
package com.yuntongxun.plugin.common.common.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A container whose content can be dragged to the right from the left edge; released past a third
 * of the width it slides out and the delegate's onSwipeBack runs, otherwise it slides back
 * (onCancel).
 */
public class SwipeBackLayout extends FrameLayout {

    public interface OnSwipeGestureDelegate {
        void onSwipeBack();

        void onDragging();

        void onCancel();

        void onDealDecorView();
    }

    private ViewDragHelper mDragHelper;
    private View mContentView;
    private OnSwipeGestureDelegate mDelegate;
    /**
     * Starts true. Call setNeedRequestActivityTranslucent(false) before init to keep
     * onDealDecorView from firing.
     */
    private boolean mNeedRequestActivityTranslucent = true;
    /**
     * Set on release and read when the drag goes idle, so the final callback follows the release
     * decision and not the position alone. It is reset after each idle.
     */
    private boolean mSwipedOut;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content view is captured, and only when the pointer went down on the
                // left edge. Touches that start elsewhere go to the children.
                return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left within [0, width]. For a width of 1080, a raw left of -40 becomes 0
                // and 1200 becomes 1080, so the view never moves left of its rest position.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets ViewDragHelper treat horizontal movement as a drag of this
                // child.
                return getWidth();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Fires only strictly between the two ends, so neither the rest position nor the
                // fully-out position reports dragging.
                if (mDelegate != null && left > 0 && left < getWidth()) {
                    mDelegate.onDragging();
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // For a width of 1080 the threshold is 360 px (integer division). Released at left
                // 400, the view swipes out. At 300 with xvel 1200 it also swipes out, and at 300
                // with xvel 500 it slides back.
                mSwipedOut = releasedChild.getLeft() > getWidth() / 3 || xvel > 1000;
                mDragHelper.settleCapturedViewAt(mSwipedOut ? getWidth() : 0, 0);
                // settleCapturedViewAt only starts the settle. invalidate leads to computeScroll,
                // which keeps it moving.
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Idle follows the end of the settle animation, so the content's final left is
                // known here.
                if (state == ViewDragHelper.STATE_IDLE && mDelegate != null && mContentView != null) {
                    // Both the swipe-out decision and reaching the full width are needed.
                    // Otherwise onCancel fires only if the view is back at 0, and when it is at
                    // neither end no callback runs.
                    if (mSwipedOut && mContentView.getLeft() >= getWidth()) {
                        mDelegate.onSwipeBack();
                    } else if (mContentView.getLeft() == 0) {
                        mDelegate.onCancel();
                    }
                    mSwipedOut = false;
                }
            }
        });
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        if (mNeedRequestActivityTranslucent && mDelegate != null) {
            mDelegate.onDealDecorView();
        }
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    public void setNeedRequestActivityTranslucent(boolean need) {
        mNeedRequestActivityTranslucent = need;
    }

    public void setSwipeGestureDelegate(OnSwipeGestureDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Before init there is no helper, so nothing is intercepted.
        return mDragHelper != null && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragHelper == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view and the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) advances one step. Posting another frame repeats this until it
        // returns false.
        if (mDragHelper != null && mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
