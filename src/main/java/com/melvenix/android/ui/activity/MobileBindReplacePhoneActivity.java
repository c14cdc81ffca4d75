/*
 * Reuses the phone-binding input screen, with a replace title and the replace mode flag.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * 更换绑定手机：输入新号码，之后与绑定手机同一流程，结果（MobileBindPhoneNumber）交回调用方
 */
public class MobileBindReplacePhoneActivity extends MobileBindInputActivity {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(com.melvenix.client.R.string.replace_telephone));
    }

    @Override
    protected void initIntentDatas(Intent data) {
        super.initIntentDatas(data);
        // Assigned after the parent has read the intent, so this value replaces any mode the
        // parent set from it.
        fromWhere = MOBILE_BIND_FROM_REPLACE;
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
