/*
 * Starts a service repeatedly through AlarmManager and cancels it later. Both methods build the
 * same intent with request code 0, and extras are ignored when pending intents are matched. A
 * polling job is therefore identified by its service class and action alone.
 */
package com.melvenix.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 用闹钟每隔若干秒启动一次服务（轮询），以服务类与 action 区分
 */
public class PollingUtils {

    /** 立即启动 cls，之后每 seconds 秒一次；extras 为 groupId、room */
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action,
                                           String groupId, String room) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        intent.putExtra("groupId", groupId);
        intent.putExtra("room", room);
        // A second start for the same class and action updates the extras and replaces the earlier
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The first run is now, and ELAPSED_REALTIME does not wake a sleeping device. For example,
        // 30 seconds gives a 30000 ms interval, computed as a long.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                seconds * 1000L, pendingIntent);
    }

    /** 取消 cls、action 的轮询并停止服务 */
    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancels the alarm first, so no new start arrives after the running service is stopped.
        manager.cancel(pendingIntent);
        context.stopService(intent);
    }
}
