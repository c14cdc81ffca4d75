// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): who joins a live chat room.
package com.yuntongxun.ecsdk;

public class ECLiveChatRoomMemberInfoBuilder {
    final String nickName;
    final String infoExt;

    public ECLiveChatRoomMemberInfoBuilder(String nickName, String infoExt) {
        this.nickName = nickName;
        this.infoExt = infoExt;
    }
}
