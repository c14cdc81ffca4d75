/*
 * Keeps an auto-hang-up timer for a voice meeting in step with participant changes. While the
 * service exists it listens on the event bus for JoinEvent. Types 2 to 4 set or adjust a
 * participant count. When that count reaches exactly one, a ten-minute wakeup alarm aimed at
 * AlarmReceiver is scheduled; any other count cancels it. Type 5 closes the call at once through
 * closeAgora2, which either notifies the server and quits or only leaves the channel.
 */
package com.dornemex.eas.eclite.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.push.PushUtils;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.agvoice.AgoraVoiceActivity;
import com.melvenix.android.ui.agvoice.JoinEvent;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.message.MCallRequest;
import com.dornemex.eas.eclite.message.MCallResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.squareup.otto.Subscribe;

import java.util.List;

public class AgoraService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Participant count as last seen from JoinEvent. It stays -1 until a type 2 event arrives, and
     * closeAgora2 treats that -1 like a single participant.
     */
    private int count = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        registAgoraEvent();
    }

    /**
     * Set just before an alarm is scheduled so the same count-of-one check does not schedule it
     * again. cancelAlarmReceiver and event types 5 and 7 clear it, and type 2 clears it at the end
     * of its case.
     */
    private boolean isOpen = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed, which runs onCreate and the bus
        // registration again. This compatibility mode does not promise another onStartCommand
        // call.
        return START_STICKY_COMPATIBILITY;
    }


    @Override
    public void onDestroy() {
        unRegistAgoraEvent();
        super.onDestroy();
    }

    public void registAgoraEvent() {
        BusProvider.register(this);
    }

    public void unRegistAgoraEvent() {
        BusProvider.unregister(this);
    }

    @Subscribe
    public void onJoinEvent(JoinEvent event) {
        // Example: type 2 with two accounts sets count to 2 and schedules nothing. A following
        // type 4 drops it to 1 and schedules the alarm. A type 3 then raises it to 2, the check
        // fails, and the alarm is cancelled.
        switch (event.getType()) {
            case 2:
                count = event.getAccounts().length;
                if (count == 1 && !isOpen) {
                    isOpen = true;
                    startTimerTaskAutoCloseAgora();
                }
                // Cleared whichever branch ran, so after a type 2 event the next count of one from
                // type 3 or 4 can schedule again.
                isOpen = false;
                break;
            case 3:
                ++count;
                if (count == 1 && !isOpen) {
                    isOpen = true;
                    startTimerTaskAutoCloseAgora();
                } else {
                    // Any count other than one cancels the pending alarm and clears isOpen. A
                    // repeated count of one while isOpen is set also lands here.
                    cancelAlarmReceiver(this);
                }
                break;
            case 4:
                --count;
                if (count == 1 && !isOpen) {
                    isOpen = true;
                    startTimerTaskAutoCloseAgora();
                } else {
                    cancelAlarmReceiver(this);
                }
                break;
            case 5:
                isOpen = false;
                closeAgora2();
                break;
            case 6:
                cancelAlarmReceiver(this);
                break;
            // Type 7 is the event AlarmReceiver posts after its own close, so only the flag needs
            // resetting here.
            case 7:
                isOpen = false;
                break;
        }
    }

    public static void startService(Context context) {
        // The service is started only while HomeMainFragmentActivity reports a live instance;
        // otherwise the call is just logged.
        if (HomeMainFragmentActivity.getSelfAct() != null) {
            Intent intent = new Intent(context, AgoraService.class);
            context.startService(intent);
        } else {
            PushUtils.logcat("AgoraVoiceActivity startService 无效");
        }
    }

    public static void stopService(Context context) {
        try {
            Intent intent = new Intent(context, AgoraService.class);
            context.stopService(intent);
        } catch (Exception e) {
            KLog.e("AgoraService", e.getMessage(), e.fillInStackTrace());
        }
    }

    private void startTimerTaskAutoCloseAgora() {
        AlarmManager mManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        int anHour = 10 * (60 * 1000);// 这是10分钟的毫秒数
        // ELAPSED_REALTIME_WAKEUP fires 600000 ms from now even if the device sleeps, and
        // wall-clock changes do not move it.
        long triggerAtTime = SystemClock.elapsedRealtime() + anHour;
        Intent i = new Intent(this, AlarmReceiver.class);
        // Request code 0 and an intent to AlarmReceiver make this PendingIntent match the one
        // cancelAlarmReceiver builds. Setting an alarm with a matching PendingIntent replaces the
        // earlier one rather than adding a second.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
        mManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAtTime, pi);
    }


    public void cancelAlarmReceiver(Context ctx) {
        isOpen = false;
        AlarmManager am = getAlarmManager(ctx);
        Intent intent = new Intent(ctx, AlarmReceiver.class);
        // Built with the same component and request code as in startTimerTaskAutoCloseAgora, so
        // AlarmManager treats it as the same PendingIntent and can cancel that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
        am.cancel(pendingIntent);
    }

    public static AlarmManager getAlarmManager(Context ctx) {
        return (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
    }


    private void closeAgora() {
        isOpen = false;
        // When the voice activity is on top of the foreground task, only quitMeeting runs and the
        // server notification in changeSession is skipped.
        if (isForeground(AgoraVoiceActivity.getSelfAct(), AgoraVoiceActivity.class.getName())) {
            getAgora().quitMeeting(Me.get().getIdByCallOrganizer(getCallOrganizer()));
        } else {
            closeAgora2();
        }
    }

    /***
     * 切换会话关闭声网 挂断电话
     */
    private void closeAgora2() {
        // count <= 1 also covers the initial -1, so without any type 2 event the server is still
        // notified before quitting. With two or more participants this client only leaves the
        // channel.
        if (count <= 1) {
            changeSession();
        } else {
            getAgora().channelLeave();
        }
    }

    private Agora getAgora() {
        return Agora.getInstance();
    }


    public String getCallOrganizer() {
        // Falls back to the current user's id when the group has no call organizer set.
        return getAgora().getGroup().mCallOrganizer == null ? Me.get().id : getAgora().getGroup().mCallOrganizer;
    }


    private boolean isForeground(Context context, String className) {
        boolean isForeground = false;
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched, and the match is on the class name of its top activity. A
        // null or empty list yields false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return isForeground;
    }


    public void changeSession() {
        // The server call runs on a TaskManager worker, not on the caller's thread; run and
        // success share mCallResponse.
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            MCallResponse mCallResponse = new MCallResponse();

            @Override
            public void success(Object data) {
                if (mCallResponse.isOk()) {
                }
            }

            @Override
            public void run(Object data) throws AbsException {
                MCallRequest mCallRequest = new MCallRequest();
                mCallRequest.setGroupId(getAgora().getGroupId());
                mCallRequest.setChannelId(getAgora().getChannelId());
                mCallRequest.setMeetingId(getAgora().getGroup().meetingId);
                mCallRequest.setStatus(0);
                // If doRemote throws AbsException, run ends here and neither quitMeeting nor
                // channelLeave is reached.
                HttpRemoter.doRemote(mCallRequest, mCallResponse);
                try {
                    // Waits one second after the request before quitting. An interrupt only prints
                    // the trace, and the quit still happens.
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getAgora().quitMeeting(Me.get().getIdByCallOrganizer(getAgora().getOrganizer()));
                getAgora().channelLeave();
            }

            @Override
            public void fail(Object data, AbsException exception) {
            }
        });
    }
}
