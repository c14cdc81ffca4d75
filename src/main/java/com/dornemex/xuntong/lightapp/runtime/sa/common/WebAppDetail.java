/*
 * Serializable value object describing one H5 app: its id, server base path, first local page, zip
 * download URL, version, zip file path and three status flags. Each field has a getter and a
 * setter. equals, hashCode and toString all read the same nine fields in the same order, so two
 * details are equal only when every field matches.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common;

/**
 * H5应用详情 包括H5应用的一些基础信息Entity
 */
public class WebAppDetail implements java.io.Serializable {

    /**
     * Strings start empty rather than null and flags start false, so a fresh instance only reaches
     * the null branches of equals and hashCode after a setter is given null. The version starts at
     * 0 and the first page has a default file name.
     */
    public WebAppDetail() {
        mAppId = "";
        mBaseServerPath = "";
        mFirstLoadUrl = "index1.html";
        mDownloadUrl = "";
        mVersion = 0;
        mZipFilePath = "";
        bAssert = false;
        bUnZip = false;
        bDownload = false;
    }

    /**
     * AppId(唯一)
     */
    private String mAppId;

    /**
     * 基本服务器Path(不包含index.html)
     */
    private String mBaseServerPath;

    /**
     * 本地加载的首页路径
     */
    private String mFirstLoadUrl;

    /**
     * ZIP包下载地址
     */
    private String mDownloadUrl;

    /**
     * 当前版本
     */
    private Integer mVersion;

    /**
     * zip包存放路径
     */
    private String mZipFilePath;

    /**
     * 是否已向来源于Asset目录
     */
    private boolean bAssert;

    /**
     * 是否已解压
     */
    private boolean bUnZip;

    /**
     * 是否已下载
     */
    private boolean bDownload;

    /**
     * Called on the other object inside equals. A subclass can override it to return false for
     * plain WebAppDetail instances, which keeps equality symmetric between parent and subclass.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof WebAppDetail;
    }

    @Override
    public boolean equals(final Object o) {
        // The same reference matches at once; null and objects of other types fail the instanceof
        // test below.
        if (o == this) return true;
        if (!(o instanceof WebAppDetail)) return false;
        final WebAppDetail other = (WebAppDetail) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$mAppId = this.getAppId();
        final Object other$mAppId = other.getAppId();
        // Each object field is compared null-safely: two nulls match, one null does not, and
        // otherwise String or Integer equals decides, so two distinct Integer objects holding 200
        // still match.
        if (this$mAppId == null ? other$mAppId != null : !this$mAppId.equals(other$mAppId)) return false;
        final Object this$mBaseServerPath = this.getBaseServerPath();
        final Object other$mBaseServerPath = other.getBaseServerPath();
        if (this$mBaseServerPath == null ? other$mBaseServerPath != null : !this$mBaseServerPath.equals(other$mBaseServerPath))
            return false;
        final Object this$mFirstLoadUrl = this.getFirstLoadUrl();
        final Object other$mFirstLoadUrl = other.getFirstLoadUrl();
        if (this$mFirstLoadUrl == null ? other$mFirstLoadUrl != null : !this$mFirstLoadUrl.equals(other$mFirstLoadUrl))
            return false;
        final Object this$mDownloadUrl = this.getDownloadUrl();
        final Object other$mDownloadUrl = other.getDownloadUrl();
        if (this$mDownloadUrl == null ? other$mDownloadUrl != null : !this$mDownloadUrl.equals(other$mDownloadUrl))
            return false;
        final Object this$mVersion = this.getVersion();
        final Object other$mVersion = other.getVersion();
        if (this$mVersion == null ? other$mVersion != null : !this$mVersion.equals(other$mVersion)) return false;
        final Object this$mZipFilePath = this.getZipFilePath();
        final Object other$mZipFilePath = other.getZipFilePath();
        if (this$mZipFilePath == null ? other$mZipFilePath != null : !this$mZipFilePath.equals(other$mZipFilePath))
            return false;
        // The three flags are compared last as plain booleans.
        if (this.isAssert() != other.isAssert()) return false;
        if (this.isUnZip() != other.isUnZip()) return false;
        if (this.isDownload() != other.isDownload()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals, so equal objects always get equal hashes,
        // and int overflow simply wraps. A null field adds 43, a true flag adds 79 and a false
        // flag adds 97.
        final int PRIME = 59;
        int result = 1;
        final Object $mAppId = this.getAppId();
        // Worked start: an empty id hashes to 0, so result becomes 1*59+0=59, and an empty base
        // path then gives 59*59+0=3481.
        result = result * PRIME + ($mAppId == null ? 43 : $mAppId.hashCode());
        final Object $mBaseServerPath = this.getBaseServerPath();
        result = result * PRIME + ($mBaseServerPath == null ? 43 : $mBaseServerPath.hashCode());
        final Object $mFirstLoadUrl = this.getFirstLoadUrl();
        result = result * PRIME + ($mFirstLoadUrl == null ? 43 : $mFirstLoadUrl.hashCode());
        final Object $mDownloadUrl = this.getDownloadUrl();
        result = result * PRIME + ($mDownloadUrl == null ? 43 : $mDownloadUrl.hashCode());
        final Object $mVersion = this.getVersion();
        // An Integer's hash is its int value, so the default version 0 contributes 0.
        result = result * PRIME + ($mVersion == null ? 43 : $mVersion.hashCode());
        final Object $mZipFilePath = this.getZipFilePath();
        result = result * PRIME + ($mZipFilePath == null ? 43 : $mZipFilePath.hashCode());
        // Because the hash reads mutable fields, changing any of them after the object is stored
        // as a key in a hash-based set or map leaves it unfindable there.
        result = result * PRIME + (this.isAssert() ? 79 : 97);
        result = result * PRIME + (this.isUnZip() ? 79 : 97);
        result = result * PRIME + (this.isDownload() ? 79 : 97);
        return result;
    }

    public String getAppId() {
        return this.mAppId;
    }

    public String getBaseServerPath() {
        return this.mBaseServerPath;
    }

    public String getFirstLoadUrl() {
        return this.mFirstLoadUrl;
    }

    public String getDownloadUrl() {
        return this.mDownloadUrl;
    }

    /**
     * Returns the boxed value, which can be null after setVersion(null); unboxing that null throws
     * NullPointerException.
     */
    public Integer getVersion() {
        return this.mVersion;
    }

    public String getZipFilePath() {
        return this.mZipFilePath;
    }

    public boolean isAssert() {
        return this.bAssert;
    }

    public boolean isUnZip() {
        return this.bUnZip;
    }

    public boolean isDownload() {
        return this.bDownload;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public void setAssert(boolean bAssert) {
        this.bAssert = bAssert;
    }

    public void setBaseServerPath(String mBaseServerPath) {
        this.mBaseServerPath = mBaseServerPath;
    }

    public void setDownload(boolean bDownload) {
        this.bDownload = bDownload;
    }

    public void setDownloadUrl(String mDownloadUrl) {
        this.mDownloadUrl = mDownloadUrl;
    }

    public void setFirstLoadUrl(String mFirstLoadUrl) {
        this.mFirstLoadUrl = mFirstLoadUrl;
    }

    public void setUnZip(boolean bUnZip) {
        this.bUnZip = bUnZip;
    }

    public void setVersion(Integer mVersion) {
        this.mVersion = mVersion;
    }

    public void setZipFilePath(String mZipFilePath) {
        this.mZipFilePath = mZipFilePath;
    }

    @Override
    public String toString() {
        // Labels each value with its internal field name, such as mAppId or bAssert, not with the
        // getter name.
        return "WebAppDetail(mAppId=" + this.getAppId() + ", mBaseServerPath=" + this.getBaseServerPath() + ", mFirstLoadUrl=" + this.getFirstLoadUrl() + ", mDownloadUrl=" + this.getDownloadUrl() + ", mVersion=" + this.getVersion() + ", mZipFilePath=" + this.getZipFilePath() + ", bAssert=" + this.isAssert() + ", bUnZip=" + this.isUnZip() + ", bDownload=" + this.isDownload() + ")";
    }
}
