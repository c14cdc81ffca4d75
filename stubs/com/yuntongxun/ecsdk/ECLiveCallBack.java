// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): live chat room callbacks.
package com.yuntongxun.ecsdk;

import java.util.ArrayList;

public class ECLiveCallBack {
    public interface OnEnterLiveChatRoomListener {
        void onEnterResult(ECError error, ECLiveChatRoom room, ECLiveChatRoomMember member);
    }

    public interface OnExitLiveChatRoomListener { void onResult(ECError error); }

    public interface OnSendLiveChatRoomMessageListener { void onSendResult(ECError error, ECMessage message); }

    public interface OnQueryLiveChatRoomInfoListener { void onQueryLiveChatRoom(ECError error, ECLiveChatRoom room); }

    public interface OnQueryLiveChatRoomMembersListener { void onQueryResult(ECError error, ArrayList<ECLiveChatRoomMember> members); }

    public interface OnQuerySingleLiveChatRoomMembersListener { void onQueryResult(ECError error, ECLiveChatRoomMember member); }

    public interface OnControlMemberStateListener { void onResult(ECError error); }

    public interface OnControlMemberRoleListener { void onResult(ECError error); }

    public interface OnLiveChatRoomKickMemberListener { void onResult(ECError error); }

    public interface OnUpdateLiveChatRoomListener { void onResult(ECError error); }
}
