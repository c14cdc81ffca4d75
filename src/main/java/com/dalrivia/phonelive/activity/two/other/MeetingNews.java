/*
 * Carries one conference notice as plain fields, each with a getter and a setter. No setter checks
 * its value, so type can hold any int and the strings may be null.
 */
package com.dalrivia.phonelive.activity.two.other;

/**
 * A conference notice shown as a notification: type 0 = start time changed, 1 = changed, 2 = deleted,
 * 3 = invitation.
 */
public class MeetingNews {
    private int type;
    private String confId;
    private String confName;
    private String confTime;
    /**
     * Kept as a long, unlike confTime, which is held as a string.
     */
    private long notifyTime;
    private String confIssue;
    private String inviteName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getConfTime() {
        return confTime;
    }

    public void setConfTime(String confTime) {
        this.confTime = confTime;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public String getConfIssue() {
        return confIssue;
    }

    public void setConfIssue(String confIssue) {
        this.confIssue = confIssue;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }
}
