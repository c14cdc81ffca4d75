/*
 * Carries five server settings as strings: a maintenance switch and its message, and a package
 * version, download address and description. Nothing is parsed or checked. Each value is stored
 * exactly as set, so a reader has to compare or convert it itself, and a new bean has all five
 * null.
 */
package com.dalrivia.phonelive.bean;

/**
 * The live server's configuration (getConfig).
 */
public class ConfigBean {
    private String maintain_switch;
    private String maintain_tips;
    private String apk_ver;
    private String apk_url;
    private String apk_des;

    public ConfigBean() {
    }

    public String getMaintain_switch() {
        return maintain_switch;
    }

    public void setMaintain_switch(String maintain_switch) {
        this.maintain_switch = maintain_switch;
    }

    public String getMaintain_tips() {
        return maintain_tips;
    }

    public void setMaintain_tips(String maintain_tips) {
        this.maintain_tips = maintain_tips;
    }

    public String getApk_ver() {
        return apk_ver;
    }

    public void setApk_ver(String apk_ver) {
        this.apk_ver = apk_ver;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public String getApk_des() {
        return apk_des;
    }

    public void setApk_des(String apk_des) {
        this.apk_des = apk_des;
    }

}
