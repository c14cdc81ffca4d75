/*
 * Control strip inflated from a layout with four text buttons (members, mute, camera, more) whose
 * clicks go to one OnControlClickListener. Until setCanClick(true), every click shows an error
 * toast instead. For mute and camera, the listener returns the new state, and the bar shows it by
 * swapping that button's text and top icon. setMuteState and setVideoState can also be called
 * directly to match the buttons to state changed elsewhere.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;

/**  
 * (视频会议内部功能控制按钮)
 * 
 */
public class ConfControlBar extends RelativeLayout implements View.OnClickListener {

    /** 会议成员 */
    private TextView member_tv;

    /** 静音 */
    private TextView mute_tv;

    /** 摄像头 */
    private TextView video_tv;

    /** 更多 */
    private TextView more_tv;

    /** 事件回调接口 */
    private OnControlClickListener callBack;

    /** 是否可以点击 */
    private boolean canClick = false;

    // =====================================================================
    // 构造函数
    // =====================================================================
    public ConfControlBar(Context context) {
        // Every constructor ends in the three-argument one, the only one that calls init, so the
        // layout is always inflated.
        this(context, null);
    }

    public ConfControlBar(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute to the superclass.
        this(context, attrs, -1);
    }

    public ConfControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // =====================================================================
    // 成员方法
    // =====================================================================
    /**
     * 设置可以被点击
     * 
     * @param canClick
     *            true：可以点击 ， false：不可以点击
     * 
     */
    public void setCanClick(boolean canClick) {
        // Starts false, so no click reaches the listener until this is set true; setting it false
        // again blocks clicks.
        this.canClick = canClick;
    }

    /** 初始化 */
    private void init(Context context) {
        // Inflates into this view, so the four ids are looked up among its own children.
        inflate(context, R.layout.yh_conf_control_bar, this);
        member_tv = (TextView) findViewById(R.id.conf_control_member_tv);
        mute_tv = (TextView) findViewById(R.id.conf_control_mute_tv);
        video_tv = (TextView) findViewById(R.id.conf_control_video_tv);
        more_tv = (TextView) findViewById(R.id.conf_control_more_tv);
        // The layout must hold all four ids, or these calls throw on a null view.
        member_tv.setOnClickListener(this);
        mute_tv.setOnClickListener(this);
        video_tv.setOnClickListener(this);
        more_tv.setOnClickListener(this);
    }

    /** 各种 OnClickListener 回调 */
    @Override
    public void onClick(View v) {
        // Checked before the listener, so while disabled no callback fires even when one is set.
        if (!canClick) {
            ConfToasty.error("还未加入会议,请等待");
            return;
        }

        // With no listener set, a click that passes the canClick check does nothing.
        int viewId = v.getId();
        if (viewId == R.id.conf_control_member_tv) {
            // 会议成员
            if (callBack != null)
                callBack.onMemberClick();
        } else if (viewId == R.id.conf_control_mute_tv) {
            // 静音
            if (callBack != null) {
                // The listener performs the action and returns the resulting state, which goes
                // straight to setMuteState.
                boolean isMuted = callBack.onMuteClick();
               setMuteState(isMuted);
            }
        } else if (viewId == R.id.conf_control_video_tv) {
            // 摄像头
            if (callBack != null) {
                boolean isOpened = callBack.onVideoClick();
                setVideoState(isOpened);
            }
        } else if (viewId == R.id.conf_control_more_tv) {
            // 更多
            if (callBack != null)
                callBack.onMoreClick();
        }
    }

    /**
     * 设置静音状态
     * 
     * @param isMute
     *            是否静音
     */
    public void setMuteState(boolean isMute) {
        if (mute_tv != null) {
            // False picks the mute_on_icon branch and true the mute_off_icon branch.
            if (!isMute) {
                mute_tv.setText("解除静音");
                Drawable drawable = getResources().getDrawable(R.drawable.mute_on_icon);
                // setCompoundDrawables does not size the drawable itself, so its bounds are set to
                // its minimum size first, or the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mute_tv.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                mute_tv.setCompoundDrawables(null, drawable, null, null);
                mute_tv.requestLayout();
            } else {
                mute_tv.setText("静音");
                Drawable drawable = getResources().getDrawable(R.drawable.mute_off_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mute_tv.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                mute_tv.setCompoundDrawables(null, drawable, null, null);
                mute_tv.requestLayout();
            }
        }

    }

    /**
     * 设置视频状态
     * 
     * @param isOpen
     *            摄像头是否开启
     */
    public void setVideoState(boolean isOpen) {
        if (video_tv != null) {
            // True picks camera_on_icon and false camera_off_icon, with the same bounds and 5 dp
            // padding steps as the mute button.
            if (isOpen) {
                video_tv.setText("关闭摄像头");
                Drawable drawable = getResources().getDrawable(R.drawable.camera_on_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                video_tv.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                video_tv.setCompoundDrawables(null, drawable, null, null);
                video_tv.requestLayout();
            } else {
                video_tv.setText("打开摄像头");
                Drawable drawable = getResources().getDrawable(R.drawable.camera_off_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                video_tv.setCompoundDrawablePadding(DensityUtil.dip2px(5));
                video_tv.setCompoundDrawables(null, drawable, null, null);
                video_tv.requestLayout();
            }
        }
    }

    /**
     * 设置控制按钮点击回调接口
     * 
     * @param callBack
     *            回调接口
     */
    public void setOnControlClickListener(OnControlClickListener callBack) {
        // Only one listener is held: a new call replaces the old one, and null turns off all
        // callbacks.
        this.callBack = callBack;
    }

    /** 控制器按钮点击回调接口 */
    public interface OnControlClickListener {
        void onMemberClick();

        /**
         * Returns the mute state after the click, which the bar passes to setMuteState.
         */
        boolean onMuteClick();

        /**
         * Returns whether the camera is open after the click, which the bar passes to
         * setVideoState.
         */
        boolean onVideoClick();

        void onMoreClick();
    }

}
