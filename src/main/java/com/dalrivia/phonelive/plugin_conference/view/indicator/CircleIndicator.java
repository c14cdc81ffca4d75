/*
 * Shows one dot per page of a ViewPager and highlights the current page. setViewPager registers a
 * page listener and builds the dots from the adapter's count, and each page change recolours every
 * dot through select. When the page count changes, updateViewpager must be called, because nothing
 * else rebuilds the dots.
 */
package com.dalrivia.phonelive.plugin_conference.view.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * ViewPager 页码圆点
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager mViewpager;
    private final int mSize;

    private final ViewPager.OnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 6 dp converted to pixels and rounded to the nearest pixel.
        mSize = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewpager = viewPager;
        if (mViewpager != null) {
            // Removing the listener first keeps it from being registered twice when the same
            // ViewPager is set again.
            mViewpager.removeOnPageChangeListener(mListener);
            mViewpager.addOnPageChangeListener(mListener);
            createIndicators();
        }
    }

    /**
     * 页数变化后重建圆点
     */
    public void updateViewpager(ViewPager viewPager) {
        setViewPager(viewPager);
    }

    private void createIndicators() {
        removeAllViews();
        PagerAdapter adapter = mViewpager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With one page or none, the indicator stays empty after the old dots are cleared.
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(mSize, mSize);
            // Half a dot on each side, so neighbouring dots are one dot width apart.
            lp.leftMargin = mSize / 2;
            lp.rightMargin = mSize / 2;
            addView(dot, lp);
        }
        select(mViewpager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // Each dot gets a fresh oval drawable; a position outside the dots leaves every dot
            // gray.
            d.setColor(i == position ? Color.WHITE : Color.GRAY);
            getChildAt(i).setBackground(d);
        }
    }
}
