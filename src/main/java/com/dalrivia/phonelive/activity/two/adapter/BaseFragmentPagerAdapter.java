/*
 * Pages over the fragments and titles the caller supplies, holding both by reference rather than
 * copying them.
 */
package com.dalrivia.phonelive.activity.two.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, with one title per page.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final String[] mTitles;
    private final List<? extends Fragment> mFragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes only from the fragment list. The titles array needs at least as many
        // entries, or getPageTitle throws for the extra pages.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
