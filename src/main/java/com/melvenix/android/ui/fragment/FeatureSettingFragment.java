/*
 * An activity showing the settings layout; its logout row broadcasts "com.melvenix.logout.brad"
 * and closes the screen.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * 设置（界面）：退出登录，由主界面收到广播后清数据并注销
 */
public class FeatureSettingFragment extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_feature_setting);
        findViewById(R.id.setting_layout_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage keeps the broadcast inside this app, and finish runs at once without
                // waiting for any receiver to act.
                sendBroadcast(new Intent("com.melvenix.logout.brad").setPackage(getPackageName()));
                finish();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        // The base title bar is set up first; only its title text is changed afterwards.
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.setting_title);
    }
}
