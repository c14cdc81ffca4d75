/*
 * Keeps process-wide runtime state in static fields: the unread Count, the background flag, and
 * temporary token and network values. When one of those temporary values is set and non-empty, it
 * takes precedence over the one saved in UserPrefs.
 */
package com.melvenix.android.config;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.Count;
import com.melvenix.android.domain.User;

/**
 * 运行时状态：当前用户、网络（公司）、未读计数、前后台
 */
public class RuntimeConfig {

    public static boolean activityVisible;
    public static boolean isJustCreateEnterprise;

    private static Count sCount = new Count();
    private static boolean sOnBackground;
    /**
     * Setting sTmpToken or sTmpNetwork to null or an empty string makes getToken or getNetwork
     * fall back to UserPrefs again.
     */
    private static String sTmpToken;
    private static String sTmpTokenSecret;
    private static String sTmpNetwork;

    public static User getUser() {
        return UserPrefs.getUser();
    }

    /** 当前网络（公司）标识：登录流程中的临时值优先 */
    public static String getNetwork() {
        return TextUtils.isEmpty(sTmpNetwork) ? UserPrefs.getNetworkId() : sTmpNetwork;
    }

    public static Count getCount() {
        return sCount;
    }

    public static void setCount(Count count) {
        sCount = count;
    }

    /** 收件箱与邀请的未读数 */
    public static long getUnreadMessage() {
        // setCount may store null, so a null count reads as zero; for example, inbox 3 and invite
        // 2 give 5.
        return sCount == null ? 0 : sCount.getInbox_count() + sCount.getInvite_count();
    }

    public static void setOnBackgroup(boolean onBackground) {
        sOnBackground = onBackground;
    }

    public static boolean isOnBackgroup() {
        return sOnBackground;
    }

    public static void setTmpToken(String token) {
        sTmpToken = token;
    }

    public static void setTmpTokenSecret(String tokenSecret) {
        sTmpTokenSecret = tokenSecret;
    }

    public static void setTmpNetwork(String network) {
        sTmpNetwork = network;
    }

    /** 请求用的令牌：登录流程中的临时值优先 */
    public static String getToken() {
        return TextUtils.isEmpty(sTmpToken) ? UserPrefs.getToken() : sTmpToken;
    }
}
