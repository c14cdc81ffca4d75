// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): conferences. They and their members are kept in memory; every call answers its listener and
// the conference listener from that state, on the main thread. The logged-in user is this device's member
// (account = user id; a creator's account is "appKey$userId"). Member state bits: 1024 invited, 512 rejected,
// 256 in the room, 64 speaking, 4 video, 8 screen. Conference state bits: 1 started, 2 locked.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.ECConferenceEnums.ECControlMediaAction;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteResultNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceJoinNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceKickOutNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMemberInfoNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceQuitNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceUpdateNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ECConferenceManager {
    public interface OnCreateConferenceListener { void onCreateConference(ECError error, ECConferenceInfo info); }
    public interface OnDeleteConferenceListener { void onDeleteConference(ECError error); }
    public interface OnJoinOrQuitConferenceListener { void onJoinOrQuitConference(ECError error, ECConferenceInfo info); }
    public interface OnGetConferenceListener { void onGetConference(ECError error, ECConferenceInfo info); }
    public interface OnGetConferenceListWithCondition { void OnGetConferenceListWithCondition(ECError error, List<ECConferenceInfo> list); }
    public interface OnGetMembersListener { void onGetMember(ECError error, List<ECConferenceMemberInfo> list); }
    public interface OnInviteMemberListener { void onInviteMembers(ECError error); }
    public interface OnKickMemberListener { void onKickMembers(ECError error); }
    public interface OnLockConferenceListener { void onLockConference(ECError error); }
    public interface OnUpdateConferenceListener { void onUpdateConference(ECError error); }
    public interface OnUpdateMemberListener { void onUpdateMember(ECError error); }
    public interface OnRejectInvitationListener { void onRejectResult(ECError error); }
    public interface OnConferenceMediaControlListener { void onConferenceMediaControl(ECError error); }
    public interface OnConferenceGetAppSettingListener { void onConferenceGetAppSetting(ECError error, ECConferenceAppSettingInfo info); }
    public interface OnPublishVoiceInConferenceListener { void onPublishVoiceInConference(ECError error); }
    public interface OnCancelPublishVoiceInConferenceListener { void onCancelPublishVoiceInConference(ECError error); }
    public interface OnPublishVideoInConferenceListener { void onOnPublishVideoInConference(ECError error); }
    public interface OnCancelPublishVideoInConferenceListener { void onCancelPublishVideoInConference(ECError error); }

    // Codes the project knows (its ConfErrorCode) plus 814028: the creator already runs a conference.
    static final int CONF_NOT_EXIST = 814006;
    static final int NOT_IN_CONF = 814008;
    static final int CONF_MEMBERS_COUNT_MAX = 814011;
    static final int CONF_LOCKED = 814012;
    static final int CONF_ALREADY_RUNNING = 814028;
    static final int BAD_REQUEST = 400;

    static final int IN_ROOM = 256, INVITED = 1024, REJECTED = 512, SPEAKING = 64, VIDEO = 4, SCREEN = 8;
    static final int STARTED = 1, LOCKED = 2;
    // Update notification actions: all muted on/off, locked/unlocked, topic and start time changed.
    static final int ALL_MUTE = 2, ALL_UNMUTE = 3, LOCK = 32, UNLOCK = 33, TOPIC_CHANGED = 54, TIME_CHANGED = 55;

    private final Map<String, ECConferenceInfo> conferences = new LinkedHashMap<>();
    private final Map<String, ECConferenceInfo> history = new LinkedHashMap<>();
    private int nextId = 1;
    private OnConferenceListener conferenceListener;

    ECConferenceManager() {
    }

    public void setConferenceListener(OnConferenceListener listener) {
        conferenceListener = listener;
    }

    /**
     * Notifications come only from calls made through this manager on this device. Actions by
     * other devices or members never arrive, whereas the SDK has its conference service push them.
     */
    private void notifyListener(final ECConferenceNotification n) {
        ECDevice.post(() -> {
            OnConferenceListener l = conferenceListener;
            if (l != null) {
                l.onReceivedConferenceNotification(n);
            }
        });
    }

    private void notifyUpdate(ECConferenceInfo conf, int action) {
        notifyListener(new ECConferenceUpdateNotification(conf.getConferenceId(), conf.getConfName(), conf.getConfTopic(),
                conf.getStartTime(), action, conf.getState()));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static ECError error(int code, String msg) {
        return new ECError(code, msg);
    }

    ECConferenceInfo find(String conferenceId) {
        return conferenceId == null ? null : conferences.get(conferenceId);
    }

    private static ECConferenceMemberInfo member(ECConferenceInfo conf, String account) {
        for (ECConferenceMemberInfo m : conf.getMemberInfos()) {
            if (m.getMember() != null && m.getMember().getAccountId() != null && m.getMember().getAccountId().equals(account)) {
                return m;
            }
        }
        return null;
    }

    private static ECConferenceMemberInfo newMember(String account, int idType, String userName, String phone, int state) {
        ECAccountInfo acc = new ECAccountInfo();
        acc.setAccountId(account);
        acc.setEcAccountType(idType == 1 ? ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber
                : ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
        acc.setDeviceType(idType == 1 ? ECDeviceType.UN_KNOW : ECDeviceType.ANDROID_PHONE);
        acc.setUserName(userName);
        acc.setPhoneNumber(phone);
        acc.setRoleId(3);
        ECConferenceMemberInfo m = new ECConferenceMemberInfo();
        m.setMember(acc);
        m.setUserName(userName);
        m.setState(state);
        return m;
    }

    private static int inRoomCount(ECConferenceInfo conf) {
        int n = 0;
        for (ECConferenceMemberInfo m : conf.getMemberInfos()) {
            if ((m.getState() & IN_ROOM) != 0) {
                n++;
            }
        }
        return n;
    }

    private static void countMembers(ECConferenceInfo conf) {
        conf.setMemberCount(conf.getMemberInfos().size());
    }

    /** Adds the members of a {"members":[{memberId,idType,userName,phoneNumber}]} list as invited. */
    private static void addMembers(ECConferenceInfo conf, String membersJson) {
        if (membersJson == null || membersJson.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONObject(membersJson).optJSONArray("members");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String id = o.optString("memberId", "");
                if (id.isEmpty() || member(conf, id) != null) {
                    continue;
                }
                ECConferenceMemberInfo m = newMember(id, o.optInt("idType", 2), o.optString("userName", id),
                        o.optString("phoneNumber", null), INVITED);
                conf.getMemberInfos().add(m);
            }
        } catch (JSONException e) {
            // not a member list: no members added
        }
        countMembers(conf);
    }

    /**
     * Nothing goes to a conference service in this stub. confMode, autoClose, moderator, p8 to p11
     * and mediaType are ignored. The id, creator account and times are set locally instead of
     * being returned by the SDK's service.
     */
    public void createConference(ECConferenceInfo info, int confMode, int autoClose, String moderator, String startTime,
                                 String membersJson, int duration, int p8, int p9, int p10, int p11, int mediaType,
                                 int reserveEnable, final OnCreateConferenceListener listener) {
        final String self = ECDevice.userId();
        ECError result = null;
        ECConferenceInfo answer = info;
        if (self == null || info == null) {
            result = error(BAD_REQUEST, self == null ? "not logged in" : "no conference info");
        } else if (reserveEnable != 1) {
            for (ECConferenceInfo c : conferences.values()) {
                ECConferenceMemberInfo me = member(c, self);
                if (c.getCreator().getAccountId().endsWith("$" + self) && me != null && (me.getState() & IN_ROOM) != 0) {
                    result = error(CONF_ALREADY_RUNNING, "a conference of this creator is running");
                    answer = c;
                    break;
                }
            }
        }
        if (result == null) {
            // Ids are 10000000 plus a counter that starts at 1 in each manager. The first
            // conference gets 10000001, the second 10000002, and the same ids come again after the
            // process restarts.
            String id = String.valueOf(10000000 + nextId++);
            info.setConferenceId(id);
            ECAccountInfo creator = new ECAccountInfo();
            creator.setAccountId(ECDevice.appKey() + "$" + self);
            creator.setEcAccountType(ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
            creator.setDeviceType(ECDeviceType.ANDROID_PHONE);
            creator.setUserName(ECDevice.nickName());
            creator.setRoleId(1);
            info.setCreator(creator);
            info.setCreateTime(now());
            info.setUpdateTime(info.getCreateTime());
            info.setReserveEnable(reserveEnable);
            info.setReserveStartTime(reserveEnable == 1 ? startTime : info.getCreateTime());
            info.setStartTime(info.getReserveStartTime());
            info.setDuration(duration);
            info.setMultiTerminal(1);
            info.setState(reserveEnable == 1 ? 0 : STARTED);
            info.getMemberInfos().clear();
            addMembers(info, membersJson);
            conferences.put(id, info);
            result = ECError.ok();
        }
        final ECError r = result;
        final ECConferenceInfo a = answer;
        ECDevice.post(() -> listener.onCreateConference(r, a));
    }

    /**
     * confMode, autoClose, moderator and p8 to p12 are ignored in this stub. Only name, topic,
     * start time, duration and new members change the stored conference, and nothing is sent to a
     * service.
     */
    public void updateConference(ECConferenceInfo info, int confMode, int autoClose, String moderator, String startTime,
                                 String membersJson, int duration, int p8, int p9, int p10, int p11, int p12,
                                 final OnUpdateConferenceListener listener) {
        final ECConferenceInfo conf = info == null ? null : find(info.getConferenceId());
        final ECError result;
        if (ECDevice.userId() == null) {
            result = error(BAD_REQUEST, "not logged in");
        } else if (conf == null) {
            result = error(CONF_NOT_EXIST, "no such conference");
        } else {
            if (info.getConfName() != null) {
                conf.setConfName(info.getConfName());
            }
            boolean topicChanged = info.getConfTopic() != null && !info.getConfTopic().equals(conf.getConfTopic());
            boolean timeChanged = startTime != null && !startTime.isEmpty() && !startTime.equals(conf.getStartTime());
            if (info.getConfTopic() != null) {
                conf.setConfTopic(info.getConfTopic());
            }
            if (startTime != null && !startTime.isEmpty()) {
                conf.setReserveStartTime(startTime);
                conf.setStartTime(startTime);
            }
            if (duration >= 0) {
                conf.setDuration(duration);
            }
            addMembers(conf, membersJson);
            conf.setUpdateTime(now());
            result = ECError.ok();
            if (timeChanged) {
                notifyUpdate(conf, TIME_CHANGED);
            }
            if (topicChanged) {
                notifyUpdate(conf, TOPIC_CHANGED);
            }
        }
        ECDevice.post(() -> listener.onUpdateConference(result));
    }

    /** An unknown id is answered with an info that carries only that id, together with the error. */
    public void getConference(String conferenceId, final OnGetConferenceListener listener) {
        final ECConferenceInfo found = find(conferenceId);
        final ECError result = found == null ? error(CONF_NOT_EXIST, "no such conference") : ECError.ok();
        final ECConferenceInfo conf = found != null ? found : new ECConferenceInfo();
        conf.setConferenceId(conferenceId);
        ECDevice.post(() -> listener.onGetConference(result, conf));
    }

    /**
     * inviteType and mediaType are ignored, and no audio or video session is opened. Joining only
     * marks this device's member as in the room and starts the conference. The SDK connects the
     * member's media as well.
     */
    public void joinConference(ECConferenceJoinInfo joinInfo, int inviteType, int mediaType, final OnJoinOrQuitConferenceListener listener) {
        final String self = ECDevice.userId();
        final ECConferenceInfo conf = joinInfo == null ? null : find(joinInfo.conferenceId);
        final ECError result;
        ECConferenceMemberInfo me = conf == null || self == null ? null : member(conf, self);
        boolean isCreator = conf != null && self != null && conf.getCreator().getAccountId().endsWith("$" + self);
        if (self == null) {
            result = error(BAD_REQUEST, "not logged in");
        } else if (conf == null) {
            result = error(CONF_NOT_EXIST, "no such conference");
        } else if ((conf.getState() & LOCKED) != 0 && !isCreator) {
            result = error(CONF_LOCKED, "conference locked");
        } else if ((me == null || (me.getState() & IN_ROOM) == 0) && conf.getMaxMember() > 0 && inRoomCount(conf) >= conf.getMaxMember()) {
            result = error(CONF_MEMBERS_COUNT_MAX, "conference full");
        } else {
            if (me == null) {
                me = newMember(self, 2, joinInfo.userName, null, 0);
                conf.getMemberInfos().add(me);
            }
            if (isCreator) {
                me.getMember().setRoleId(1);
            }
            me.setUserName(joinInfo.userName);
            me.getMember().setUserName(joinInfo.userName);
            me.setAppData(joinInfo.appData);
            me.setState(IN_ROOM);
            conf.setState(conf.getState() | STARTED);
            countMembers(conf);
            result = ECError.ok();
        }
        ECDevice.post(() -> listener.onJoinOrQuitConference(result, conf));
        if (result.errorCode == 200) {
            notifyListener(new ECConferenceJoinNotification(conf.getConferenceId(), Collections.singletonList(me)));
        }
    }

    public void quitConference(String conferenceId, final OnJoinOrQuitConferenceListener listener) {
        final ECConferenceInfo conf = find(conferenceId);
        String self = ECDevice.userId();
        ECConferenceMemberInfo me = conf == null || self == null ? null : member(conf, self);
        final ECError result;
        if (conf == null) {
            result = error(CONF_NOT_EXIST, "no such conference");
        } else if (me == null || (me.getState() & IN_ROOM) == 0) {
            result = error(NOT_IN_CONF, "not in the conference");
        } else {
            me.setState(0);
            result = ECError.ok();
            notifyListener(new ECConferenceQuitNotification(conferenceId, me.getMember(), null));
        }
        ECDevice.post(() -> listener.onJoinOrQuitConference(result, conf));
    }

    public void deleteConference(ECConferenceInfo info, final OnDeleteConferenceListener listener) {
        ECConferenceInfo conf = info == null ? null : find(info.getConferenceId());
        final ECError result;
        if (ECDevice.userId() == null) {
            result = error(BAD_REQUEST, "not logged in");
        } else if (conf == null) {
            result = error(CONF_NOT_EXIST, "no such conference");
        } else {
            conferences.remove(conf.getConferenceId());
            conf.setEndTime(now());
            conf.setState(0);
            history.put(conf.getConferenceId(), conf);
            result = ECError.ok();
            notifyListener(new ECConferenceDeleteNotification(conf.getConferenceId(), conf.getConfName(), conf.getStartTime(), conf.getState()));
        }
        ECDevice.post(() -> listener.onDeleteConference(result));
    }

    public void lockConference(String conferenceId, int action, final OnLockConferenceListener listener) {
        ECConferenceInfo conf = find(conferenceId);
        final ECError result;
        if (conf == null) {
            result = error(CONF_NOT_EXIST, "no such conference");
        } else {
            // action 0 locks, 1 unlocks
            conf.setState(action == 0 ? conf.getState() | LOCKED : conf.getState() & ~LOCKED);
            result = ECError.ok();
            notifyUpdate(conf, action == 0 ? LOCK : UNLOCK);
        }
        ECDevice.post(() -> listener.onLockConference(result));
    }

    /**
     * No call or message reaches the invited accounts in this stub, and appData is ignored. Only
     * an invited account signed in on this device gets the invite notification, which carries
     * callImmediately.
     */
    public void inviteMembers(List<ECConferenceMemberInfo> members, String conferenceId, int callImmediately, String appData,
                              final OnInviteMemberListener listener) {
        ECConferenceInfo conf = find(conferenceId);
        String self = ECDevice.userId();
        final ECError result;
        if (conf == null) {
            result = error(CONF_NOT_EXIST, "no such conference");
        } else if (self == null || members == null || members.isEmpty()) {
            result = error(BAD_REQUEST, "nobody to invite");
        } else {
            for (ECConferenceMemberInfo m : members) {
                if (m == null || m.getMember() == null || m.getMember().getAccountId() == null) {
                    continue;
                }
                ECConferenceMemberInfo existing = member(conf, m.getMember().getAccountId());
                if (existing == null) {
                    if (m.getMember().getRoleId() == 0) {
                        m.getMember().setRoleId(3);
                    }
                    conf.getMemberInfos().add(m);
                    existing = m;
                }
                if ((existing.getState() & IN_ROOM) == 0) {
                    existing.setState(INVITED);
                    if (existing.getMember().getAccountId().equals(self)) { // the invited account is signed in here
                        String creator = conf.getCreator().getAccountId();
                        notifyListener(new ECConferenceInviteNotification(conferenceId, conf.getConfName(), conf.getStartTime(),
                                creator.substring(creator.indexOf('$') + 1), conf.getCreator().getUserName(), ECDevice.nickName(),
                                callImmediately, conf.getReserveEnable()));
                    }
                }
            }
            countMembers(conf);
            result = ECError.ok();
        }
        ECDevice.post(() -> listener.onInviteMembers(result));
    }

    /**
     * appData is only kept as the member's invite result and passed in the notification. No answer
     * goes back to the inviter's device.
     */
    public void rejectConferenceInvitation(String conferenceId, String appData, final OnRejectInvitationListener listener) {
        ECConferenceInfo conf = find(conferenceId);
        String self = ECDevice.userId();
        ECConferenceMemberInfo me = conf == null || self == null ? null : member(conf, self);
        final ECError result;
        if (conf == null) {
            result = error(CONF_NOT_EXIST, "no such conference");
        } else if (me == null || (me.getState() & INVITED) == 0) {
            result = error(NOT_IN_CONF, "not invited");
        } else {
            me.setState(REJECTED);
            me.getMember().setInviteResult(appData);
            result = ECError.ok();
            notifyListener(new ECConferenceInviteResultNotification(conferenceId, me.getMember(), appData));
        }
        ECDevice.post(() -> listener.onRejectResult(result));
    }

    public void kickMembers(List<ECConferenceMemberInfo> members, String conferenceId, String appData, String reason,
                            final OnKickMemberListener listener) {
        ECConferenceInfo conf = find(conferenceId);
        final ECError result;
        if (conf == null) {
            result = error(CONF_NOT_EXIST, "no such conference");
        } else {
            List<ECConferenceMemberInfo> kicked = new ArrayList<>();
            for (ECConferenceMemberInfo m : members == null ? Collections.<ECConferenceMemberInfo>emptyList() : members) {
                ECConferenceMemberInfo existing = m == null || m.getMember() == null ? null : member(conf, m.getMember().getAccountId());
                if (existing != null) {
                    conf.getMemberInfos().remove(existing);
                    kicked.add(existing);
                }
            }
            countMembers(conf);
            if (kicked.isEmpty()) {
                result = error(NOT_IN_CONF, "no such member");
            } else {
                result = ECError.ok();
                notifyListener(new ECConferenceKickOutNotification(conferenceId, kicked));
            }
        }
        ECDevice.post(() -> listener.onKickMembers(result));
    }

    private static int applyAction(int state, ECControlMediaAction action) {
        switch (action) {
            case ECControlMediaAction_OpenSpeak: return state | SPEAKING;
            case ECControlMediaAction_CloseSpeak: return state & ~SPEAKING;
            case ECControlMediaAction_PublishVideo: return state | VIDEO;
            case ECControlMediaAction_StopPublish: return state & ~VIDEO;
            case ECControlMediaAction_OpenScreen: return state | SCREEN;
            case ECControlMediaAction_CloseScreen: return state & ~SCREEN;
            default: return state;
        }
    }

    /** Changes the media of the listed members, or of every member in the room when isAll is not 0 (the project passes 2). */
    public void conferenceMediaControl(ECControlMediaAction action, String conferenceId, int isAll, int p4,
                                       List<ECConferenceMemberInfo> members, final OnConferenceMediaControlListener listener) {
        ECConferenceInfo conf = find(conferenceId);
        final ECError result;
        if (conf == null) {
            result = error(CONF_NOT_EXIST, "no such conference");
        } else if (action == null) {
            result = error(BAD_REQUEST, "no action");
        } else {
            List<ECConferenceMemberInfo> changed = new ArrayList<>();
            if (isAll != 0) {
                for (ECConferenceMemberInfo m : conf.getMemberInfos()) {
                    if ((m.getState() & IN_ROOM) != 0) {
                        changed.add(m);
                    }
                }
            } else if (members != null) {
                for (ECConferenceMemberInfo m : members) {
                    ECConferenceMemberInfo existing = m == null || m.getMember() == null ? null : member(conf, m.getMember().getAccountId());
                    if (existing != null) {
                        if (action == ECControlMediaAction.ECControlMediaAction_SetRole && m.getMember().getRoleId() > 0) {
                            existing.getMember().setRoleId(m.getMember().getRoleId());
                        }
                        changed.add(existing);
                    }
                }
            }
            for (ECConferenceMemberInfo m : changed) {
                m.setState(applyAction(m.getState(), action));
            }
            result = changed.isEmpty() ? error(NOT_IN_CONF, "no such member") : ECError.ok();
            if (!changed.isEmpty()) {
                notifyListener(new ECConferenceMemberInfoNotification(conferenceId, action, changed));
            }
            if (!changed.isEmpty() && isAll != 0 && (action == ECControlMediaAction.ECControlMediaAction_CloseSpeak
                    || action == ECControlMediaAction.ECControlMediaAction_OpenSpeak)) {
                notifyUpdate(conf, action == ECControlMediaAction.ECControlMediaAction_CloseSpeak ? ALL_MUTE : ALL_UNMUTE);
            }
        }
        ECDevice.post(() -> listener.onConferenceMediaControl(result));
    }

    public void updateMember(ECConferenceMemberInfo info, String conferenceId, final OnUpdateMemberListener listener) {
        ECConferenceInfo conf = find(conferenceId);
        ECConferenceMemberInfo existing = conf == null || info == null || info.getMember() == null ? null
                : member(conf, info.getMember().getAccountId());
        final ECError result;
        if (conf == null) {
            result = error(CONF_NOT_EXIST, "no such conference");
        } else if (existing == null) {
            result = error(NOT_IN_CONF, "no such member");
        } else {
            if (info.getUserName() != null) {
                existing.setUserName(info.getUserName());
                existing.getMember().setUserName(info.getUserName());
            }
            if (info.getAppData() != null) {
                existing.setAppData(info.getAppData());
            }
            result = ECError.ok();
            notifyListener(new ECConferenceMemberInfoNotification(conferenceId, ECControlMediaAction.ECControlMediaAction_UserInfo,
                    Collections.singletonList(existing)));
        }
        ECDevice.post(() -> listener.onUpdateMember(result));
    }

    /**
     * The four publish and cancel calls below change only this member's state bits and notify. No
     * microphone or camera is opened or closed here, and p2 of the voice calls is ignored.
     */
    private ECError changeOwnMedia(String conferenceId, ECControlMediaAction action) {
        ECConferenceInfo conf = find(conferenceId);
        String self = ECDevice.userId();
        ECConferenceMemberInfo me = conf == null || self == null ? null : member(conf, self);
        if (conf == null) {
            return error(CONF_NOT_EXIST, "no such conference");
        }
        if (me == null || (me.getState() & IN_ROOM) == 0) {
            return error(NOT_IN_CONF, "not in the conference");
        }
        me.setState(applyAction(me.getState(), action));
        notifyListener(new ECConferenceMemberInfoNotification(conferenceId, action, Collections.singletonList(me)));
        return ECError.ok();
    }

    public void publishVoiceInConference(String conferenceId, int p2, final OnPublishVoiceInConferenceListener listener) {
        final ECError result = changeOwnMedia(conferenceId, ECControlMediaAction.ECControlMediaAction_OpenSpeak);
        ECDevice.post(() -> listener.onPublishVoiceInConference(result));
    }

    public void cancelVoiceInConference(String conferenceId, int p2, final OnCancelPublishVoiceInConferenceListener listener) {
        final ECError result = changeOwnMedia(conferenceId, ECControlMediaAction.ECControlMediaAction_CloseSpeak);
        ECDevice.post(() -> listener.onCancelPublishVoiceInConference(result));
    }

    public void publishVideoInConference(String conferenceId, final OnPublishVideoInConferenceListener listener) {
        final ECError result = changeOwnMedia(conferenceId, ECControlMediaAction.ECControlMediaAction_PublishVideo);
        ECDevice.post(() -> listener.onOnPublishVideoInConference(result));
    }

    public void cancelVideoInConference(String conferenceId, final OnCancelPublishVideoInConferenceListener listener) {
        final ECError result = changeOwnMedia(conferenceId, ECControlMediaAction.ECControlMediaAction_StopPublish);
        ECDevice.post(() -> listener.onCancelPublishVideoInConference(result));
    }

    /** Video of a member in the room: 0 when it can be shown, -1 otherwise. */
    private int videoOf(ECConferenceVideoInfo info) {
        ECConferenceInfo conf = info == null ? null : find(info.conferenceId);
        ECConferenceMemberInfo m = conf == null || info.member == null ? null : member(conf, info.member.getAccountId());
        return m != null && (m.getState() & IN_ROOM) != 0 ? 0 : -1;
    }

    public int requestMemberVideoSSRC(ECConferenceVideoInfo info) {
        return videoOf(info);
    }

    public int resetMemberVideoSSRC(ECConferenceVideoInfo info) {
        return videoOf(info);
    }

    public int stopRequestMemberVideoSSRC(ECConferenceVideoInfo info) {
        return videoOf(info);
    }

    public void getMemberListOfConference(String conferenceId, ECConferenceFilterInfo filter, final OnGetMembersListener listener) {
        answerMembers(find(conferenceId), filter, listener);
    }

    /**
     * p2 and p3 are ignored. Only conferences deleted through this manager since it was made are
     * found in history.
     */
    public void getHistoryMemberListOfConference(String conferenceId, String p2, int p3, ECConferenceFilterInfo filter,
                                                 final OnGetMembersListener listener) {
        answerMembers(conferenceId == null ? null : history.get(conferenceId), filter, listener);
    }

    private void answerMembers(ECConferenceInfo conf, ECConferenceFilterInfo filter, final OnGetMembersListener listener) {
        final ECError result = conf == null ? error(CONF_NOT_EXIST, "no such conference") : ECError.ok();
        final List<ECConferenceMemberInfo> list = conf == null ? null : ECConferenceFilterInfo.page(conf.getMemberInfos(), filter);
        ECDevice.post(() -> listener.onGetMember(result, list));
    }

    private static boolean concerns(ECConferenceInfo conf, String account) {
        return conf.getCreator().getAccountId().endsWith("$" + account) || member(conf, account) != null;
    }

    /** Conferences that the condition's member created or belongs to. */
    public void getConferenceListWithCondition(ECConferenceCondition condition, ECConferenceFilterInfo filter,
                                               final OnGetConferenceListWithCondition listener) {
        List<ECConferenceInfo> all = new ArrayList<>();
        String account = condition == null ? null : condition.memberId;
        for (ECConferenceInfo c : conferences.values()) {
            if (account != null && concerns(c, account)) {
                all.add(c);
            }
        }
        answerList(account == null ? null : all, filter, listener);
    }

    /** Ended conferences of the logged-in user; only the one with conferenceId when that is given. */
    public void getHistoryConferenceListWithCondition(String p1, String p2, int confType, int p4, ECConferenceFilterInfo filter,
                                                      String conferenceId, final OnGetConferenceListWithCondition listener) {
        String self = ECDevice.userId();
        List<ECConferenceInfo> all = new ArrayList<>();
        for (ECConferenceInfo c : history.values()) {
            if (self != null && concerns(c, self) && (conferenceId == null || conferenceId.isEmpty() || conferenceId.equals(c.getConferenceId()))) {
                all.add(c);
            }
        }
        answerList(self == null ? null : all, filter, listener);
    }

    private void answerList(List<ECConferenceInfo> all, ECConferenceFilterInfo filter, final OnGetConferenceListWithCondition listener) {
        final ECError result = all == null ? error(BAD_REQUEST, "no account") : ECError.ok();
        final List<ECConferenceInfo> list = all == null ? null : ECConferenceFilterInfo.page(all, filter);
        ECDevice.post(() -> listener.OnGetConferenceListWithCondition(result, list));
    }

    /** The app has no conference settings here: no numbers, and -1 (unset) member limits. */
    public void conferenceGetAppSetting(final OnConferenceGetAppSettingListener listener) {
        final String appKey = ECDevice.appKey();
        final ECError result = ECDevice.userId() == null ? error(BAD_REQUEST, "not logged in") : ECError.ok();
        final ECConferenceAppSettingInfo info = appKey == null ? null
                : new ECConferenceAppSettingInfo(appKey, new ArrayList<String>(), -1, -1);
        ECDevice.post(() -> listener.onConferenceGetAppSetting(result, info));
    }
}
