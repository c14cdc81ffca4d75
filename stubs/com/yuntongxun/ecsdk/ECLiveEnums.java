// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): live chat room enums.
package com.yuntongxun.ecsdk;

public class ECLiveEnums {
    public enum ECAllMuteMode { ECAllMuteMode_OFF, ECAllMuteMode_ON }

    public enum ECNoticeType {
        Exit, KickMember, MemberMute, CancelMemberMute, MemberBlack, CancelMemberBlack, AllMute, CancelAllMute,
        ModifyRoomInfo, RoomClosed
    }

    public enum ECNotifyOption { ECNotifyOption_ON }

    public enum ECRole {
        ECRole_CREATE(1), ECRole_Manager(2), ECRole_Member(3);

        private final int value;

        ECRole(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum ECState { EC_STATE_Mute, EC_STATE_Cancel_Mute }
}
