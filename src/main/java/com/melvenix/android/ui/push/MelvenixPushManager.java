/*
 * Starts push delivery through PushUtils. It passes the application context, so no Activity is
 * held, and null as the second argument.
 */
package com.melvenix.android.ui.push;

import android.content.Context;

import com.melvenix.android.push.PushUtils;

/**
 * 登录后注册推送：连上讯通的 web socket 推送
 */
public class MelvenixPushManager {

    public static void registerPush(Context context) {
        PushUtils.startPush(context.getApplicationContext(), null);
    }
}
