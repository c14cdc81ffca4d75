// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): live chat rooms, kept in memory. The first member to join a room creates it (role CREATE); a
// sent message goes to the other members (on their own devices, never back to this device's sender); member and room changes go to the room listener as notices. Codes: 404 no such
// room or member, 403 not allowed (muted, blacklisted, or not the creator or a manager), 400 not logged in.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ECLiveChatRoomManager {
    static final int NOT_ALLOWED = 403;
    static final int NOT_FOUND = 404;
    static final int NOT_LOGGED_IN = 400;

    private final Map<String, ECLiveChatRoom> rooms = new HashMap<>();
    private OnLiveChatRoomListener roomListener;

    ECLiveChatRoomManager() {
    }

    public void setOnLiveChatRoomListener(OnLiveChatRoomListener listener) {
        roomListener = listener;
    }

    private void notice(ECLiveEnums.ECNoticeType type, String roomId, ECLiveChatRoomMember member) {
        final ECLiveChatRoomNotification n = new ECLiveChatRoomNotification(type, roomId,
                member == null ? null : member.userId, member == null ? null : member.nickName);
        ECDevice.post(() -> {
            OnLiveChatRoomListener l = roomListener;
            if (l != null) {
                l.OnReceiveLiveChatRoomNotification(n);
            }
        });
    }

    private static ECError ok() {
        return ECError.ok();
    }

    /** null when the logged-in user may manage the room, else the error. */
    private ECError checkManager(ECLiveChatRoom room) {
        String self = ECDevice.userId();
        if (self == null) {
            return new ECError(NOT_LOGGED_IN, "not logged in");
        }
        if (room == null) {
            return new ECError(NOT_FOUND, "no such room");
        }
        ECLiveChatRoomMember me = room.members.get(self);
        if (me == null || me.role == ECLiveEnums.ECRole.ECRole_Member) {
            return new ECError(NOT_ALLOWED, "not a manager of the room");
        }
        return null;
    }

    public void joinLiveChatRoom(String roomId, ECLiveChatRoomMemberInfoBuilder info, ECLiveNotifyWrapper notify,
                                 final ECLiveCallBack.OnEnterLiveChatRoomListener listener) {
        String self = ECDevice.userId();
        final ECError result;
        ECLiveChatRoom room = roomId == null ? null : rooms.get(roomId);
        ECLiveChatRoomMember me = null;
        if (self == null || roomId == null || roomId.isEmpty()) {
            result = new ECError(self == null ? NOT_LOGGED_IN : NOT_FOUND, "cannot join");
        } else if (room != null && room.blacklist.contains(self)) {
            result = new ECError(NOT_ALLOWED, "blacklisted");
        } else {
            if (room == null) {
                room = new ECLiveChatRoom(roomId);
                rooms.put(roomId, room);
            }
            me = room.members.get(self);
            if (me == null) {
                me = new ECLiveChatRoomMember(self, info == null ? null : info.nickName, info == null ? null : info.infoExt,
                        room.members.isEmpty() ? ECLiveEnums.ECRole.ECRole_CREATE : ECLiveEnums.ECRole.ECRole_Member);
                room.members.put(self, me);
            }
            result = ok();
        }
        final ECLiveChatRoom r = result.errorCode == 200 ? room : null;
        final ECLiveChatRoomMember m = me;
        ECDevice.post(() -> listener.onEnterResult(result, r, m));
    }

    public void exitLiveChatRoom(String roomId, ECLiveNotifyWrapper notify, final ECLiveCallBack.OnExitLiveChatRoomListener listener) {
        String self = ECDevice.userId();
        ECLiveChatRoom room = roomId == null ? null : rooms.get(roomId);
        ECLiveChatRoomMember me = room == null || self == null ? null : room.members.remove(self);
        final ECError result = me == null ? new ECError(NOT_FOUND, "not in the room") : ok();
        if (me != null) {
            notice(ECLiveEnums.ECNoticeType.Exit, roomId, me);
        }
        ECDevice.post(() -> listener.onResult(result));
    }

    public void sendLiveChatRoomMessage(final ECMessage msg, final ECLiveCallBack.OnSendLiveChatRoomMessageListener listener) {
        String self = ECDevice.userId();
        ECLiveChatRoom room = msg == null || msg.getTo() == null ? null : rooms.get(msg.getTo());
        ECLiveChatRoomMember me = room == null || self == null ? null : room.members.get(self);
        final ECError result;
        if (me == null) {
            result = new ECError(self == null ? NOT_LOGGED_IN : NOT_FOUND, "not in the room");
        } else if (me.muted() || (room.getMode() == ECLiveEnums.ECAllMuteMode.ECAllMuteMode_ON
                && me.role == ECLiveEnums.ECRole.ECRole_Member)) {
            result = new ECError(NOT_ALLOWED, "muted");
        } else {
            msg.stamp(self);
            if (msg.getNickName() == null) {
                msg.setNickName(me.nickName);
            }
            result = ok();
        }
        ECDevice.post(() -> {
            if (listener != null) {
                listener.onSendResult(result, msg);
            }
        });
    }

    public void queryLiveChatRoomInfo(String roomId, final ECLiveCallBack.OnQueryLiveChatRoomInfoListener listener) {
        final ECLiveChatRoom room = roomId == null ? null : rooms.get(roomId);
        final ECError result = room == null ? new ECError(NOT_FOUND, "no such room") : ok();
        ECDevice.post(() -> listener.onQueryLiveChatRoom(result, room));
    }

    public void queryLiveChatRoomMember(String roomId, String userId, final ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener listener) {
        ECLiveChatRoom room = roomId == null ? null : rooms.get(roomId);
        final ECLiveChatRoomMember m = room == null || userId == null ? null : room.members.get(userId);
        if (m != null) {
            m.muted();
        }
        final ECError result = m == null ? new ECError(NOT_FOUND, "no such member") : ok();
        ECDevice.post(() -> listener.onQueryResult(result, m));
    }

    public void queryLiveChatRoomMembers(ECLiveSearchMembersConditionBuilder condition,
                                         final ECLiveCallBack.OnQueryLiveChatRoomMembersListener listener) {
        ECLiveChatRoom room = condition == null || condition.roomId == null ? null : rooms.get(condition.roomId);
        final ECError result = room == null ? new ECError(NOT_FOUND, "no such room") : ok();
        final ArrayList<ECLiveChatRoomMember> list = new ArrayList<>();
        if (room != null) {
            boolean started = condition.afterUserId == null || condition.afterUserId.isEmpty();
            for (ECLiveChatRoomMember m : room.members.values()) {
                if (started && (condition.role == null || m.role == condition.role)
                        && (condition.count <= 0 || list.size() < condition.count)) {
                    m.muted();
                    list.add(m);
                }
                started = started || m.userId.equals(condition.afterUserId);
            }
        }
        ECDevice.post(() -> listener.onQueryResult(result, room == null ? null : list));
    }

    public void forbidLiveChatRoomMember(String roomId, String userId, ECLiveControlOption option, ECLiveNotifyWrapper notify,
                                         final ECLiveCallBack.OnControlMemberStateListener listener) {
        ECLiveChatRoom room = roomId == null ? null : rooms.get(roomId);
        ECError result = checkManager(room);
        ECLiveChatRoomMember m = result != null || userId == null ? null : room.members.get(userId);
        if (result == null && m == null) {
            result = new ECError(NOT_FOUND, "no such member");
        }
        if (result == null) {
            boolean mute = option != null && option.state == ECLiveEnums.ECState.EC_STATE_Mute;
            m.isMute = mute;
            m.muteUntil = mute && option.seconds > 0 ? System.currentTimeMillis() + option.seconds * 1000L : 0;
            notice(mute ? ECLiveEnums.ECNoticeType.MemberMute : ECLiveEnums.ECNoticeType.CancelMemberMute, roomId, m);
            result = ok();
        }
        final ECError r = result;
        ECDevice.post(() -> listener.onResult(r));
    }

    /** Blacklisting removes the member and keeps them out; cancelling lets them back in. */
    public void dfriendLiveChatRoomMember(String roomId, String userId, ECLiveEnums.ECState state, ECLiveNotifyWrapper notify,
                                          final ECLiveCallBack.OnControlMemberStateListener listener) {
        ECLiveChatRoom room = roomId == null ? null : rooms.get(roomId);
        ECError result = checkManager(room);
        if (result == null && userId == null) {
            result = new ECError(NOT_FOUND, "no such member");
        }
        if (result == null) {
            ECLiveChatRoomMember m = room.members.get(userId);
            if (m == null) {
                m = new ECLiveChatRoomMember(userId, null, null, ECLiveEnums.ECRole.ECRole_Member);
            }
            if (state == ECLiveEnums.ECState.EC_STATE_Mute) {
                room.blacklist.add(userId);
                room.members.remove(userId);
                notice(ECLiveEnums.ECNoticeType.MemberBlack, roomId, m);
            } else {
                room.blacklist.remove(userId);
                notice(ECLiveEnums.ECNoticeType.CancelMemberBlack, roomId, m);
            }
            result = ok();
        }
        final ECError r = result;
        ECDevice.post(() -> listener.onResult(r));
    }

    public void kickLiveChatRoomMember(String roomId, String userId, ECLiveNotifyWrapper notify,
                                       final ECLiveCallBack.OnLiveChatRoomKickMemberListener listener) {
        ECLiveChatRoom room = roomId == null ? null : rooms.get(roomId);
        ECError result = checkManager(room);
        ECLiveChatRoomMember m = result != null || userId == null ? null : room.members.remove(userId);
        if (result == null) {
            result = m == null ? new ECError(NOT_FOUND, "no such member") : ok();
        }
        if (m != null) {
            notice(ECLiveEnums.ECNoticeType.KickMember, roomId, m);
        }
        final ECError r = result;
        ECDevice.post(() -> listener.onResult(r));
    }

    public void modifyLiveChatRoomMemberRole(String roomId, String userId, ECLiveEnums.ECRole role, ECLiveNotifyWrapper notify,
                                             final ECLiveCallBack.OnControlMemberRoleListener listener) {
        ECLiveChatRoom room = roomId == null ? null : rooms.get(roomId);
        ECError result = checkManager(room);
        ECLiveChatRoomMember m = result != null || userId == null ? null : room.members.get(userId);
        if (result == null) {
            if (m == null || role == null || role == ECLiveEnums.ECRole.ECRole_CREATE) {
                result = new ECError(m == null ? NOT_FOUND : NOT_ALLOWED, "cannot set this role");
            } else {
                m.role = role;
                result = ok();
            }
        }
        final ECError r = result;
        ECDevice.post(() -> listener.onResult(r));
    }

    public void modifyLiveChatRoomInfo(ECLiveChatRoomModifyBuilder builder, ECLiveNotifyWrapper notify,
                                       final ECLiveCallBack.OnUpdateLiveChatRoomListener listener) {
        ECLiveChatRoom room = builder == null || builder.roomId == null ? null : rooms.get(builder.roomId);
        ECError result = checkManager(room);
        if (result == null) {
            if (builder.name != null && !builder.name.isEmpty()) {
                room.name = builder.name;
            }
            if (builder.announcement != null && !builder.announcement.isEmpty()) {
                room.announcement = builder.announcement;
            }
            if (builder.ext != null && !builder.ext.isEmpty()) {
                room.ext = builder.ext;
            }
            ECLiveEnums.ECNoticeType type = ECLiveEnums.ECNoticeType.ModifyRoomInfo;
            if (builder.mode != null && builder.mode != room.getMode()) {
                room.setMode(builder.mode);
                type = builder.mode == ECLiveEnums.ECAllMuteMode.ECAllMuteMode_ON
                        ? ECLiveEnums.ECNoticeType.AllMute : ECLiveEnums.ECNoticeType.CancelAllMute;
            }
            notice(type, room.roomId, null);
            result = ok();
        }
        final ECError r = result;
        ECDevice.post(() -> listener.onResult(r));
    }
}
