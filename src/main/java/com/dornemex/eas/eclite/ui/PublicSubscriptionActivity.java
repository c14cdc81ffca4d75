/*
 * Subscription list screen: the act_start_select layout with the subscription title and no other
 * logic of its own.
 */
package com.dornemex.eas.eclite.ui;

import android.os.Bundle;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * 订阅号列表（公共号）：本地没有可订阅的公共号时列表为空
 */
public class PublicSubscriptionActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_select);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.subscription);
    }
}
