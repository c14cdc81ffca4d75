/*
 * Wraps a GestureDetector so that a single tap and a double tap reach separate callbacks. The
 * owner must forward each touch event to onTouchEvent. Other gestures go to the OnGestureListener
 * passed in.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 区分单击与双击的手势
 */
public class MutilClickGesture {

    public interface ClickEvent {
        void onSingleTap();

        void onDoubleTap();
    }

    private final GestureDetector mDetector;
    private ClickEvent mClickEvent;

    public MutilClickGesture(Context context, GestureDetector.OnGestureListener listener) {
        mDetector = new GestureDetector(context, listener);
        mDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            // Fires only once the double-tap timeout has passed with no second tap, so a single
            // tap is reported with a short delay and never as part of a double tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mClickEvent != null) mClickEvent.onSingleTap();
                return true;
            }

            // Fires on the second tap's down event. The first tap then produces no onSingleTap.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mClickEvent != null) mClickEvent.onDoubleTap();
                return true;
            }

            // The events inside a double tap are not consumed here.
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    public void setClickEvent(ClickEvent clickEvent) {
        mClickEvent = clickEvent;
    }

    /**
     * Returns whether the detector consumed the event, so the caller can pass it on when it did
     * not.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}
