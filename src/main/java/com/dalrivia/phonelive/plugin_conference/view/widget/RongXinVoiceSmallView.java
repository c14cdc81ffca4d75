/*
 * Voice-call mini window: the constructor inflates its layout directly into this view and caches
 * the timer text, the container and the tip text for later updates.
 */
package com.dalrivia.phonelive.plugin_conference.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.plugin.R;

public class RongXinVoiceSmallView extends BaseSmallView {
    TextView mTimerView;
    RelativeLayout small_win;
    TextView tip_win;


    public RongXinVoiceSmallView(Context context) {
        super(context, null);

        LayoutInflater.from(context).inflate(R.layout.plugin_ld_phonewidget_talking, this);
        this.mTimerView = ((TextView)findViewById(R.id.mini_window_timer));
        small_win = (RelativeLayout)findViewById(R.id.yh_small_win);
        tip_win = (TextView)findViewById(R.id.mini_window_tip);
    }


    /**
     * All four overrides are empty, so capture views, touch-up and animation-end events have no
     * effect on this view.
     */
    @Override
    public void setCaptureView(ECCaptureView view) {
    }

    @Override
    public void onTouchUpStart() {
    }

    @Override
    public void onTouchUpDone() {
    }

    @Override
    public void onAnimationEnd() {
    }
}
