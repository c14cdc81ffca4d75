/*
 * Records usage events, screen resume and pause, and errors to the log. reportErrorToSelfServer
 * also posts the error to the app's server as a feedback entry.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;

/**
 * 行为统计与错误上报：事件写日志；错误以反馈的形式报给自己的服务器
 */
public class TrackUtil {

    private static final String TAG = "TrackUtil";

    public static void traceEvent(Context context, String event) {
        // Events only go to the log, under TAG.
        Log.i(TAG, "event " + event);
    }

    public static void traceEvent(Context context, String event, String label) {
        Log.i(TAG, "event " + event + " " + label);
    }

    public static void traceActivityrResume(Activity activity) {
        // Logs the screen's simple class name.
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void traceActivityrPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void reportError(Context context, String error) {
        // String.valueOf keeps a null error loggable, as "null".
        Log.e(TAG, String.valueOf(error));
    }

    /** 把错误作为一条反馈发到服务器（/users/feedback.json，subType=error） */
    public static void reportErrorToSelfServer(Context context, String title, String content) {
        Log.e(TAG, title + ": " + content);
        HttpClientKDCommonPostPacket packet = new HttpClientKDCommonPostPacket(true);
        packet.mHttpParameters.put("title", title);
        packet.mHttpParameters.put("content", content);
        packet.mHttpParameters.put("subType", "error");
        packet.mInterfaceUrl = "/users/feedback.json";
        // No callback is passed, so the reply and any failure are not handled here; the error is
        // already logged above before sending.
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, context, null);
    }
}
