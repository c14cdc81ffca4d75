/*
 * Top bar of a running conference: it inflates its layout, sends four controls to one click
 * handler, and passes each tap to an OnVidyoTopBarCallback set by the owner. Input is gated by
 * canClick, which starts false, so until setCanClick(true) only hang-up reaches the callback and
 * other taps show an error toast. The speaker and camera icons follow the boolean the callback
 * returns. Hang-up passes the state last given to setInMeeting, inverted.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;

public class TeleInActionTopBar extends RelativeLayout implements View.OnClickListener {

    private ImageView handsfree;
    private OnVidyoTopBarCallback mCallback;
    private boolean mMute;
    /**
     * Holds the negation of the last setInMeeting argument, and this is the value onHangup
     * receives.
     */
    private boolean mInMeeting;
    private LinearLayout mHangupViewLayout;
    private TextView mTimeView;
    private TextView mExitView;
    private TextView mNickView;
    private ImageView mMiniImageView;
    private ImageView camara;
    private LinearLayout mTimerLayout;
    private boolean canClick;

    public TeleInActionTopBar(Context context) {
        super(context);
        init(context);
    }

    public TeleInActionTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TeleInActionTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.ld_tele_conf_runing_top_bar, this);
        mMiniImageView = (ImageView) findViewById(R.id.conf_back);
        mTimerLayout = (LinearLayout) findViewById(R.id.conf_time_nick_view);
        mNickView = (TextView) findViewById(R.id.conf_main_nick_show);
        mTimeView = (TextView) findViewById(R.id.conf_time_show);
        mExitView = (TextView) findViewById(R.id.video_control_hangup_name);
        mMiniImageView.setOnClickListener(this);
        camara = (ImageView) findViewById(R.id.conf_running_top_bar_camara);
        handsfree = (ImageView) findViewById(R.id.conf_running_top_bar_Handsfree);//扬声器（免提）
        mHangupViewLayout = (LinearLayout) findViewById(R.id.video_control_hangup);
        mHangupViewLayout.setOnClickListener(this);
        camara.setOnClickListener(this);
        handsfree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hang-up is exempt from the gate, so it works even before setCanClick(true); every other
        // id needs canClick.
        if (canClick || id == R.id.video_control_hangup) {
            if (id == R.id.conf_running_top_bar_Handsfree) {
                if (mCallback != null) {
                    // The callback decides the new speaker state. The icon shows its return value
                    // instead of toggling locally, so the icon matches whatever the callback
                    // reports.
                    boolean open = mCallback.onHandsFreeClick();
                    setHandsfreeState(open);
                }
            } else if(id == R.id.conf_running_top_bar_camara) {
                if(mCallback != null) {
                    boolean pre = mCallback.onCamaraClick();
                    setCamaraState(pre);
                }
            } else if (id == R.id.video_control_hangup) {
                if (mCallback != null) {
                    mCallback.onHangup(mInMeeting);
                }
            } else if (id == R.id.conf_back) {
                if (mCallback != null) {
                    mCallback.onMinimize();
                }
            }
        } else {
            ConfToasty.error("还未加入会议,请等待");
        }

    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setCamaraState(boolean isPre) {
        if(camara!=null){
            if(isPre){
                camara.setImageResource(R.drawable.switch_camera_icon);
            }else{
                camara.setImageResource(R.drawable.switch_camera_icon);
            }
        }
    }
    public void setHandsfreeState(boolean isOpen){
        if(handsfree!=null){
            if(isOpen){
                handsfree.setImageResource(R.drawable.hands_free_on);
            }else{
                handsfree.setImageResource(R.drawable.hands_free_off);
            }
        }
    }

    /**
     * Passing true uses GONE, so the camera slot takes no layout space; passing false shows it
     * again.
     */
    public void hideCamara(boolean isHide){
        if(camara!=null){
            if(isHide){
                camara.setVisibility(GONE);
            }else{
                camara.setVisibility(View.VISIBLE);
            }
        }
    }


    public void setMainNickName(String nickName) {
        if (mNickView != null) {
            mNickView.setText(nickName);
        }
    }


    /**
     * Sets the hang-up label: false gives the exit text and true gives the end text. If the label
     * view is missing, nothing changes, including mInMeeting.
     */
    public void setInMeeting(boolean inMeeting) {
        if (mExitView != null) {
            // Stored inverted: for example, setInMeeting(true) leaves mInMeeting false, and a
            // later hang-up tap calls onHangup(false).
            mInMeeting = !inMeeting;
            if (!inMeeting) {
                mExitView.setText(R.string.phone_conf_txt_phone_exit);
            } else {
                mExitView.setText(R.string.phone_conf_txt_phone_over);
            }
        }
    }

    /**
     * The string is shown unchanged; no formatting is done here.
     */
    public void setVidyoTime(String time) {
        mTimeView.setText(time);
    }

    /**
     * Only one callback is held, and setting another replaces it. With null, gated taps still
     * toast, but nothing else happens.
     */
    public void setOnVidyoTopBarCallback(OnVidyoTopBarCallback cb) {
        mCallback = cb;
    }

    /**
     * Implemented by the bar's owner: onHandsFreeClick and onCamaraClick return the state the
     * matching icon should show next.
     */
    public interface OnVidyoTopBarCallback {
        boolean onHandsFreeClick();
        boolean onCamaraClick();
        void onHangup(boolean inMeeting);
        void onMinimize();
    }

}
