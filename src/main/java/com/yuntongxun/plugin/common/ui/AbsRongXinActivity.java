/*
 * Adds shared screen behaviour on top of the permission activity. A receiver for the actions a
 * subclass lists lives from onCreate to onDestroy and passes each broadcast that has an action to
 * onHandleReceiver. A single waiting dialog is held in mPostingDialog and is dismissed on destroy.
 * initSwipeLayout moves the inflated content into a swipe layout, and a completed swipe hides the
 * keyboard and finishes the screen. It must run after the content view is set, because it moves
 * the first child of the content frame.
 */
package com.yuntongxun.plugin.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.dialog.RXProgressDialog;
import com.yuntongxun.plugin.common.common.utils.SupportSwipeModeUtils;
import com.yuntongxun.plugin.common.common.view.SwipeBackLayout;

/**
 * Base of the plugin's activities: broadcast subscription (getReceiverAction / onHandleReceiver),
 * the waiting dialog, the soft keyboard and swipe-to-close.
 */
public abstract class AbsRongXinActivity extends PermissionActivity {

    private RXProgressDialog mPostingDialog;
    private BroadcastReceiver mInternalReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The actions are read only here, so a different value returned later is never subscribed.
        String[] actions = getReceiverAction();
        if (actions != null && actions.length > 0) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            mInternalReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts without an action are dropped, so onHandleReceiver can use
                    // intent.getAction() without a null check.
                    if (intent != null && intent.getAction() != null) {
                        onHandleReceiver(context, intent);
                    }
                }
            };
            registerReceiver(mInternalReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        // This unregisters only what was registered. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, which is the case when
        // no actions were listed.
        if (mInternalReceiver != null) {
            unregisterReceiver(mInternalReceiver);
            mInternalReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * The broadcast actions this screen listens to while it exists; none by default.
     */
    protected String[] getReceiverAction() {
        return null;
    }

    protected void onHandleReceiver(Context context, Intent intent) {
    }

    // region waiting dialog

    public void showPostingDialog() {
        showPostingDialog(R.string.loading_press);
    }

    public void showPostingDialog(int resId) {
        showPostingDialog(resId, true);
    }

    public void showPostingDialog(int resId, boolean cancelable) {
        showPostingDialog(getString(resId), cancelable);
    }

    /**
     * Shows one waiting dialog with the message; a dialog already showing is replaced.
     */
    public void showPostingDialog(String message, boolean cancelable) {
        // Dismissing first keeps at most one dialog referenced; otherwise the earlier dialog would
        // stay on screen with nothing left to dismiss it.
        dismissDialog();
        mPostingDialog = RXProgressDialog.show(this, message, cancelable, 0, null);
    }

    public void dismissDialog() {
        if (mPostingDialog != null) {
            if (mPostingDialog.isShowing()) {
                mPostingDialog.dismiss();
            }
            // The field is cleared even when the dialog was no longer showing, so a later call
            // does not act on a stale dialog.
            mPostingDialog = null;
        }
    }

    // endregion

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected boolean isEnableSwipe() {
        return true;
    }

    /**
     * Wraps the content in a SwipeBackLayout, so a drag from the left edge closes the screen;
     * nothing when swipe is off globally or for this screen.
     */
    protected void initSwipeLayout() {
        if (!SupportSwipeModeUtils.isEnable() || !isEnableSwipe()) {
            return;
        }
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // There is nothing to wrap until setContentView has put a layout in the content frame.
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        View root = content.getChildAt(0);
        // The root must leave its parent first, because adding a view that still has a parent
        // throws IllegalStateException.
        content.removeView(root);
        // The frame is passed only to supply layout params; the swipe layout is attached last,
        // once the root is inside it.
        SwipeBackLayout swipeBackLayout = (SwipeBackLayout) getLayoutInflater().inflate(R.layout.swipeback_layout, content, false);
        swipeBackLayout.setNeedRequestActivityTranslucent(false);
        swipeBackLayout.setSwipeGestureDelegate(new SwipeBackLayout.OnSwipeGestureDelegate() {
            @Override
            public void onSwipeBack() {
                // The keyboard is closed together with the screen.
                hideSoftKeyboard();
                finish();
            }

            @Override
            public void onDragging() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDealDecorView() {
            }
        });
        swipeBackLayout.init();
        swipeBackLayout.addView(root);
        swipeBackLayout.setContentView(root);
        content.addView(swipeBackLayout);
    }
}
