// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a conference. State bit 1 = started, bit 2 = locked.
package com.yuntongxun.ecsdk;

import java.util.ArrayList;
import java.util.List;

public class ECConferenceInfo {
    public int reserveEnable;
    private String conferenceId;
    private String confName;
    private String confTopic;
    private String appData;
    private String password;
    private String ownerPassword;
    private String createTime;
    private String startTime;
    private String endTime;
    private String updateTime;
    private String reserveStartTime;
    private ECAccountInfo creator;
    private List<ECConferenceMemberInfo> memberInfos = new ArrayList<>();
    private int joinState;
    private int maxMember;
    private int memberCount;
    private int multiTerminal;
    private int state;
    private long duration;
    private ECConferenceEnums.ECConferenceType confType;
    private ECConferenceEnums.ECConferenceVoiceMode voiceMode;

    public ECConferenceInfo() {
    }

    public String getConferenceId() { return conferenceId; }
    public void setConferenceId(String conferenceId) { this.conferenceId = conferenceId; }
    public String getConfName() { return confName; }
    public void setConfName(String confName) { this.confName = confName; }
    public String getConfTopic() { return confTopic; }
    public void setConfTopic(String confTopic) { this.confTopic = confTopic; }
    public void setAppData(String appData) { this.appData = appData; }
    public void setPassword(String password) { this.password = password; }
    public void setOwnerPassword(String ownerPassword) { this.ownerPassword = ownerPassword; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getUpdateTime() { return updateTime; }
    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
    public String getReserveStartTime() { return reserveStartTime; }
    public void setReserveStartTime(String reserveStartTime) { this.reserveStartTime = reserveStartTime; }
    public ECAccountInfo getCreator() { return creator; }
    public void setCreator(ECAccountInfo creator) { this.creator = creator; }
    public List<ECConferenceMemberInfo> getMemberInfos() { return memberInfos; }
    public int getJoinState() { return joinState; }
    public void setJoinState(int joinState) { this.joinState = joinState; }
    public int getMaxMember() { return maxMember; }
    public void setMaxMember(int maxMember) { this.maxMember = maxMember; }
    public int getMemberCount() { return memberCount; }
    public void setMemberCount(int memberCount) { this.memberCount = memberCount; }
    public int getMultiTerminal() { return multiTerminal; }
    void setMultiTerminal(int multiTerminal) { this.multiTerminal = multiTerminal; }
    public int getReserveEnable() { return reserveEnable; }
    public void setReserveEnable(int reserveEnable) { this.reserveEnable = reserveEnable; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public void setConfType(ECConferenceEnums.ECConferenceType confType) { this.confType = confType; }
    public void setVoiceMode(ECConferenceEnums.ECConferenceVoiceMode voiceMode) { this.voiceMode = voiceMode; }
}
