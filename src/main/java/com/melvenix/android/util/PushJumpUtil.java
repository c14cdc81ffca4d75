/*
 * Routes a notification tap that reached the main screen on to the check-in screen.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 点通知进主界面后，按通知的目标类型（NOTIFICATION_TARGET_TYPE）打开对应界面：MS 为签到
 */
public class PushJumpUtil {

    static final String MOBILE_SIGN_ACTIVITY = "com.melvenix.android.ui.activity.MobileCheckInActivity";

    public static void jumpToAppointedActivity(Activity activity, Intent intent) {
        String type = intent == null ? null : intent.getStringExtra("NOTIFICATION_TARGET_TYPE");
        if ("MS".equals(type)) {
            // Removing the extra stops the same intent from triggering the jump again. Any other
            // type, or no type, does nothing.
            intent.removeExtra("NOTIFICATION_TARGET_TYPE");
            // The target screen is started by its class name string.
            activity.startActivity(new Intent().setClassName(activity, MOBILE_SIGN_ACTIVITY));
        }
    }
}
