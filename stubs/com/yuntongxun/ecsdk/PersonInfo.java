// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): the logged-in user's profile.
package com.yuntongxun.ecsdk;

public class PersonInfo {
    String userId;
    String nickName;

    public void setUserId(String userId) { this.userId = userId; }
    public void setNickName(String nickName) { this.nickName = nickName; }
}
