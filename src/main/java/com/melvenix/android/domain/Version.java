/*
 * Holds update information read from one of two version files. The client file fills every field,
 * while the hybrid-package file fills only the version, URL and description.
 */
package com.melvenix.android.domain;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 版本信息：安卓客户端版本文件（constructResponse）或混合包版本文件（constructResponse1）
 */
public class Version implements Serializable {

    private static final long serialVersionUID = 1L;

    public String lastestVersion;
    public String lastestBuildNo;
    public String lastestVersionCode;
    public String lastestVersionFileUrl;
    public String desc;
    public String commentUrl;
    /** 强制升级：本地构建号低于此值时必须升级 */
    public int updatePolicy;

    public Version() {
    }

    /** 客户端版本文件：{lastestVersion, lastestBuildNo, lastestVersionCode, lastestVersionFileUrl, desc, commentUrl, updatePolicy} */
    public static Version constructResponse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Version v = new Version();
        v.lastestVersion = json.optString("lastestVersion", null);
        v.lastestBuildNo = json.optString("lastestBuildNo", null);
        v.lastestVersionCode = json.optString("lastestVersionCode", null);
        v.lastestVersionFileUrl = json.optString("lastestVersionFileUrl", null);
        v.desc = json.optString("desc", null);
        v.commentUrl = json.optString("commentUrl", null);
        // If updatePolicy is missing, it becomes 0, and a build number can never be below 0.
        v.updatePolicy = json.optInt("updatePolicy", 0);
        return v;
    }

    /** 混合包版本文件：{version, url, desc} */
    public static Version constructResponse1(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The build number, version code and comment URL stay null here, and updatePolicy stays 0.
        Version v = new Version();
        v.lastestVersion = json.optString("version", null);
        v.lastestVersionFileUrl = json.optString("url", null);
        v.desc = json.optString("desc", null);
        return v;
    }
}
