/*
 * Mutable holder for the details of a shared meeting invitation: inviter and creator user ids,
 * meeting title, meeting number and start time, all kept as strings. Fill it with the setters
 * after the empty constructor, or pass all five values to the full constructor. No field is
 * validated, so any of them may be null.
 */
package com.yuntongxun.plugin.common;

public class YHCShareInfo {
    private String inviterUserId;//邀请者的userId
    private String createrUserId;//会议创建者userId
    private String meetingName;//会议标题
    private String meetingNo;//会议号
    /**
     * Kept as free text; this class enforces no time format.
     */
    private String meetingStartTime;//会议开始时间

    public YHCShareInfo() {
    }

    /**
     * The argument order matches the field order; inviter and creator are both strings, so
     * swapping them still compiles.
     */
    public YHCShareInfo(String inviterUserId, String createrUserId, String meetingName, String meetingNo, String meetingStartTime) {
        this.inviterUserId = inviterUserId;
        this.createrUserId = createrUserId;
        this.meetingName = meetingName;
        this.meetingNo = meetingNo;
        this.meetingStartTime = meetingStartTime;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public void setInviterUserId(String inviterUserId) {
        this.inviterUserId = inviterUserId;
    }

    public String getCreaterUserId() {
        return createrUserId;
    }

    public void setCreaterUserId(String createrUserId) {
        this.createrUserId = createrUserId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    public String getMeetingStartTime() {
        return meetingStartTime;
    }

    public void setMeetingStartTime(String meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }
}
