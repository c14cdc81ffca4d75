/*
 * Shows a list of items as an endless, optionally self-advancing pager with a row of dots.
 * setPages installs LoopAdapter, which repeats the list 300 times and maps each pager position
 * back to a data index with a modulo. It then parks the pager in the middle so both directions
 * have room. setPageIndicator builds one dot per item and should come after setPages, since with
 * fewer than two items no dots are made; each page change repaints the dots. startTurning posts
 * turnTask, which steps one page and reposts itself; once started, a touch pauses it and lifting
 * the finger resumes it.
 */
package com.talnoro;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvenix.client.R;
import com.talnoro.holder.CBViewHolderCreator;
import com.talnoro.holder.Holder;
import com.talnoro.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-turning banner: a looping ViewPager whose pages are made by Holders from the creator, a
 * row of page dots, and clicks reported with the real data position. The list given to setPages
 * is kept; notifyDataSetChanged() shows its current contents.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** Pages in the loop per data item, so the user can swipe either way for a long time. */
    private static final int LOOP_FACTOR = 300;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicatorViews = new ArrayList<ImageView>();
    private CBViewHolderCreator holderCreator;
    private List<T> data;
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    /**
     * Delay between automatic steps in milliseconds, as passed to postDelayed; it is reused when a
     * touch ends.
     */
    private long turningTime;
    /**
     * turning gates turnTask; canTurn records that startTurning was called, so a touch-up knows
     * whether to resume.
     */
    private boolean turning;
    private boolean canTurn;

    /**
     * Steps forward one page and queues itself again; clearing turning ends the chain even for a
     * run already under way.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                postDelayed(turnTask, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.include_convenient_banner, this, true);
        viewPager = (ViewPager) findViewById(R.id.cbLoopViewPager);
        indicatorLayout = (LinearLayout) findViewById(R.id.loPageTurningPoint);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /**
     * Setting a new adapter discards all pages; the list is held by reference, so later edits to
     * it show after notifyDataSetChanged.
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> data) {
        this.holderCreator = holderCreator;
        this.data = data;
        viewPager.setAdapter(new LoopAdapter());
        resetPosition();
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        this.indicatorIds = pageIndicatorIds;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Rebuilds every page, because getItemPosition returns POSITION_NONE, then returns to the
     * first item and remakes the dots, whose count may have changed.
     */
    public void notifyDataSetChanged() {
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            resetPosition();
        }
        buildIndicator();
    }

    public ConvenientBanner startTurning(long turningTime) {
        // Cancels any pending step first, so repeated calls never run two chains at once.
        stopTurning();
        this.turningTime = turningTime;
        canTurn = true;
        turning = true;
        postDelayed(turnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    /** The data position of the page being shown. */
    public int getCurrentItem() {
        return realPosition(viewPager.getCurrentItem());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pauses while the finger is down so the automatic step does not fight a drag.
            if (canTurn) {
                stopTurning();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (canTurn) {
                startTurning(turningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private int size() {
        return data == null ? 0 : data.size();
    }

    private int realPosition(int position) {
        // Guards the modulo against an empty list, where it would divide by zero.
        return size() == 0 ? 0 : position % size();
    }

    private void resetPosition() {
        // With 4 items the pager has 1200 pages and starts at 600; 600 % 4 is 0, so the first item
        // shows with 600 pages to spare each way. One item or none gets no loop.
        viewPager.setCurrentItem(size() > 1 ? size() * LOOP_FACTOR / 2 : 0, false);
        updateIndicator();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        // Dots need the two drawable ids and at least two items; otherwise the row stays empty.
        if (indicatorIds == null || size() < 2) {
            return;
        }
        for (int i = 0; i < size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 0, 5, 0);
            indicatorViews.add(dot);
            indicatorLayout.addView(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int current = getCurrentItem();
        for (int i = 0; i < indicatorViews.size(); i++) {
            // indicatorIds[1] marks the current item and indicatorIds[0] every other dot.
            indicatorViews.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single item is not repeated, so it cannot be swiped past itself.
            return size() > 1 ? size() * LOOP_FACTOR : size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            // Each page gets its own Holder, filled with the item at the mapped data index.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), real, data.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the data index, not the pager position, so listeners never see
                        // the loop copies.
                        onItemClickListener.onItemClick(real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
