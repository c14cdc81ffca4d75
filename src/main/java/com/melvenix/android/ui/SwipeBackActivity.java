package com.melvenix.android.ui;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.client.R;

/**
 * 普通二级界面的基类：ActionBar 上放 TitleBar（setContentView 时建好并调用 initTitleBar，子类此前已在 onCreate 里读完 Intent），
 * 左按钮返回；右按钮默认是“更多”图标，界面没给它点击事件时隐藏
 */
public class SwipeBackActivity extends KDBaseFragmentActivity {

    protected TitleBar mTitleBar;
    /** 是否允许左滑返回 */
    protected boolean mSwipeBackEnable = true;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (createTitleBarOnCreate()) {
            initActionBar(this);
        }
    }

    /** 在 setContentView 时就建标题栏 */
    protected boolean createTitleBarOnCreate() {
        return true;
    }

    /** 建好标题栏并调用 initTitleBar */
    protected void initActionBar(Activity activity) {
        mTitleBar = new TitleBar(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(mTitleBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
        }
        initTitleBar();
        if (!mTitleBar.getTopRightBtn().hasOnClickListeners()) {
            mTitleBar.setRightBtnStatus(View.GONE);
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    protected void initTitleBar() {
        mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, getString(R.string.nav_back));
        mTitleBar.setRightBtnIcon(R.drawable.selector_nav_btn_more);
        mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initLayout() {
    }

    protected void initListener() {
    }
}
