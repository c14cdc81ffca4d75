/*
 * Calls back once per second with a count from 1 up to a target, then stops itself. Each tick
 * reschedules the next on one Handler.
 */
package com.dalrivia.phonelive.utils;

import android.os.Handler;
import android.os.Message;

public class IntervalCountDown {

    private int mCount;
    private Handler mHandler;
    private final int INTERVAL = 1000;

    public IntervalCountDown(final int targetCount, final Callback callback) {

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount++;
                if (mCount <= targetCount) {
                    if (callback != null) {
                        callback.callback(mCount);
                    }
                    // With targetCount 3, the callback gets 1, 2 and 3 about 1, 2 and 3 seconds
                    // after start.
                    if (mCount == targetCount) {
                        clear();
                    } else {
                        start();
                    }
                }
            }
        };
    }

    public void start() {
        mHandler.sendEmptyMessageDelayed(0, INTERVAL);
    }

    /**
     * Nulls the handler, so start must not follow clear.
     */
    public void clear() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }


    public interface Callback<T> {
        void callback(int count);
    }

}
