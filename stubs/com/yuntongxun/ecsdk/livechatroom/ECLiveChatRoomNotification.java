// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a notice of a live chat room about a member or the room.
package com.yuntongxun.ecsdk.livechatroom;

import com.yuntongxun.ecsdk.ECLiveEnums;

public class ECLiveChatRoomNotification {
    public ECLiveEnums.ECNoticeType noticeType;
    public String member;
    public String roomId;
    private String nickName;

    public ECLiveChatRoomNotification(ECLiveEnums.ECNoticeType noticeType, String roomId, String member, String nickName) {
        this.noticeType = noticeType;
        this.roomId = roomId;
        this.member = member;
        this.nickName = nickName;
    }

    public String getMember() {
        return member;
    }

    public String getNickName() {
        return nickName;
    }
}
