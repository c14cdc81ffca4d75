// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): an invitation to a conference.
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

/**
 * Carries the invite details; inviteTime copies the sendTime the base constructor has just set,
 * and every field is written after the base fields and read back in that order.
 */
public class ECConferenceInviteNotification extends ECConferenceNotification {
    public String creatorId;
    public String creatorName;
    public String inviterName;
    public int callImmediately;
    public int reserveEnable;
    private String confName;
    private String startTime;
    private long inviteTime;

    public ECConferenceInviteNotification() {
    }

    public ECConferenceInviteNotification(String conferenceId, String confName, String startTime, String creatorId,
                                          String creatorName, String inviterName, int callImmediately, int reserveEnable) {
        super(conferenceId);
        this.confName = confName;
        this.startTime = startTime;
        this.creatorId = creatorId;
        this.creatorName = creatorName;
        this.inviterName = inviterName;
        this.callImmediately = callImmediately;
        this.reserveEnable = reserveEnable;
        this.inviteTime = sendTime;
    }

    public String getConferenceId() { return conferenceId; }
    public String getConfName() { return confName; }
    public String getStartTime() { return startTime; }
    public long getInviteTime() { return inviteTime; }

    @Override
    protected void writeFields(Parcel dest) {
        super.writeFields(dest);
        dest.writeString(creatorId);
        dest.writeString(creatorName);
        dest.writeString(inviterName);
        dest.writeInt(callImmediately);
        dest.writeInt(reserveEnable);
        dest.writeString(confName);
        dest.writeString(startTime);
        dest.writeLong(inviteTime);
    }

    @Override
    protected void readFields(Parcel in) {
        super.readFields(in);
        creatorId = in.readString();
        creatorName = in.readString();
        inviterName = in.readString();
        callImmediately = in.readInt();
        reserveEnable = in.readInt();
        confName = in.readString();
        startTime = in.readString();
        inviteTime = in.readLong();
    }
}
