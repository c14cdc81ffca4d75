package com.melvenix.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.client.R;

/**
 * 普通二级界面的基类：ActionBar 上放 TitleBar（onCreate 里建好并调用 initTitleBar），左按钮返回
 */
public class SwipeBackActivity extends KDBaseFragmentActivity {

    protected TitleBar mTitleBar;
    /** 是否允许左滑返回 */
    protected boolean mSwipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (createTitleBarOnCreate()) {
            initActionBar(this);
        }
    }

    /** 在 onCreate 里就建标题栏 */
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
        mTitleBar.setRightBtnStatus(View.GONE);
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
