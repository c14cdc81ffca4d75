/*
 * Base fragment that ties a presenter and an optional broadcast receiver to the fragment lifecycle
 * and forwards lifecycle and key events to mBaseActivity. The presenter is obtained and attached
 * in onCreate and detached and dropped in onDestroy. Subclasses call registerReceiver with action
 * names and override handleReceiver to react; the receiver is registered on the host activity and
 * removed in onDetach.
 */
package com.yuntongxun.plugin.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.presentercore.IBase;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;

/**
 * 基类 fragment
 *
 */
public abstract class CCPFragment<V, T extends BasePresenter<V>> extends RongXinFragment implements IBase<V, T> {
    private static final String TAG = "RongXin.CCPFragment";
    //子类可直接使用
    protected T mPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter may return null; mPresenter then stays null, so subclass code must check
        // before use.
        mPresenter = getPresenter();
        if (null != mPresenter) {
            mPresenter.attach(this);
        }
    }

    @Override
    public void onDetach() {
        LogUtil.d(TAG, "onDetach");
        super.onDetach();
        try {
            // Throws if nothing was registered or the activity is gone; the exception is caught
            // and ignored so detaching goes on.
            getActivity().unregisterReceiver(internalReceiver);
        } catch (Exception e) {
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mBaseActivity.onDestroy();
        if (mPresenter != null) {
            // Detached before being cleared so no later lifecycle call reaches a stale presenter.
            mPresenter.detachView();
            mPresenter = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // mBaseActivity gets the first chance; only an unhandled back-key press falls through to
        // finish the fragment.
        boolean isHandler = mBaseActivity.onKeyDown(keyCode, event);
        if (!isHandler) {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                finish();
                // Reports the back press as consumed so it is not handled a second time.
                isHandler = true;
            }
        }
        return isHandler;
    }

    //注册广播
    protected final void registerReceiver(String[] mActionArray) {
        // A null array registers nothing.
        if (mActionArray != null) {
            IntentFilter intentfilter = new IntentFilter();
            for (String mAction : mActionArray) {
                intentfilter.addAction(mAction);
            }
            // Created once and reused, so the single unregister in onDetach covers every
            // registration made through the same object.
            if (internalReceiver == null) {
                internalReceiver = new InternalReceiver();
            }
            // If the fragment is not attached, the registration is skipped without error.
            if (getActivity() != null) {
                getActivity().registerReceiver(internalReceiver, intentfilter);
            }
        }
    }

    //=======================用于子线程通信==========================

    final Handler mSupperHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    /**
     * Returns a handler bound to the looper of the thread that constructed the fragment, so
     * messages posted to it from worker threads run on that thread.
     */
    public Handler getSupperHandler() {
        return mSupperHandler;
    }

    //=============================广播监听============================

    private CCPFragment<V, T>.InternalReceiver internalReceiver;

    protected void handleReceiver(Context context, Intent intent) {

    }

    private class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are dropped before reaching the subclass hook.
            if ((intent != null) && (intent.getAction() != null)) {
                handleReceiver(context, intent);
            }
        }
    }
    //====================================================================


    @Override
    public void onResume() {
        // Times the super call plus the forwarded resume and logs the elapsed milliseconds with
        // the class name.
        long startMillis = System.currentTimeMillis();
        super.onResume();
        mBaseActivity.onResume();
        LogUtil.d(TAG, "KEVIN Activity onResume:" + (System.currentTimeMillis() - startMillis) + " , " + getClass().getName());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        long startMillis = System.currentTimeMillis();
        super.onPause();
        mBaseActivity.onPause();
        LogUtil.d(TAG, "KEVIN Activity onPause:" + (System.currentTimeMillis() - startMillis));

    }

    @Override
    public void onAttach(Context context) {
        LogUtil.d(TAG, "onAttach");
        super.onAttach(context);
    }
}
