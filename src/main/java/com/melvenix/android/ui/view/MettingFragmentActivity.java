/*
 * Base activity that fixes portrait orientation, shows a custom MettingBar as the action bar's
 * only content, and ties each screen into app-wide lifecycle hooks. onCreate runs initActionBar
 * before initTitleBar, so aTitleBar exists when initTitleBar or a subclass override of it runs.
 * onResume and onPause register with the event bus, report to tracking and to EContactApplication;
 * onResume can also open the gesture unlock screen, and onStop starts the unlock countdown and
 * updates the launcher badge once the app is no longer on top. The start and finish overrides add
 * slide transitions.
 */
package com.melvenix.android.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;

import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.fragment.AddIconBadge;
import com.melvenix.android.unlockgesture.UnlockGesturePasswordActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.SmartBarUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.EContactApplication;

public class MettingFragmentActivity extends KDBaseFragmentActivity {
    /**
     * Read in onCreate, so a subclass has to set it before then, for example in a field
     * initializer.
     */
    protected boolean isShowSmartBar = false;
    protected ActionBar mActionBar;
    protected Dialog dialog;
    protected String mClassName;
    protected MettingBar aTitleBar;

    protected void initActionBar() {
        mActionBar = getSupportActionBar();
        aTitleBar = new MettingBar(this);
        mActionBar.setCustomView(aTitleBar);
        // Setting the display options to DISPLAY_SHOW_CUSTOM alone clears the other flags, leaving
        // only the custom bar visible.
        mActionBar.setDisplayShowTitleEnabled(false);
        // Display the mCustomView on the ActionBar
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    /**
     * Null until onCreate has run initActionBar.
     */
    public MettingBar getTitleBar() {
        return aTitleBar;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so bus events reach this activity only while
        // it is in the foreground.
        BusProvider.unregister(this);
        TrackUtil.traceActivityrPause(this);
        EContactApplication.activityPaused();// 退向后台
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.register(this);
        TrackUtil.traceActivityrResume(this);
        EContactApplication.activityResumed();// 后台切回
        // The countdown started in onStop is cancelled on every resume. The unlock screen opens
        // when the lock is on and islockinduration is false, and it goes through this class's
        // startActivity, so it slides in.
        Utils.cancelGestureTimer();
        if (enableUnlock() && AppPrefs.islock() && !AppPrefs.islockinduration()) {
            startActivity(new Intent(this, UnlockGesturePasswordActivity.class));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The count comes from a single check, so the countdown and the badge update both depend
        // on whether the client is still the top activity.
        boolean isClientTop = ActivityIntentTools.isClientTopActivy(this);
        if (enableUnlock() && !isClientTop) {
            Utils.startGestureCountDuration(Utils.UNLOCKDURATIONTIME);
        }

        if (!isClientTop) {
            // 小米桌面角标显示未读消息数
            AddIconBadge.xiaoMiIconBadge(this, StartActivity.class, (int) RuntimeConfig.getUnreadMessage());
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the left-to-right exit animation replaces the default
        // one.
        overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!isShowSmartBar) {
            SmartBarUtils.hide(getWindow().getDecorView());
        }

        mClassName = getLocalClassName();
        initActionBar();
        initTitleBar();
    }

    protected void initTitleBar() {
        // The left button reads the nav_back string unless the intent carries a non-empty
        // "BUNDLE_TITLEBAR_TITLE" extra.
        String title = getString(R.string.nav_back);
        if (getIntent() != null) {
            String fromPageTitle = getIntent().getStringExtra("BUNDLE_TITLEBAR_TITLE");
            if (!TextUtils.isEmpty(fromPageTitle))
                title = fromPageTitle;
        }
        aTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, title);
       aTitleBar.setTopTitle("");
        aTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        aTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The same extra also overrides this default, so a non-empty extra puts one text on both
        // buttons; the right button then finishes the activity just like the left one.
        String confirmText = "确定";
        if (getIntent() != null) {
            String fromPageTitle = getIntent().getStringExtra("BUNDLE_TITLEBAR_TITLE");
            if (!TextUtils.isEmpty(fromPageTitle))
                confirmText = fromPageTitle;
        }
        aTitleBar.setRightBtnIcon(R.drawable.pic_img_dot1_down, confirmText);
        aTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A subclass returning false skips both the unlock screen in onResume and the countdown in
     * onStop.
     */
    protected boolean enableUnlock() {
        return true;
    }

    /**
     * The three start overrides all add the right-to-left slide, and startActivityNoTransition
     * calls super directly and passes 0, 0 for no animation.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void startActivityNoTransition(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Empty hook that a subclass can override.
     */
    public void onShowInParentActivity(Activity parentActivity) {

    }
}
