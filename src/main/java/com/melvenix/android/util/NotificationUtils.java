/*
 * Removes a posted notification by its id, and does nothing when the notification service is
 * unavailable.
 */
package com.melvenix.android.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知栏
 */
public class NotificationUtils {

    public static void cancelNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }
}
