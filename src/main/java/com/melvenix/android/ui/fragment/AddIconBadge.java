/*
 * Asks the launcher, through a broadcast, to put a number on the app icon of a given launcher
 * activity.
 */
package com.melvenix.android.ui.fragment;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标（小米桌面）
 */
public class AddIconBadge {

    public static final String ACTION_APPLICATION_MESSAGE_UPDATE = "android.intent.action.APPLICATION_MESSAGE_UPDATE";

    /** 在启动页 launcherClass 的图标上显示 count，0 为清除 */
    public static void xiaoMiIconBadge(Context context, Class<?> launcherClass, int count) {
        Intent intent = new Intent(ACTION_APPLICATION_MESSAGE_UPDATE);
        intent.putExtra("android.intent.extra.update_application_component_name",
                context.getPackageName() + "/" + launcherClass.getName());
        // A count of 0 or less sends empty text, which clears the badge; a count of 5 sends "5".
        intent.putExtra("android.intent.extra.update_application_message_text", count > 0 ? String.valueOf(count) : "");
        context.sendBroadcast(intent);
    }
}
