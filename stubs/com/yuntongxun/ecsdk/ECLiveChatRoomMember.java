// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a member of a live chat room.
package com.yuntongxun.ecsdk;

public class ECLiveChatRoomMember {
    public boolean isMute;
    final String userId;
    final String nickName;
    final String infoExt;
    ECLiveEnums.ECRole role;
    long muteUntil;

    ECLiveChatRoomMember(String userId, String nickName, String infoExt, ECLiveEnums.ECRole role) {
        this.userId = userId;
        this.nickName = nickName;
        this.infoExt = infoExt;
        this.role = role;
    }

    public ECLiveEnums.ECRole getRole() {
        return role;
    }

    /** Mute with a duration ends by itself. */
    boolean muted() {
        if (isMute && muteUntil > 0 && System.currentTimeMillis() >= muteUntil) {
            isMute = false;
        }
        return isMute;
    }
}
