package com.melvenix.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.activity.MobileSignReminderDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每分钟一次的闹钟：到了设置的上班或下班提醒时间（HH:mm）时弹出签到提醒
 */
public class SignRemind_Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String now = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        String status = null;
        if (UserPrefs.ms_getStartworkOn() && now.equals(UserPrefs.ms_getStartworkTime())) {
            status = "isStartworkTime";
        } else if (UserPrefs.ms_getEndworkOn() && now.equals(UserPrefs.ms_getEndworkTime())) {
            status = "isEndworkTime";
        }
        if (status != null) {
            context.startActivity(new Intent(context, MobileSignReminderDialog.class)
                    .putExtra("TIME_TO_SIGN", status).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
