/*
 * Runs when the ten-minute alarm scheduled by AgoraService fires. It reads the current participant
 * count from the Agora singleton and closes the call. It then posts a JoinEvent of type 7 on the
 * main thread so subscribers learn of the automatic close. Closing follows the same rules as in
 * AgoraService: quitMeeting alone when the voice activity is in front. Otherwise it notifies the
 * server and quits when at most one participant remains, or just leaves the channel.
 */
package com.dornemex.eas.eclite.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.agvoice.AgoraVoiceActivity;
import com.melvenix.android.ui.agvoice.JoinEvent;
import com.melvenix.android.util.BusProvider;
import com.dornemex.eas.eclite.message.MCallRequest;
import com.dornemex.eas.eclite.message.MCallResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * The meeting's participant count when the alarm came; closeAgora2 ends the meeting for all
     * only when one participant (or none) is left.
     */
    private int count = -1;

    //定时广播到达时结束声网,并发送自动结束的事件
    @Override
    public void onReceive(Context context, Intent intent) {
        // The count must be read before closeAgora, because closeAgora2 branches on it.
        count = getAgora().getCount();
        closeAgora();
        // Posted as soon as the close has been started. On the changeSession path the network
        // request and quit may still be running on the worker.
        BusProvider.postOnMain(new JoinEvent(7));
    }


    private void closeAgora() {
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
        // Example: with a count of 1 the server is told and the meeting is quit; with 3 only this
        // client leaves the channel.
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
        // Uses the current user's id when the group has no call organizer.
        return getAgora().getGroup().mCallOrganizer == null ? Me.get().id : getAgora().getGroup().mCallOrganizer;
    }


    private boolean isForeground(Context context, String className) {
        boolean isForeground = false;
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares against the top activity of the single most recent task. A null context, an
        // empty name or an empty list all give false.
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
                // An AbsException from doRemote ends run here, skipping the quit and leave. An
                // interrupted sleep is only printed, and the quit still follows.
                HttpRemoter.doRemote(mCallRequest, mCallResponse);
                try {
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
