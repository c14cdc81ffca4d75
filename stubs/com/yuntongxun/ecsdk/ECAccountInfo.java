// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a conference member's account.
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECAccountInfo implements Parcelable {
    private String accountId;
    private String userName;
    private String phoneNumber;
    private String videoSsrc;
    private String inviteResult;
    private int roleId;
    private ECDeviceType deviceType;
    private ECConferenceEnums.ECAccountType ecAccountType;

    public ECAccountInfo() {
    }

    protected ECAccountInfo(Parcel in) {
        accountId = in.readString();
        userName = in.readString();
        phoneNumber = in.readString();
        videoSsrc = in.readString();
        inviteResult = in.readString();
        roleId = in.readInt();
        int d = in.readInt();
        deviceType = d < 0 ? null : ECDeviceType.values()[d];
        int t = in.readInt();
        ecAccountType = t < 0 ? null : ECConferenceEnums.ECAccountType.values()[t];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(userName);
        dest.writeString(phoneNumber);
        dest.writeString(videoSsrc);
        dest.writeString(inviteResult);
        dest.writeInt(roleId);
        dest.writeInt(deviceType == null ? -1 : deviceType.ordinal());
        dest.writeInt(ecAccountType == null ? -1 : ecAccountType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECAccountInfo> CREATOR = new Creator<ECAccountInfo>() {
        @Override
        public ECAccountInfo createFromParcel(Parcel in) {
            return new ECAccountInfo(in);
        }

        @Override
        public ECAccountInfo[] newArray(int size) {
            return new ECAccountInfo[size];
        }
    };

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getVideoSsrc() { return videoSsrc; }
    void setVideoSsrc(String videoSsrc) { this.videoSsrc = videoSsrc; }
    public String getInviteResult() { return inviteResult; }
    void setInviteResult(String inviteResult) { this.inviteResult = inviteResult; }
    public int getRoleId() { return roleId; }
    public void setRoleId(int roleId) { this.roleId = roleId; }
    public ECDeviceType getDeviceType() { return deviceType; }
    public void setDeviceType(ECDeviceType deviceType) { this.deviceType = deviceType; }
    public ECConferenceEnums.ECAccountType getEcAccountType() { return ecAccountType; }
    public void setEcAccountType(ECConferenceEnums.ECAccountType ecAccountType) { this.ecAccountType = ecAccountType; }
}
