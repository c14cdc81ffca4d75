// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a live chat room.
package com.yuntongxun.ecsdk;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ECLiveChatRoom {
    final String roomId;
    String name;
    String announcement;
    String ext;
    private ECLiveEnums.ECAllMuteMode mode = ECLiveEnums.ECAllMuteMode.ECAllMuteMode_OFF;
    final Map<String, ECLiveChatRoomMember> members = new LinkedHashMap<>();
    final Set<String> blacklist = new LinkedHashSet<>();

    ECLiveChatRoom(String roomId) {
        this.roomId = roomId;
    }

    public ECLiveEnums.ECAllMuteMode getMode() {
        return mode;
    }

    void setMode(ECLiveEnums.ECAllMuteMode mode) {
        this.mode = mode;
    }
}
