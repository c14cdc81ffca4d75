// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): the conference settings of the logged-in app.
package com.yuntongxun.ecsdk;

import java.util.List;

public class ECConferenceAppSettingInfo {
    private final String appId;
    private final List<String> telNums;
    private final int minMember;
    private final int maxMember;

    ECConferenceAppSettingInfo(String appId, List<String> telNums, int minMember, int maxMember) {
        this.appId = appId;
        this.telNums = telNums;
        this.minMember = minMember;
        this.maxMember = maxMember;
    }

    public String getAppId() { return appId; }
    public List<String> getTelNums() { return telNums; }
    public int getMinMember() { return minMember; }
    public int getMaxMember() { return maxMember; }
}
