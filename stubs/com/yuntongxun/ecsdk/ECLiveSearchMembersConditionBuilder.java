// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a member search: members of a role, after a user id (empty = from the start), at most count.
package com.yuntongxun.ecsdk;

public class ECLiveSearchMembersConditionBuilder {
    final String roomId;
    final String afterUserId;
    final ECLiveEnums.ECRole role;
    final int count;

    public ECLiveSearchMembersConditionBuilder(String roomId, String afterUserId, ECLiveEnums.ECRole role, int count) {
        this.roomId = roomId;
        this.afterUserId = afterUserId;
        this.role = role;
        this.count = count;
    }
}
