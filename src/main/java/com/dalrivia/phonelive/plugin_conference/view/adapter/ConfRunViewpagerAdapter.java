/*
 * Feeds the conference-running ViewPager: each page's fragment comes from the bound
 * ConfRunningActivity, and the page count is a plain field set at construction or through
 * setTabCount.
 */
package com.dalrivia.phonelive.plugin_conference.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalrivia.phonelive.plugin_conference.view.activity.ConfRunningActivity;

/**
 * Des. 会议运行时使用的ViewPager的适配器.
 *
 */
public class ConfRunViewpagerAdapter extends FragmentPagerAdapter {
    // tab键显示的个数
    private int tab = 1;
    // viewPager绑定的activity
    public ConfRunningActivity activity;

    /**
     * ConfRunViewpagerAdapter.
     *
     * @param activity fragmentActivity
     * @param count    count
     */
    public ConfRunViewpagerAdapter(FragmentActivity activity, int count) {
        super(activity.getSupportFragmentManager());
        // Only a ConfRunningActivity is kept; any other FragmentActivity still supplies the
        // FragmentManager but leaves activity null.
        if (activity instanceof ConfRunningActivity) {
            this.activity = (ConfRunningActivity) activity;
        }
        this.tab = count;
    }

    /**
     * set tab count.
     */
    public void setTabCount(int count) {
        // The ViewPager only sees the new count once notifyDataSetChanged is called on this
        // adapter.
        tab = count;

    }

    /**
     * @return get the count of the tablayout.
     */
    public int getTab() {
        return tab;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
        // position yet, so the activity decides what each tab holds.
        return activity.getTabView(position);
    }

    @Override
    public int getCount() {
        return tab;
    }
}
