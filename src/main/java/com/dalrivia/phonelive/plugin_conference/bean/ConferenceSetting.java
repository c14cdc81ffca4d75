/*
 * Serializable settings bean holding an app id, a list of numbers and member limits, with plain
 * getters and setters.
 */
package com.dalrivia.phonelive.plugin_conference.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务端的会议应用设置（序列化后缓存在本地）
 */
public class ConferenceSetting implements Serializable {

    /**
     * A fixed version id lets a cached copy still be read after the class is rebuilt, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String appId;
    private List<String> telNums;
    /**
     * Both limits start at -1 rather than 0, so a limit never set can be told apart from a limit
     * of zero.
     */
    private int maxMember = -1;
    private int minMember = -1;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<String> getTelNums() {
        return telNums;
    }

    public void setTelNums(List<String> telNums) {
        this.telNums = telNums;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public int getMinMember() {
        return minMember;
    }

    public void setMinMember(int minMember) {
        this.minMember = minMember;
    }
}
