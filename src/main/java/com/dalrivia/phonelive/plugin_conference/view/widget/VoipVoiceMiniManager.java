/*
 * Manages one floating overlay view that shows call time or a prompt and opens a supplied Intent
 * when tapped. addVoiceMiniWindow builds and attaches the view to the WindowManager, and dismiss
 * detaches and forgets it. setCallTime, setText and setWinBackgroud restyle whichever view is
 * currently held. The window size is computed once from dp values when the class loads.
 */
package com.dalrivia.phonelive.plugin_conference.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dalrivia.phonelive.plugin_conference.conf.PermissionUtil;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.util.Locale;

class VoipVoiceMiniManager {
    public final static String TAG = "Conf.VoipVoiceMiniManager";
    /**
     * These static sizes are converted at class load, so the application context must already be
     * available by then.
     */
    private final static int mPadding = BackwardSupportUtil.fromDPToPix(YHCApplicationContext.getContext(), 8);
    private final static int mHeight = BackwardSupportUtil.fromDPToPix(YHCApplicationContext.getContext(), 96);
    private final static int mWidth = BackwardSupportUtil.fromDPToPix(YHCApplicationContext.getContext(), 76);
    private Point mPoint;
    /**
     * 小视窗
     */
    private RongXinVoiceSmallView mSmallView;


    boolean addVoiceMiniWindow(final Intent  intent) {
        // Any existing view is taken down first, so only one mini window is attached at a time.
        if (mSmallView != null) {
            dismiss();
        }
        boolean result = false;
        final Context mCtx = YHCApplicationContext.getContext();
        boolean appOps = PermissionUtil.getAppOps(mCtx);
        // A missing overlay permission is only logged; the add is still attempted and a failure
        // shows up as a false return.
        if (!appOps) {
            LogUtil.e(TAG, "showVoiceTalking, permission denied");
        }
        if (mSmallView == null) {
            mSmallView = new RongXinVoiceSmallView(mCtx);
        }
        mSmallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Swaps the timer text for an "entering" tip before launching the activity.
                mSmallView.mTimerView.setVisibility(View.GONE);
                mSmallView.tip_win.setVisibility(View.VISIBLE);
                mSmallView.tip_win.setText("正在进入");
                mCtx.startActivity(intent);
                // Clearing the listener after the first tap stops repeated taps from starting the
                // activity again.
                v.setOnClickListener(null);
            }
        });
        WindowManager mWindowManager = (WindowManager) mCtx.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        // TYPE_PHONE draws above other apps; not-focusable plus not-touch-modal lets touches
        // outside the window reach what is underneath.
        mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mParams.gravity = Gravity.RIGHT;
        mParams.width = mWidth;
        mParams.height = mHeight;
        try {
            mWindowManager.addView(mSmallView, mParams);
            result = true;
        } catch (Exception e) {
            LogUtil.e(TAG, "add failed" + e.getMessage());
        }
        return result;
    }

    /**
     * 移除小的VOIP
     */
    public final void dismiss() {
        WindowManager mWindowManager = (WindowManager) YHCApplicationContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            if (mSmallView != null) {
                WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mSmallView.getLayoutParams();
                mWindowManager.removeView(mSmallView);
                mSmallView.setOnClickListener(null);
                mSmallView = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "remove failed" + e.getMessage());
        }
    }

    /**
     * 设置时间
     *
     * @param time
     */
    public final void setCallTime(int time) {
        if (mSmallView != null) {
            // Shows minutes and seconds without an hours field, e.g. 125 gives "02:05" and 3725
            // gives "62:05".
            String content = String.format(Locale.CHINA, "%02d:%02d", time / 60, time % 60);
            mSmallView.mTimerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mSmallView.mTimerView.setText(content);
        }
    }

    /**
     * 设置文本
     *
     * @param content
     */
    public final void setText(String content) {
        if (mSmallView != null) {
            mSmallView.mTimerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mSmallView.mTimerView.setText(content);
        }
    }

    //视屏窗口0，语音1
    public final void setWinBackgroud(int type) {
        if (mSmallView == null) {
            // Creates an unattached view if none exists so the background can be set early; a
            // later addVoiceMiniWindow then calls dismiss, whose removeView throws for an
            // unattached view, so that styled view is kept and added.
            mSmallView = new RongXinVoiceSmallView(YHCApplicationContext.getContext());
        }
        if (mSmallView != null) {

            switch (type) {
                case 0:
                    mSmallView.small_win.setBackgroundResource(R.drawable.yh_conf_win_video_bg);
                    break;
                case 1:
                    mSmallView.small_win.setBackgroundResource(R.drawable.yh_conf_win_voice_bg);
                    break;
                // Any type other than 0 or 1 falls back to the video background.
                default:
                    mSmallView.small_win.setBackgroundResource(R.drawable.yh_conf_win_video_bg);

            }
        }
    }

    interface onMinClickCallBack{
        void onMinClick();
    }
}
