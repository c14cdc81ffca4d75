// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): the caller identity shown on calls.
package com.yuntongxun.ecsdk;

public class VoIPCallUserInfo {
    String nickName;
    String phoneNumber;

    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
}
