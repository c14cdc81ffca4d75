/*
 * Posts and cancels one status-bar notification under an id fixed at construction, so each post
 * replaces the previous one with that id. From Android O on, a notification needs a channel; it is
 * created lazily on the first post, under one shared channel id. Sound, vibration and lights are
 * requested through the defaults bit mask.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏：一个 NotifyUtil 管理一个通知 id
 */
public class NotifyUtil {

    /**
     * Shared by every NotifyUtil instance, so all of them post into the same channel.
     */
    private static final String CHANNEL_ID = "conf_notify";

    private final Context mContext;
    private final int mNotifyId;
    private final NotificationManager mManager;

    public NotifyUtil(Context context, int id) {
        this.mContext = context;
        this.mNotifyId = id;
        this.mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 单行普通通知
     */
    public void notify_normal_singline(PendingIntent pendingIntent, int smallIcon, String ticker,
                                       String title, String content, boolean sound, boolean vibrate, boolean lights) {
        // Channels exist only from O on. Creation is skipped once the channel is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mManager.getNotificationChannel(CHANNEL_ID) == null) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "会议通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Each flag ORs in its own bit. For example, sound and lights alone give DEFAULT_SOUND |
        // DEFAULT_LIGHTS, and all false leaves 0, so no defaults are requested.
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        Notification notification = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .build();
        // Reusing mNotifyId replaces any notification this instance posted before.
        mManager.notify(mNotifyId, notification);
    }

    /**
     * Removes only this instance's id. setAutoCancel also removes the notification when it is
     * tapped.
     */
    public void clear() {
        mManager.cancel(mNotifyId);
    }
}
