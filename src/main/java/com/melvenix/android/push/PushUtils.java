package com.melvenix.android.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送：web socket 连接的起停，收到的命令交给两个处理服务
 * （"message" 表示有新消息/群组变化，交 GetGroupListService；其余命令交 GetCommonMsgService）
 */
public class PushUtils {

    public static final String WEBSOCKET_URI = "/xuntong/websocket";

    private static final String TAG = "PushUtils";
    private static final String COMMON_MSG_SERVICE = "com.melvenix.android.push.GetCommonMsgService";
    private static final String GROUP_LIST_SERVICE = "com.melvenix.android.push.GetGroupListService";

    private static PushBaseTask sPush;

    public static void logcat(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** 连上推送（已连上或连接中则不重复） */
    public static synchronized PushBaseTask startPush(Context context, ConnetListener listener) {
        if (sPush != null && (sPush.isOpen() || sPush.isConnecting())) {
            return sPush;
        }
        sPush = new OKHttpWSPush();
        sPush.start(listener);
        return sPush;
    }

    public static synchronized void stopPush() {
        if (sPush != null) {
            sPush.stop();
            sPush = null;
        }
    }

    /** 按 cmd 把一条推送交给对应的服务 */
    public static void dispatchMessage(Context context, String msg) {
        String cmd;
        String lastUpdateTime;
        try {
            JSONObject json = new JSONObject(msg);
            cmd = json.optString("cmd");
            lastUpdateTime = json.optString("lastUpdateTime");
        } catch (JSONException e) {
            logcat("not a push command: " + msg);
            return;
        }
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        if ("message".equals(cmd)) {
            startGetGroupListService(context, lastUpdateTime);
        } else {
            startGetCommonMsgService(context, msg);
        }
    }

    public static void startGetCommonMsgService(Context context, String message) {
        context.startService(new Intent().setClassName(context, COMMON_MSG_SERVICE).putExtra("message", message));
    }

    public static void startGetGroupListService(Context context, String lastUpdateTime) {
        context.startService(new Intent().setClassName(context, GROUP_LIST_SERVICE).putExtra("lastUpdateTime", lastUpdateTime));
    }

    public static void stopGetCommonMsgService(Context context) {
        context.stopService(new Intent().setClassName(context, COMMON_MSG_SERVICE));
    }

    public static void stopGetGroupListService(Context context) {
        context.stopService(new Intent().setClassName(context, GROUP_LIST_SERVICE));
    }
}
