// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a conference's info or state changed (action 2/3: all muted on/off, 32/33: locked/unlocked, 54: topic changed, 55: start time changed).
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

/**
 * Carries a conference's name, topic, start time, action and state, written after the base fields
 * and read back in the same order.
 */
public class ECConferenceUpdateNotification extends ECConferenceNotification {
    private String confName;
    private String confTopic;
    private String startTime;
    private int action;
    private int state;

    public ECConferenceUpdateNotification() {
    }

    public ECConferenceUpdateNotification(String conferenceId, String confName, String confTopic, String startTime, int action, int state) {
        super(conferenceId);
        this.confName = confName;
        this.confTopic = confTopic;
        this.startTime = startTime;
        this.action = action;
        this.state = state;
    }

    public String getConfName() { return confName; }
    public String getConfTopic() { return confTopic; }
    public String getStartTime() { return startTime; }
    public int getAction() { return action; }
    public int getState() { return state; }

    @Override
    protected void writeFields(Parcel dest) {
        super.writeFields(dest);
        dest.writeString(confName);
        dest.writeString(confTopic);
        dest.writeString(startTime);
        dest.writeInt(action);
        dest.writeInt(state);
    }

    @Override
    protected void readFields(Parcel in) {
        super.readFields(in);
        confName = in.readString();
        confTopic = in.readString();
        startTime = in.readString();
        action = in.readInt();
        state = in.readInt();
    }
}
