/*
 * Carries a device's push registration: the device token, the app version and the build number.
 */
package com.melvenix.android.domain;

/**
 * 推送设备登记：提醒方式、设备令牌与客户端版本
 */
public class DeviceToken {

    /**
     * The alert, sound, badge and product flags start as true. Nothing in this class changes them.
     */
    private boolean alert = true;
    private boolean sound = true;
    private boolean badge = true;
    private String appDeviceToken;
    private String appVersion;
    private String appBuildno;
    private boolean product = true;

    public DeviceToken(String appDeviceToken, String appVersion, String appBuildno) {
        this.appDeviceToken = appDeviceToken;
        this.appVersion = appVersion;
        this.appBuildno = appBuildno;
    }

    public boolean getAlert() {
        return alert;
    }

    public boolean getSound() {
        return sound;
    }

    public boolean getBadge() {
        return badge;
    }

    public String getAppDeviceToken() {
        return appDeviceToken;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppBuildno() {
        return appBuildno;
    }

    public boolean getProduct() {
        return product;
    }
}
