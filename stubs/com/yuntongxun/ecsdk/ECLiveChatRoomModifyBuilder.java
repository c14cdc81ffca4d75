// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): new info of a live chat room (empty texts keep the old ones).
package com.yuntongxun.ecsdk;

public class ECLiveChatRoomModifyBuilder {
    final String roomId;
    final String name;
    final String announcement;
    final String ext;
    final ECLiveEnums.ECAllMuteMode mode;

    public ECLiveChatRoomModifyBuilder(String roomId, String name, String announcement, String ext, ECLiveEnums.ECAllMuteMode mode) {
        this.roomId = roomId;
        this.name = name;
        this.announcement = announcement;
        this.ext = ext;
        this.mode = mode;
    }
}
