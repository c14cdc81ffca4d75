/*
 * Runs the top bar of the meeting screen: a running clock, a tip line, the host-mode mark, and a
 * shared-file tip that starts sharing when tapped. bindInitView must run before the other methods,
 * which use the views it finds. The clock counts from a base time on the elapsed-realtime clock,
 * and a Runnable reposts itself each second while timing is on.
 */
package com.melvenix.android.ui.viewmodel;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvenix.client.R;

/** The top of the voice meeting: elapsed time, tips, host-mode mark and the shared-file tip. */
public class AgoraTopViewHolder {

    private final Activity mActivity;
    private final AgoraPresenter mPresenter;
    private final Handler mHandler = new Handler();
    private TextView mTimeTv;
    private TextView mTipTv;
    private TextView mModeTv;
    private TextView mShareTv;
    private long mBase;
    private boolean mTiming;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since the base. Example: 3725 s shows as 1:02:05 and 125 s as 02:05.
            long s = (SystemClock.elapsedRealtime() - mBase) / 1000;
            mTimeTv.setText(s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                    : String.format("%02d:%02d", s / 60, s % 60));
            // Checked after each tick, so stopRecordTime ends the loop even if a tick is already
            // running.
            if (mTiming) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public AgoraTopViewHolder(Activity activity, AgoraPresenter presenter) {
        mActivity = activity;
        mPresenter = presenter;
    }

    public void bindInitView() {
        mTimeTv = (TextView) mActivity.findViewById(R.id.agora_time);
        mTipTv = (TextView) mActivity.findViewById(R.id.agora_tip);
        mModeTv = (TextView) mActivity.findViewById(R.id.agora_host_mode);
        mShareTv = (TextView) mActivity.findViewById(R.id.agora_share_tip);
    }

    public void setupViewEvent() {
        mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.shareFile();
            }
        });
    }

    public void showNormalTip(String tip) {
        mTipTv.setText(tip);
        // INVISIBLE rather than GONE keeps the tip's space in the layout when it is empty.
        mTipTv.setVisibility(TextUtils.isEmpty(tip) ? View.INVISIBLE : View.VISIBLE);
    }

    /** Shows the time since the meeting began, counting on from the given duration (ms). */
    public void startRecordTime(long duration) {
        // The base is moved back by the duration already passed, so the clock carries on from
        // there; a duration of 90000 shows 01:30 at once.
        mBase = SystemClock.elapsedRealtime() - duration;
        mTiming = true;
        // Removes pending ticks so a repeated start does not run two loops side by side.
        mHandler.removeCallbacks(mTick);
        mTick.run();
    }

    public void stopRecordTime() {
        mTiming = false;
        mHandler.removeCallbacks(mTick);
    }

    public void refreshMeetingStatus(boolean isHostSpeakMode) {
        mModeTv.setVisibility(isHostSpeakMode ? View.VISIBLE : View.GONE);
    }

    public void showSharePptTip(boolean isVisiable, String name) {
        mShareTv.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        mShareTv.setText(name);
    }
}
