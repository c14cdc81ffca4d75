/*
 * Runs the minimized state of a conference call. It keeps the screen awake from construction until
 * unInit, and posts an ongoing notification showing the call duration, reposted on a 5-second
 * timer. It also puts up a floating mini window through Voip.getMiniWindow(), and tapping either
 * one opens LiveAnchorActivity in min-window mode. showSmallWindow switches between showing and
 * removing these pieces by state code, and removeSmallView takes down the view, the timers, the
 * notification and the mini window together.
 */
package com.dalrivia.phonelive.plugin_conference.view.widget;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalrivia.phonelive.activity.LiveAnchorActivity;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ECTimerHandler;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.util.Locale;

/**
 *
 * 小窗口管理类
 *
 */

public class VoipSmallWindow {
    public static final String TAG = "Conf.VoipSmallWindow";
    /**
     * Only these two state codes trigger work in showSmallWindow; any other value is stored but
     * does nothing.
     */
    public static final int STATE_SHOW_VOICE_WINDOW = 0x105;    //显示小窗口
    public static final int STATE_REMOVE_WINDOW = 0x106;    //移除小窗口
    static final int STATE_SHOW_NOTIFY = 0x103;

    private BaseSmallView mBaseSmallView;
    private ECCaptureView mCaptureView;
    private boolean mOutCall = false;
    private boolean mVideoCall = false;
    /**
     * Starts at -1 so the first showSmallWindow call always acts; unInit resets it to 0, which
     * also differs from both state codes.
     */
    private int mStatus = -1;
    private ECTimerHandler mTimerUpdate;
    private ECTimerHandler mTimerUpdateNotify;
    /**
     * -1 means "not set yet"; showVoiceTalking and formatNotifyTimer both test for it.
     */
    private long mTime = -1;
    private PowerManager.WakeLock mWakeLock;
    /**
     * 当前呼叫号码
     */
    private String mUserName;
    /**
     * 通知栏点击Intent唯一标识, 避免跟其他页面跳转冲突
     */
    int requestCode = (int) SystemClock.uptimeMillis();

    /**
     * large icon
     */
    @DrawableRes
    private int largeIcon;

    /**
     * The wake lock is taken here with no timeout and stays held until unInit releases it, so each
     * instance must be un-initialized to let the screen dim again.
     */
    public VoipSmallWindow(final String userName, boolean outgoingCall, boolean videoCall, int largeIcon) {
        this.mUserName = userName;
        this.mOutCall = outgoingCall;
        this.mVideoCall = videoCall;
        PowerManager powerManager = (PowerManager) YHCApplicationContext.getContext().getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        mWakeLock.acquire();
        this.largeIcon = largeIcon;
    }

    public void showSmallWindow(int arg1 , int status) {

        // Repeating the current state is ignored, so a second show does not rebuild timers and
        // notifications.
        if (mStatus == status) {
            LogUtil.d(TAG, "state unchange");
            return;
        }
        mStatus = status;
        switch (mStatus) {
            case STATE_SHOW_VOICE_WINDOW:
                this.showVoiceTalking();
                LogUtil.d(TAG, "showVoiceTalking");
                break;
            case STATE_REMOVE_WINDOW:
                removeSmallView();
                break;
        }
    }

    public void setVoipTime(long s) {
        // Converts the millisecond argument to whole seconds, e.g. 65400 becomes 65, but the
        // displayed text comes from formatTimer, which reads ConferenceService.getDuration().
        mTime = s / 1000;
        Voip.getMiniWindow().setText(formatTimer());
    }

    public void setWinBg(int state) {
        Voip.getMiniWindow().setWinBackgroud(state);
    }

    /**
     * 闪现通知
     *
     * @param ticker    文本
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void breathEffectNotify(String ticker, String title, String msg,
                                    boolean clearable, int largeIcon) {
        // Assigned later over nt.flags rather than OR-ed in, so FLAG_ONGOING_EVENT ends up the
        // only flag and the notification stays until cancelled by its id.
        final int flag = Notification.FLAG_ONGOING_EVENT;
        NotificationManager mNotificationManager = (NotificationManager) YHCApplicationContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = new Notification.Builder(YHCApplicationContext.getContext());
        mBuilder.setTicker(ticker);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentText(msg);
        mBuilder.setContentTitle(title);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setWhen(System.currentTimeMillis());

        Bitmap bm = BitmapFactory.decodeResource(YHCApplicationContext.getContext().getResources(), largeIcon);
        mBuilder.setLargeIcon(bm);

        Intent intent = new Intent(YHCApplicationContext.getContext(), LiveAnchorActivity.class);
        intent.putExtra("confrunningactivity_is_min_win", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uses this instance's requestCode so its PendingIntent does not collide with others for
        // the same activity.
        PendingIntent mPendingIntent = PendingIntent.getActivity(YHCApplicationContext.getContext(), requestCode,
                intent, 0);
        mBuilder.setContentIntent(mPendingIntent);
        Notification nt = mBuilder.build();
        nt.flags = flag;
        // Id 1 is fixed, so each repost replaces the previous notification; removeSmallView
        // cancels the same id.
        mNotificationManager.notify(1, nt);
    }

    public void removeSmallView() {
        LogUtil.d(TAG, "removeSmallView");
        if (mBaseSmallView != null) {
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mBaseSmallView.getLayoutParams();
            WindowManager wm = (WindowManager) YHCApplicationContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            // The view is un-initialized before removal; removeView throws
            // IllegalArgumentException when the view is not attached, which is logged and ignored.
            mBaseSmallView.uninit();
            try {
                wm.removeView(mBaseSmallView);
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "remove failed" + e.getMessage());
            }
            mBaseSmallView = null;
        }
        // Timers, notification and mini window are cleared even when no view exists, so this can
        // be called repeatedly to reset all minimized-call UI.
        if (mTimerUpdate != null) {
            mTimerUpdate.stopTimer();
        }
        if (mTimerUpdateNotify != null) {
            mTimerUpdateNotify.stopTimer();
        }
        CallNotificationMgr.cancelNotification(1);
        Voip.getMiniWindow().dismiss();
    }

    /**
     * 开始显示语音通话
     */
    private void showVoiceTalking() {
        final Context context = YHCApplicationContext.getContext();
        // Without an application context nothing can be shown, so the state stays recorded but no
        // UI appears.
        if (context == null) {
            return;
        }
     
     
        if (mTime == -1L) {
            mTime = System.currentTimeMillis();
        }
        // Clears any earlier timers, notification and mini window before new ones are created, so
        // two notify timers never run at once.
        removeSmallView();

        mTimerUpdateNotify = new ECTimerHandler(new ECTimerHandler.CallBack() {
    
            @Override
            public boolean onTimerExpired() {
                // Each expiry reposts the notification with the current conference duration, e.g.
                // 125 seconds gives "2:05".
                String str = formatTime(ConferenceService.getDuration());
                breathEffectNotify(str, mUserName, str, false, largeIcon);
                return true;
            }
        }, true);
        mTimerUpdateNotify.startTimer(5 * 1000);

        String texts = formatTime(ConferenceService.getDuration());
        // Posts once immediately so the notification does not wait for the first 5-second tick.
        breathEffectNotify(texts, mUserName, texts, false, largeIcon);
      
            LogUtil.d(TAG, "showMini");
            // Created to refresh the mini window text with the duration on each expiry.
            mTimerUpdate = new ECTimerHandler(new ECTimerHandler.CallBack() {
                @Override
                public boolean onTimerExpired() {
                    Voip.getMiniWindow().setText(formatTimer());
                    return true;
                }
            }, true);

            Intent intent = new Intent(context, LiveAnchorActivity.class);
            intent.putExtra("confrunningactivity_is_min_win", true);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Voip.getMiniWindow().addVoiceMiniWindow(intent);
            // Shows a tap prompt in place of the timer text once the window is added.
            Voip.getMiniWindow().setText("点击进入");

     
    }

    private static void showMsg(int msgId) {
        Context context = YHCApplicationContext.getContext();
        Toast.makeText(context, context.getString(msgId), Toast.LENGTH_LONG).show();
    }

    private String formatNotifyTimer() {
        // Treats mTime as a seconds timestamp; when it is still -1 the elapsed time is forced to
        // 0.
        int timer = (int) ((System.currentTimeMillis() / 1000) - mTime);
        if (mTime == -1) {
            timer = 0;
        }
        String base = YHCApplicationContext.getContext().getString(R.string.phone_voice_is_talking_tip);
        // One hour or more adds an hours field: 4000 seconds gives "1:06:40", while 125 gives
        // "2:05", each appended after the tip text and four spaces.
        if (timer >= 3600) {
            base += String.format(Locale.US, "    %d:%02d:%02d", timer / 3600, (timer % 3600) / 60, (timer % 60));
        } else {
            base += String.format(Locale.US, "    %d:%02d", timer / 60, (timer % 60));
        }
        return base;
    }

    private String formatTimer() {
        long timer = ConferenceService.getDuration();
        return formatTime(timer);
    }

    /**
     * Treats timer as seconds: 3725 becomes "1:02:05" and 59 becomes "0:59"; minutes are not
     * zero-padded.
     */
    private String formatTime(long timer) {
        String base = "";
        if (timer >= 3600) {
            base = String.format(Locale.US, "%d:%02d:%02d", timer / 3600, (timer % 3600) / 60, (timer % 60));
        } else {
            base = String.format(Locale.US, "%d:%02d", timer / 60, (timer % 60));
        }
        return base;
    }

    public final void unInit() {
        LogUtil.d(TAG, "unInit");
        // Checking isHeld first avoids releasing a lock that is no longer held, which WakeLock
        // rejects with an exception.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        removeSmallView();
        if (mTimerUpdate != null) {
            mTimerUpdate.stopTimer();
        }
        if (mTimerUpdateNotify != null) {
            mTimerUpdateNotify.stopTimer();
        }
        // Reset to 0 so a later showSmallWindow with either state code is not dropped as
        // unchanged.
        mStatus = 0;
        CallNotificationMgr.cancelNotification(40);
        mCaptureView = null;
    }
}
