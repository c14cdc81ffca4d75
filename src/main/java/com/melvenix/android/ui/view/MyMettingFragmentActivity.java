/*
 * Base activity for the meeting screens. It locks portrait and installs a TitleBar as the
 * ActionBar's custom view, with a back button that finishes. It registers with the event bus while
 * resumed. It asks for the gesture unlock screen on resume when the lock is on and the grace
 * period has run out, and adds slide animations when opening and closing screens.
 */
package com.melvenix.android.ui.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;

/**
 * 会议各界面的基类（同 MettingFragmentActivity）：竖屏、ActionBar 上的 TitleBar（tTitleBar）、
 * 恢复时注册总线并检查手势锁、左右滑动的切换动画
 */
public class MyMettingFragmentActivity extends KDBaseFragmentActivity {

    /**
     * Started by class name through Intent.setClassName, so the class is not referenced at compile
     * time.
     */
    private static final String UNLOCK_ACTIVITY = "com.melvenix.android.unlockgesture.UnlockGesturePasswordActivity";

    /**
     * Created in onCreate before initTitleBar runs; subclasses may use it from initTitleBar
     * onward.
     */
    protected TitleBar tTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes portrait for every subclass, ignoring any orientation declared elsewhere for it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tTitleBar = new TitleBar(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // The title bar fills the whole ActionBar area. Without an ActionBar, tTitleBar is
            // created and set up but never shown.
            actionBar.setCustomView(tTitleBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
        }
        // Called again after the base class's onCreate, because tTitleBar does not exist until
        // just above.
        initTitleBar();
    }

    public TitleBar getTitleBar() {
        return tTitleBar;
    }

    @Override
    protected void initTitleBar() {
        String title = getString(R.string.nav_back);
        // A caller may name the previous page through the BUNDLE_TITLEBAR_TITLE extra. An empty or
        // missing extra keeps the default back text.
        String fromPageTitle = getIntent() == null ? null : getIntent().getStringExtra("BUNDLE_TITLEBAR_TITLE");
        if (!TextUtils.isEmpty(fromPageTitle)) {
            title = fromPageTitle;
        }
        tTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, title);
        tTitleBar.setTopTitle("");
        // Subclasses that override initTitleBar without calling super lose this back behaviour.
        tTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so the activity gets bus events only while in the
        // foreground.
        BusProvider.register(this);
        TrackUtil.traceActivityrResume(this);
        // Stops any countdown started in onStop before the lock check reads its state.
        Utils.cancelGestureTimer();
        // Only when the lock is enabled and AppPrefs.islockinduration() is false is the unlock
        // screen started on top of this one.
        if (AppPrefs.islock() && !AppPrefs.islockinduration()) {
            startActivity(new Intent().setClassName(this, UNLOCK_ACTIVITY));
        }
    }

    /**
     * Unregisters before tracing, mirroring the order in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.unregister(this);
        TrackUtil.traceActivityrPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When ActivityIntentTools.isClientTopActivy reports false, a countdown of
        // UNLOCKDURATIONTIME starts. onResume cancels it again.
        if (!ActivityIntentTools.isClientTopActivy(this)) {
            Utils.startGestureCountDuration(Utils.UNLOCKDURATIONTIME);
        }
    }

    /**
     * The transition is set after super.finish() so it applies to this closing.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
    }

    /**
     * Activity routes its startActivity calls through this overload as well, so every launch from
     * a subclass gets the slide-in animation.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
