// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a member of a conference and its state bits (1024 invited, 512 rejected, 256 in the room, 2048 cut off, 64 speaking, 4 video, 8 screen).
package com.yuntongxun.ecsdk;

public class ECConferenceMemberInfo {
    private ECAccountInfo member;
    private String userName;
    private String appData;
    private int state;

    public ECAccountInfo getMember() { return member; }
    public void setMember(ECAccountInfo member) { this.member = member; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAppData() { return appData; }
    public void setAppData(String appData) { this.appData = appData; }
    public int getState() { return state; }
    void setState(int state) { this.state = state; }
}
