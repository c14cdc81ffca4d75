/*
 * Supplies a ViewPager with fragments stored in a SparseArray under keys 0, 1, 2 in the order they
 * were added, with page titles taken from an optional string array. Fragments arrive either as
 * instances or as class names instantiated with no arguments. When built with a ViewPager, the
 * adapter attaches itself to that pager, and setTabLayout can then link a TabLayout to it.
 */
package com.yuntongxun.plugin.common.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

public class CustomFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = CustomFragmentPagerAdapter.class.getSimpleName();
    private String[] mTitles;
    private Context mContext;
    private SparseArray<Fragment> mFragment;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    public CustomFragmentPagerAdapter(FragmentActivity fm) {
        super(fm.getSupportFragmentManager());
        this.mFragment = new SparseArray<>();
        this.mContext = fm.getBaseContext();
    }

    public CustomFragmentPagerAdapter(FragmentActivity fm, ViewPager viewPager) {
        super(fm.getSupportFragmentManager());
        this.mFragment = new SparseArray<>();
        this.mContext = fm.getBaseContext();
        this.mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.setAdapter(this);
        }
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
    }

    public void setTabLayout(String[] titles, TabLayout tabLayout) {
        mTitles = titles;
        mTabLayout = tabLayout;
        // Linking needs both the tab layout and a pager from the two-argument constructor;
        // otherwise only the titles and the layout are stored.
        if (mTabLayout != null && mViewPager != null) {
            this.mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    /**
     * Null or empty names are skipped, and no notifyDataSetChanged is called here.
     */
    public void addFragment(String className) {
        if (!TextUtils.isEmpty(className)) {
            Fragment f = Fragment.instantiate(mContext, className, null);
            addFragment(f);
        }
    }

    public void addFragment(String className, boolean update) {
        if (!TextUtils.isEmpty(className)) {
            Fragment f = Fragment.instantiate(mContext, className, null);
            addFragment(f, update);
        }
    }

    public void addFragments(String... classNames) {
        if (null != classNames && classNames.length > 0) {
            for (String s : classNames) {
                addFragment(s);
            }
            // One notification is sent after all the names are added, rather than one per page.
            notifyDataSetChanged();
        }
    }

    public void addFragment(Fragment f) {
        addFragment(f, false);
    }

    public void addFragment(Fragment f, boolean update) {
        // The key is the current size, so with two fragments stored the new one goes under key 2,
        // which keeps keys equal to page positions.
        int key = this.mFragment.size();
        Log.d(TAG, "addFragment key " + key );
        this.mFragment.put(this.mFragment.size(), f);
        if (update) {
            notifyDataSetChanged();
        }
    }

    public void addFragments(Fragment... fs) {
        if (null != fs && fs.length >0) {
            for(Fragment f : fs) {
                addFragment(f, false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        int size = this.mFragment.size();
        return size;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for a position that has no stored fragment.
        Fragment f = this.mFragment.get(position);
        Log.d(TAG, "getItem " + f );
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null when there are no titles or the position is past the array, for example three
        // titles and position 3.
        return (this.mTitles != null && this.mTitles.length > 0 && position < this.mTitles.length) ? this.mTitles[position] : null;
    }
}
