/*
 * Routes an app launch: it opens the main screen when an account is logged in and the login screen
 * otherwise, then finishes so back does not return here.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.AccountUtil;
import com.dornemex.eas.eclite.ui.login.ECLoginActivity;

/**
 * 启动界面：已登录进主界面，未登录进登录界面（带上启动时的 extra，如 error）
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, AccountUtil.hasLoginedAccount()
                ? HomeMainFragmentActivity.class : ECLoginActivity.class);
        // Launch extras are copied onto the next screen, so values such as an error reach it.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
