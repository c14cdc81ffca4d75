/*
 * Builds server addresses from manifest meta-data, falling back to built-in defaults. Each value
 * is read by setting through the process Application, and getMelveNixIp puts the scheme chosen by
 * useHttps in front of ip.
 */
package com.melvenix.android.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 服务器地址等配置，取自 AndroidManifest 的 meta-data：
 * melvenix.server.ip（主机[:端口][/路径]，不带协议）、melvenix.server.https、melvenix.xt.http、melvenix.xt.socket
 */
public class MelvenixConfiguration {

    public static final int notification_ID_FOR_UPGRADE = 0x1001;

    /** 工作台服务器（主机[:端口][/路径]） */
    public static String ip = setting("melvenix.server.ip", "127.0.0.1:18080/melvenix");
    /** 工作台服务器是否走 https */
    public static boolean useHttps = "true".equals(setting("melvenix.server.https", "false"));

    public static String getMelveNixIp() {
        return (useHttps ? "https://" : "http://") + ip;
    }

    /** 讯通（消息）服务器的 HTTP 地址 */
    public static String getXtHttpUrl() {
        return setting("melvenix.xt.http", getMelveNixIp() + "/xt");
    }

    /** 讯通推送 web socket 的地址（ws://主机:端口） */
    public static String getXtSocketIp() {
        return setting("melvenix.xt.socket", "ws://127.0.0.1:18081");
    }

    private static String setting(String name, String def) {
        try {
            Context c = MelvenixApplication.getContext();
            ApplicationInfo info = c.getPackageManager().getApplicationInfo(c.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object v = meta == null ? null : meta.get(name);
            // Any meta-data type, such as a boolean true, is turned into text, which is why
            // useHttps compares with the string "true". A missing bundle, a missing key or a
            // failed lookup gives def.
            return v == null ? def : String.valueOf(v);
        } catch (Exception e) {
            return def;
        }
    }
}
