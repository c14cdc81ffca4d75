package com.dalrivia.phonelive.plugin_conference.manager.inter;

import android.view.MotionEvent;

/**
 * Returning false lets the parent view go on handling the same event.
 */
public interface OnConfTouchListener {
    /**
     * @param event
     * @return false: MotionEvent向父View传递; true:自己处理MotionEvent
     */
    boolean onTouch(MotionEvent event);
}
