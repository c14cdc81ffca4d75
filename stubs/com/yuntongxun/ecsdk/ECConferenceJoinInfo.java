// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): what a member joins a conference with.
package com.yuntongxun.ecsdk;

public class ECConferenceJoinInfo {
    String conferenceId;
    String password;
    String userName;
    String appData;

    public void setConferenceId(String conferenceId) { this.conferenceId = conferenceId; }
    public void setPassword(String password) { this.password = password; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setAppData(String appData) { this.appData = appData; }
}
