/*
 * A ViewPager whose paging by touch can be switched off; when disabled it neither intercepts nor
 * consumes touch events, so they stay with child views or parents.
 */
package com.yuntongxun.plugin.common.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewpagerView，加了一个滑动属性，可开启关闭
 *
 */

public class CCPCustomViewPager extends ViewPager {
    /**
     * Starts true, so paging works until setSlideEnabled(false) is called.
     */
    private boolean mSlidenabled = true;
    public CCPCustomViewPager(Context context) {
        super(context);
    }

    public CCPCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //开启关闭滑动
    public final void setSlideEnabled(boolean on) {
        mSlidenabled = on;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits: when disabled, super is never asked, so a swipe is never stolen from
        // children.
        return mSlidenabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlidenabled) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when super threw; the flag is true here, so the event is reported as
        // consumed.
        return mSlidenabled;
    }


}
