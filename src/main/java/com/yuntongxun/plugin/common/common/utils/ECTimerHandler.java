/*
 * Delayed callbacks on the main looper built on one message id: startTimer arms it, stopTimer
 * removes any pending message, and handleMessage runs the callback and may arm it again.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程定时器：到时回调 onTimerExpired，loop 为 true 且回调返回 true 时按同一间隔继续
 */
public class ECTimerHandler extends Handler {

    public interface CallBack {
        boolean onTimerExpired();
    }

    private static final int MSG_TIMER = 1;

    private final CallBack mCallBack;
    private final boolean mLoop;
    private long mInterval;

    public ECTimerHandler(CallBack callBack, boolean loop) {
        super(Looper.getMainLooper());
        this.mCallBack = callBack;
        this.mLoop = loop;
    }

    public void startTimer(long interval) {
        mInterval = interval;
        // Removing the pending message first means a restart replaces the old timer rather than
        // firing twice.
        stopTimer();
        sendEmptyMessageDelayed(MSG_TIMER, interval);
    }

    public void stopTimer() {
        removeMessages(MSG_TIMER);
    }

    @Override
    public void handleMessage(Message msg) {
        // With a null callback the timer fires once and does nothing.
        if (msg.what != MSG_TIMER || mCallBack == null) {
            return;
        }
        if (mCallBack.onTimerExpired() && mLoop) {
            sendEmptyMessageDelayed(MSG_TIMER, mInterval);
        }
    }
}
