// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a conference was dissolved.
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

/**
 * Carries a conference's name, start time and state, written after the base fields and read back
 * in the same order.
 */
public class ECConferenceDeleteNotification extends ECConferenceNotification {
    private String confName;
    private String startTime;
    private int state;

    public ECConferenceDeleteNotification() {
    }

    public ECConferenceDeleteNotification(String conferenceId, String confName, String startTime, int state) {
        super(conferenceId);
        this.confName = confName;
        this.startTime = startTime;
        this.state = state;
    }

    public String getConfName() { return confName; }
    public String getStartTime() { return startTime; }
    public int getState() { return state; }

    @Override
    protected void writeFields(Parcel dest) {
        super.writeFields(dest);
        dest.writeString(confName);
        dest.writeString(startTime);
        dest.writeInt(state);
    }

    @Override
    protected void readFields(Parcel in) {
        super.readFields(in);
        confName = in.readString();
        startTime = in.readString();
        state = in.readInt();
    }
}
