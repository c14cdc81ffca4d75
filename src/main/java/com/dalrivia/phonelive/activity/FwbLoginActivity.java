/*
 * Activity that only inflates the activity_fwb_login layout on creation; it adds no behavior of
 * its own.
 */
package com.dalrivia.phonelive.activity;

import android.os.Bundle;

import com.dalrivia.phonelive.R;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;

public class FwbLoginActivity extends AbsRongXinActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwb_login);
    }
}
