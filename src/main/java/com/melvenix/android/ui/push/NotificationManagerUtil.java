/*
 * Looks up the system NotificationManager through the application-wide context from
 * MelvenixApplication. Callers therefore need no Context of their own.
 */
package com.melvenix.android.ui.push;

import android.app.NotificationManager;
import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;

/**
 * 系统通知管理器
 */
public class NotificationManagerUtil {

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) MelvenixApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
