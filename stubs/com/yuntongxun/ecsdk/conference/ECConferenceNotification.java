// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): base of conference notifications. It parcels its runtime class first, so a subclass put in an
// Intent comes back as that subclass; subclasses parcel their own fields in writeFields/readFields.
package com.yuntongxun.ecsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

public class ECConferenceNotification implements Parcelable {
    public String conferenceId;
    public long sendTime;

    public ECConferenceNotification() {
    }

    protected ECConferenceNotification(String conferenceId) {
        this.conferenceId = conferenceId;
        this.sendTime = System.currentTimeMillis();
    }

    protected void writeFields(Parcel dest) {
        dest.writeString(conferenceId);
        dest.writeLong(sendTime);
    }

    protected void readFields(Parcel in) {
        conferenceId = in.readString();
        sendTime = in.readLong();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        writeFields(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECConferenceNotification> CREATOR = new Creator<ECConferenceNotification>() {
        @Override
        public ECConferenceNotification createFromParcel(Parcel in) {
            ECConferenceNotification n;
            try {
                n = (ECConferenceNotification) Class.forName(in.readString()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            n.readFields(in);
            return n;
        }

        @Override
        public ECConferenceNotification[] newArray(int size) {
            return new ECConferenceNotification[size];
        }
    };

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{conferenceId=" + conferenceId + ", sendTime=" + sendTime + "}";
    }
}
