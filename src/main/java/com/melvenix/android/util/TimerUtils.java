/*
 * Wraps a CountDownTimer that ticks every second and passes each tick and the finish to a
 * listener; each instance holds at most one timer.
 */
package com.melvenix.android.util;

import android.os.CountDownTimer;

/** One count-down at a time: a new start cancels the running one. */
public class TimerUtils {

    public interface TimerListener {
        void timeOnTick(long millisUntilFinished);

        void timeOnFinish();
    }

    private CountDownTimer timer;

    public void startTimer(long millis, final TimerListener listener) {
        // Cancels the previous timer, so its listener gets no more calls.
        cancelTimer();
        // CountDownTimer posts its callbacks on the thread that created it, so that thread needs a
        // Looper.
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.timeOnTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.timeOnFinish();
            }
        };
        timer.start();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Null means no timer is running, so repeated calls are harmless.
            timer = null;
        }
    }
}
