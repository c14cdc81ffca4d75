/*
 * Forwards a touch event on a view together with its item position.
 */
package com.dalrivia.phonelive.activity.two.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 *触摸事件
 */

public interface CommonOnTouchListener {

    void touchListener(View view, MotionEvent motionEvent, int position);
}
