// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a reserved conference is about to start.
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;

public class ECConferenceRemindBeforeNotification extends ECConferenceNotification {
    public String creator;

    public ECConferenceRemindBeforeNotification() {
    }

    public ECConferenceRemindBeforeNotification(String conferenceId, String creator) {
        super(conferenceId);
        this.creator = creator;
    }

    @Override
    protected void writeFields(Parcel dest) {
        super.writeFields(dest);
        dest.writeString(creator);
    }

    @Override
    protected void readFields(Parcel in) {
        super.readFields(in);
        creator = in.readString();
    }
}
