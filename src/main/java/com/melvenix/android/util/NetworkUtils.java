/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. A
 * missing service or no active network counts as disconnected.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 有可用的网络连接 */
    public static boolean isNetConnect(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** 有可用的网络连接（含 CMWAP 等接入方式） */
    public static boolean isNetConnectCMWAP(Context context) {
        // Gives exactly the same answer as isNetConnect.
        return isNetConnect(context);
    }

    /** 当前连接是 Wi-Fi */
    public static boolean isWifiOpen(Context context) {
        NetworkInfo info = activeInfo(context);
        // A connected mobile network gives false here, even when Wi-Fi is switched on but not in
        // use.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
