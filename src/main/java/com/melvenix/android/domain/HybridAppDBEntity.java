/*
 * Describes one downloaded H5 app package as a bean with getters and setters. It covers the app id
 * and version, the environment, the download, asset and unzip flags, where the zip and its
 * unzipped files live, the download URL, the first page to load, the server path to intercept and
 * the routing table. No setter checks its value, so any combination of flags and paths can be
 * stored.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 一个混合（H5）应用包：应用 id、版本、环境、下载/解压状态、zip 路径、入口地址、拦截的服务器路径、路由（JSON）
 */
public class HybridAppDBEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;
    /**
     * This is a boxed Integer, so it can be null. Unboxing a null from getVersion into an int
     * throws a NullPointerException.
     */
    private Integer version;
    private boolean download;
    private boolean isAssert;
    private boolean unZip;
    private String unZipDir;
    private String downloadUrl;
    private String env;
    private String zipPath;
    private String baseServerPath;
    private String firstLoadUrl;
    /**
     * The routing table is stored as raw JSON text and is not parsed in this class.
     */
    private String routers;
    private String md5;

    /** 下载包的 MD5 */
    public String getMD5() {
        // This class has no setter for md5, so the value can only come from serialization or
        // reflection.
        return md5;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isAssert() {
        return isAssert;
    }

    public void setAssert(boolean isAssert) {
        this.isAssert = isAssert;
    }

    public boolean isUnZip() {
        return unZip;
    }

    public void setUnZip(boolean unZip) {
        this.unZip = unZip;
    }

    public String getUnZipDir() {
        return unZipDir;
    }

    public void setUnZipDir(String unZipDir) {
        this.unZipDir = unZipDir;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getBaseServerPath() {
        return baseServerPath;
    }

    public void setBaseServerPath(String baseServerPath) {
        this.baseServerPath = baseServerPath;
    }

    public String getFirstLoadUrl() {
        return firstLoadUrl;
    }

    public void setFirstLoadUrl(String firstLoadUrl) {
        this.firstLoadUrl = firstLoadUrl;
    }

    public String getRouters() {
        return routers;
    }

    public void setRouters(String routers) {
        this.routers = routers;
    }

}
