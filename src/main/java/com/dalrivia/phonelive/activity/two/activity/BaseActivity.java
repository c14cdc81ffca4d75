package com.dalrivia.phonelive.activity.two.activity;

import android.content.Context;
import android.os.Bundle;

import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;

/**
 * AbsRongXinActivity (receiver for getReceiverAction, posting dialog) with the getLayoutId/main
 * contract of the live screens. mActivityType tells subclasses apart (1 = anchor screen).
 */
public abstract class BaseActivity extends AbsRongXinActivity {

    protected Context mContext;
    protected int mActivityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        main();
    }

    protected abstract int getLayoutId();

    protected abstract void main();
}
