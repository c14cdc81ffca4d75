/*
 * Shows a user's live broadcasts in four tabbed fragment pages and runs a shared edit mode over
 * whichever page is current. main() reads the uid extra, builds the pages in initTab, then keeps
 * mFwbMeLiveFragment pointing at the selected page so toolbar actions reach the right fragment.
 * Entering edit mode swaps the toolbar buttons, stops pager swiping and makes each tab
 * unclickable. Cancel and delete restore the normal toolbar through showEdit before forwarding to
 * the fragment, while select-all is forwarded without leaving edit mode.
 */
package com.dalrivia.phonelive.activity.two.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.AbsActivity;
import com.dalrivia.phonelive.activity.two.adapter.BaseFragmentPagerAdapter;
import com.dalrivia.phonelive.fragment.FwbMeLiveFragment;
import com.dalrivia.phonelive.fragment.MeLiveBroadcastFragment;
import com.dalrivia.phonelive.fragment.MeLiveConferencecastFragment;
import com.dalrivia.phonelive.fragment.MeLiveMeetingcastFragment;
import com.dalrivia.phonelive.fragment.MeLiveTrainingcastFragment;
import com.yuntongxun.plugin.common.common.view.CCPCustomViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
* 直播动态
*/
public class MeLiveBroadcastActivity extends AbsActivity implements View.OnClickListener {

    private CCPCustomViewPager mPager;
    private BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Null until initTab fills it; position i holds the page for title i in name.
     */
    private List<FwbMeLiveFragment> mFragments = null;
    private TabLayout mTabStrip;
    private String[] name = {"普通", "会议", "培训", "发布会"};
    private TextView allclick,mEdit,mCancel;
    private ImageView mImge, mBack;
    private LinearLayout mDelete;
    /**
     * Read by setTablayOnclick, so it must be set before each call to that method.
     */
    private boolean isTablayClick = true;
    private String uid;
   /**
    * The fragment of the current page; every toolbar action is sent here.
    */
   FwbMeLiveFragment mFwbMeLiveFragment;
    @Override
    protected int getLayoutId() {
        return R.layout.act_melivebroadcast;
    }

    @Override
    protected void main() {
        uid=getIntent().getStringExtra("uid");
        mTabStrip= (TabLayout) findViewById(R.id.me_tabsNow);
        mPager= (CCPCustomViewPager) findViewById(R.id.me_pager);
      allclick= (TextView) findViewById(R.id.common_toolbar_allclick);
        mBack= (ImageView) findViewById(R.id.common_toolbar_back);
        mImge= (ImageView) findViewById(R.id.act_melivebroad_imge);
        mEdit= (TextView) findViewById(R.id.common_toolbar_right);
        mCancel= (TextView) findViewById(R.id.common_toolbar_cancel);
        mDelete = (LinearLayout) findViewById(R.id.me_delete);
        findViewById(R.id.common_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        allclick.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        initTab();
        // Must follow initTab, since mFragments is null before it. setCurrentItem(0) there runs
        // before the page listener below is attached, so page 0 is assigned here by hand.
        mFwbMeLiveFragment=mFragments.get(0);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mFwbMeLiveFragment = mFragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void initTab(){
        // Titles are copied out of name, so the pager adapter gets its own array.
        String[] mTitles = new String[name.length];
        for (int i = 0; i < name.length; i++) {
            mTitles[i] = name[i];
        }
        MeLiveBroadcastFragment meLiveBroadcastFragment = new MeLiveBroadcastFragment();//普通
        MeLiveMeetingcastFragment MeLiveMeetingcastFragment = new MeLiveMeetingcastFragment();//会议
        MeLiveTrainingcastFragment meLiveTrainingcastFragment = new MeLiveTrainingcastFragment();//培训
        MeLiveConferencecastFragment meLiveConferencecastFragment = new MeLiveConferencecastFragment();//发布会
        meLiveBroadcastFragment.setUid(uid);
        MeLiveMeetingcastFragment.setUid(uid);
        meLiveTrainingcastFragment.setUid(uid);
        meLiveConferencecastFragment.setUid(uid);
        mFragments = new ArrayList<>();
        // Insertion order must match name, since the adapter pairs fragment i with title i.
        mFragments.add(meLiveBroadcastFragment);
        mFragments.add(MeLiveMeetingcastFragment);
        mFragments.add(meLiveTrainingcastFragment);
        mFragments.add(meLiveConferencecastFragment);
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mTitles, mFragments);
        mPager.setAdapter(pagerAdapter);
        mTabStrip.setTabMode(TabLayout.MODE_FIXED);
        mTabStrip.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager builds the tabs from the pager's adapter, so setAdapter must come
        // first.
        mTabStrip.setupWithViewPager(mPager);
        mPager.setCurrentItem(0);
    }
    /**
     * Reaches each tab's view through its private mView field by reflection, tags the view with
     * its index and sets its clickability from isTablayClick.
     */
    private void setTablayOnclick(){
        for (int i = 0; i < mTabStrip.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTabStrip.getTabAt(i);

            // A null tab or view returns from the whole method, leaving later tabs unchanged; a
            // reflection failure, such as a missing field, is only printed and the loop goes on.
            if (tabAt == null){
                return;
            }
            Class<? extends TabLayout.Tab> c = tabAt.getClass();
            try{
                Field field = c.getDeclaredField("mView");
                field.setAccessible(true);
                View vv = (View)field.get(tabAt);
                if (vv == null){
                    return;
                }
                vv.setTag(i);
                vv.setClickable(isTablayClick);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_toolbar_right) {
            allclick.setVisibility(View.VISIBLE);
            mDelete.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.VISIBLE);
            mEdit.setVisibility(View.GONE);
             mBack.setVisibility(View.GONE);
            mImge.setVisibility(View.VISIBLE);
            // Edit mode locks the current page with swiping off and tabs unclickable, so
            // mFwbMeLiveFragment cannot change while items are being edited.
            mPager.setSlideEnabled(false);
            mFwbMeLiveFragment.setEdit();
            mTabStrip.setEnabled(false);
            // The flag is set before setTablayOnclick because that method reads it.
            isTablayClick = false;
            setTablayOnclick();

        } else if (id == R.id.common_toolbar_cancel) {
                // Cancel and delete both leave edit mode first and then notify the fragment.
                showEdit();
                mFwbMeLiveFragment.setCancel();
        } else if (id == R.id.me_delete) {
                showEdit();
                mFwbMeLiveFragment.setDelete();
        } else if (id == R.id.common_toolbar_allclick) {
                mFwbMeLiveFragment.setAllclick();
        }
    }
    /**
     * Reverses every change made on entering edit mode, including making the tabs clickable again.
     */
    private void showEdit() {
        allclick.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mCancel.setVisibility(View.GONE);
        mEdit.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        mImge.setVisibility(View.GONE);
        mPager.setSlideEnabled(true);
        mTabStrip.setEnabled(true);
        isTablayClick = true;
        setTablayOnclick();
    }
}
