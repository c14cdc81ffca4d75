/*
 * Base activity that places the subclass layout inside the window content area, pushed down by the
 * action bar height, and then gives subclasses a hook to set up views. It also registers one
 * receiver for a fixed kick-off action plus any actions the subclass lists, and passes each intent
 * that has an action to handleReceiver. The order matters: the layout is attached first, then
 * initView runs, then the receiver is registered, and onDestroy unregisters it. It also offers a
 * loading dialog that replaces any dialog still showing, and a helper that hides the soft
 * keyboard.
 */
package com.dalrivia.phonelive.plugin_conference.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.dalrivia.phonelive.plugin_conference.view.ui.LDProgress;
import com.yuntongxun.plugin.R;

public abstract class PHFragmentActivity extends FragmentActivity {

    /**
     * Layout resource that onCreate inflates. Every subclass must supply it.
     */
    public abstract int getLayoutId();

    private String TAG=getClass().getSimpleName();

    private LDProgress mProgress;
    private InternalReceiver internalReceiver;

    /**
     * Height in pixels read from the action bar dimension, used as the top margin of the content
     * view.
     */
    protected int mTitleBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getDimension returns float pixels, and the cast drops the fraction.
        mTitleBarHeight = (int) getResources().getDimension(R.dimen.phone_actionbar_height);

        ViewGroup root = (ViewGroup) getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Inflated with no parent, so its layout params come from the FrameLayout params passed to
        // addView below.
        View contentView=getLayoutInflater().inflate(getLayoutId(), null);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity=Gravity.LEFT|Gravity.TOP;
        // The top margin leaves a strip the height of the title bar above the inflated content.
        params.setMargins(0,mTitleBarHeight,0,0);
        root.addView(contentView,params);
        // Runs after the content is attached, so subclass lookups by view id can find the inflated
        // views.
        initView();
        registerReceiver();
    }

    public void initView() {

    }
    /**
     * 注册广播
     */
    private void registerReceiver() {
        String[] action = getReceiverAction();
        IntentFilter intentFilter = new IntentFilter();
        // The kick-off action is always subscribed, even when getReceiverAction returns null.
        intentFilter.addAction("com.yuntongxun.Intent_ACTION_KICK_OFF");
        if(action != null) {
            for (String anAction : action) {
                intentFilter.addAction(anAction);
            }
        }
        // Only one receiver instance is created, and it is the same object that onDestroy
        // unregisters.
        if(internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        }
        registerReceiver(internalReceiver, intentFilter);
    }


    /**
     * 获取需要订阅的广播信息（基类默认不订阅），由子类实现
     * @return action String[]
     */
    protected String[] getReceiverAction() {
        // Null means the receiver listens only for the kick-off action.
        return null;
    }


    /**
     * 处理广播事件
     * @param context  broadcastReceiver
     * @param intent   intent
     */
    protected void handleReceiver(Context context, Intent intent) {

    }

    public void showLoadingDialog() {
        showLoadingDialog(getString(R.string.loading_press), true);
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(getString(R.string.loading_press), cancelable);
    }

    public void showLoadingDialog(String progerss, boolean cancelable) {
        // Any dialog still showing is closed first, so a second call replaces the first dialog
        // instead of stacking a new one.
        dismissLoadingDialog();
        mProgress = new LDProgress(getActivity(), R.string.loading_press);
        mProgress.setPressText(progerss);
        mProgress.setCanceledOnTouchOutside(cancelable);
        mProgress.show();

    }

    public void dismissLoadingDialog() {
        // A dialog that is no longer showing is left in mProgress and is replaced on the next
        // show.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    public Activity getActivity(){
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering are swallowed so that teardown always finishes.
        try {

            unregisterReceiver(internalReceiver);
        } catch (Exception e) {
        }
    }
    void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    private class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents without an action never reach handleReceiver.
            if (intent != null && intent.getAction() != null) {
                handleReceiver(context, intent);
            }
        }
    }
}
