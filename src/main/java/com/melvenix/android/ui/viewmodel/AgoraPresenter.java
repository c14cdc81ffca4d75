/*
 * Drives a voice meeting screen from the shared Agora singleton. start joins the channel and
 * pushes the first state to the callback. registAgoraEvent subscribes to channel events and
 * fetches the member list, and onMediaEvent turns each event into a callback call. Quitting either
 * closes the meeting on the server and then leaves, or just leaves; both end in onSessionFinish
 * with a call status. stop drops the callback, and the async replies and events that reach the
 * screen check for that first.
 */
package com.melvenix.android.ui.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.agvoice.MediaEvent;
import com.melvenix.android.ui.model.AgoraModel;
import com.melvenix.android.ui.model.ParticipantModel;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.message.DelMessageResponse;
import com.dornemex.eas.eclite.message.MCallRequest;
import com.dornemex.eas.eclite.message.MCallResponse;
import com.dornemex.eas.eclite.message.PartakeUsersRequest;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.GetConferencePeopleListRequest;
import com.dornemex.emp.net.message.mcloud.GetConferencePeopleListResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a voice meeting for its screen: enters the channel of {@link Agora}, reports the meeting to
 * the server (participation, close), loads the members the server knows to take part, and turns
 * the channel's events into the screen's callbacks.
 */
public class AgoraPresenter implements MediaEvent.Listener {

    public interface AgoraPresenterCallback {
        void onAgoraGroupInfoGet(String groupName, String organizer, boolean hostSpeakMode);

        void refreshShareView(boolean isVisiable, String name);

        void refreshSpeakerUI(boolean isSpeakON);

        void refreshMuteUI(boolean isMute, boolean isLocalMute);

        void refreshHandUpUI(boolean isHandUp, boolean byMe);

        void onMeetingStatusChange(AgoraModel.MeetingStatus statue);

        void onAgoraGroupDetailGet(List<PersonDetail> persons, List<String> handUpList, List<String> muteList);

        void onPersonJoinChange(PersonDetail person, boolean join, boolean stopSpeak, boolean requestSpeak);

        void onVolumeSpeakers(List<MediaEvent.Speaker> speakers);

        void onRemoteMuteStatusChange(String id, boolean mute);

        void onPersonStatusChange(PersonDetail person, int status);

        void onAgoraMsg(AgoraModel.MsgType msg, String name);

        void onNetworkQuality(int quality);

        void onSessionFinish(Intent data);

        void gotoShareFile();
    }

    private final Context mContext;
    /**
     * Set to null by stop; the member reply, finishSession and onMediaEvent test for null before
     * using it.
     */
    private AgoraPresenterCallback mCallback;
    /**
     * Null until start receives a group; loadMembers and checkAgoraStatus do nothing while it is
     * null.
     */
    private Group mGroup;
    /**
     * Path of the last shared file, kept so resumeShare can show its tip again.
     */
    private String mShareFile;

    public AgoraPresenter(Context context, AgoraPresenterCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Each call looks the singleton up again; the presenter keeps no channel state of its own
     * beyond the group and shared file.
     */
    private Agora agora() {
        return Agora.getInstance();
    }

    /** Enters the group's meeting and tells the server this user takes part. */
    public void start(Group group) {
        mGroup = group;
        if (group == null) {
            // With no group nothing is joined or reported; mGroup stays null, so a later
            // loadMembers does nothing.
            mCallback.onMeetingStatusChange(AgoraModel.MeetingStatus.STATUS_FAILED);
            return;
        }
        // Joins first, then reads organizer, host mode, speaker and mute state from Agora for the
        // screen's first draw.
        agora().joinChannel(group);
        mCallback.onAgoraGroupInfoGet(group.getGroupName(), agora().getOrganizer(), agora().isHostMode());
        mCallback.refreshSpeakerUI(agora().isSpeakerOn());
        // True marks this as the user's own mute, as opposed to false for a mute set by someone
        // else in onMediaEvent.
        mCallback.refreshMuteUI(agora().isLocalMute(), true);
        mCallback.onMeetingStatusChange(AgoraModel.MeetingStatus.STATUS_JOINED);

        PartakeUsersRequest partake = new PartakeUsersRequest();
        partake.setGroupId(group.groupId);
        partake.setCurrent3gNo(Me.get().open_eid);
        partake.setCurrentUserId(Me.get().id);
        partake.setCurrentUserName(Me.get().name);
        // The reply is ignored: participation is reported and not checked.
        NetInterface.doSimpleHttpRemoter(partake, new DelMessageResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
            }
        });
    }

    /**
     * Starts both event delivery and the member fetch; pair it with unRegistAgoraEvent or stop.
     */
    public void registAgoraEvent() {
        agora().addListener(this);
        loadMembers();
    }

    public void unRegistAgoraEvent() {
        agora().removeListener(this);
    }

    /** The members the server knows to take part, the current user left out. */
    private void loadMembers() {
        if (mGroup == null) {
            return;
        }
        GetConferencePeopleListRequest request = new GetConferencePeopleListRequest();
        request.setGroupId(mGroup.groupId);
        NetInterface.doSimpleHttpRemoter(request, new GetConferencePeopleListResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // Drops the reply if the screen has stopped, the request failed, or the user has
                // left the channel in the meantime.
                if (mCallback == null || !r.isOk() || !agora().isJoin()) {
                    return;
                }
                List<PersonDetail> persons = new ArrayList<PersonDetail>();
                for (ParticipantModel m : ((GetConferencePeopleListResponse) r).getParticipantModels()) {
                    // The current user is not shown as a member tile.
                    if (Me.get().isCurrentMe(m.getUserId())) {
                        continue;
                    }
                    PersonDetail p = new PersonDetail();
                    p.id = m.getUserId();
                    p.name = m.getUserName();
                    p.photoUrl = m.getPhotoUrl();
                    persons.add(p);
                    // Each fetched member is marked as joined in Agora as well as being shown.
                    agora().memberChange(p.id, true);
                }
                // The hand-up list is passed empty; muted ids come from Agora.
                mCallback.onAgoraGroupDetailGet(persons, new ArrayList<String>(), agora().getMuted());
            }
        });
    }

    public void resumeShare() {
        if (mShareFile != null) {
            // Only shows something if a file was shared since this presenter was made.
            mCallback.refreshShareView(true, new File(mShareFile).getName());
        }
    }

    public void startShareFile(String path) {
        // A null path is ignored and any earlier shared file stays.
        if (path == null) {
            return;
        }
        mShareFile = path;
        mCallback.refreshShareView(true, new File(path).getName());
    }

    public long getMeetingDuration() {
        // Milliseconds since Agora's start time, or 0 when not joined; the max keeps a start time
        // ahead of the clock from giving a negative value. Example: start at 10000, now 70000,
        // result 60000.
        return agora().isJoin() ? Math.max(0, System.currentTimeMillis() - agora().getStartTime()) : 0;
    }

    public void checkAgoraStatus() {
        // Only after a group was started: if the channel has been left meanwhile, the screen is
        // told the user already left.
        if (mGroup != null && !agora().isJoin()) {
            mCallback.onAgoraMsg(AgoraModel.MsgType.TYPE_ALREADY_LEAVE_MT, null);
        }
    }

    public void stop() {
        // After this, event delivery stops and async replies find no callback. Methods that call
        // the callback directly, such as doQuit and toggleHandUp, need it, so they belong before
        // stop.
        unRegistAgoraEvent();
        mCallback = null;
    }

    public boolean isOrganizer() {
        return Me.get().isCurrentMe(agora().getOrganizer());
    }

    /** Asks what quitting means here: the organizer closes (or leaves), a member leaves. */
    public void doQuit() {
        // A member who is not the organizer may only leave. The organizer alone in the meeting
        // (count 1 or less) may only close it. An organizer with others present, for example count
        // 3, chooses between leaving and closing.
        if (!isOrganizer()) {
            mCallback.onAgoraMsg(AgoraModel.MsgType.TYPE_LEAVE_MT, null);
        } else if (agora().getCount() <= 1) {
            mCallback.onAgoraMsg(AgoraModel.MsgType.TYPE_CLOSE_MT, null);
        } else {
            mCallback.onAgoraMsg(AgoraModel.MsgType.TYPE_LEAVE_OR_CLOSE_MT, null);
        }
    }

    /** The host opens (isMute true) or closes a member's microphone. */
    public void grantPersonSpeak(String id, boolean isMute) {
        // The flag is inverted: isMute true passes false to muteRemote and opens the member's mic;
        // false passes true and closes it.
        agora().muteRemote(id, !isMute);
    }

    /** Ends the meeting for everyone (call status 0 to the server), then leaves it. */
    public void closeMeeting() {
        MCallRequest request = new MCallRequest();
        request.setGroupId(agora().getGroupId());
        request.setChannelId(agora().getChannelId());
        // The meeting id is sent only when Agora holds a group.
        if (agora().getGroup() != null) {
            request.setMeetingId(agora().getGroup().meetingId);
        }
        request.setStatus(0);
        NetInterface.doSimpleHttpRemoter(request, new MCallResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // The user quits and leaves in the reply whether or not the server accepted the
                // close; the session status is 0 on success and 1 otherwise.
                agora().quitMeeting(Me.get().id);
                agora().channelLeave();
                finishSession(r.isOk() ? 0 : 1);
            }
        });
    }

    /** Leaves the meeting; it goes on for the others. */
    public void leaveMeeting(boolean byNetwork) {
        // Nothing is sent to the server; the session finishes with status 1, the same as a failed
        // close.
        agora().channelLeave();
        finishSession(1);
    }

    private void finishSession(int callStatus) {
        // Does nothing after stop, so no result reaches a screen that has gone.
        if (mCallback == null) {
            return;
        }
        Intent data = new Intent();
        // The screen reads the outcome from the "mCallStatus" extra.
        data.putExtra("mCallStatus", callStatus);
        mCallback.onSessionFinish(data);
    }

    public void finishAgora() {
        // Leaves the channel without reporting anything or finishing the session.
        agora().channelLeave();
    }

    public void toggleMute() {
        agora().muteLocal(!agora().isLocalMute());
    }

    public void toggleSpeaker() {
        // The new state is worked out once and applied to both the system speakerphone and Agora,
        // so the two agree.
        boolean on = !agora().isSpeakerOn();
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // getSystemService may return null; Agora is still updated in that case.
        if (am != null) {
            am.setSpeakerphoneOn(on);
        }
        agora().setSpeakerOn(on);
    }

    public void toggleHandUp() {
        boolean up = !agora().isHandUp();
        agora().setHandUp(up);
        // The hand-up UI is refreshed here directly, with byMe true.
        mCallback.refreshHandUpUI(up, true);
    }

    public void toggleHostMode() {
        agora().setHostMode(!agora().isHostMode());
    }

    public void shareFile() {
        mCallback.gotoShareFile();
    }

    @Override
    public void onMediaEvent(MediaEvent e) {
        if (mCallback == null) {
            return;
        }
        // e.on carries the new state for each kind of event: joined or left, muted or not, host
        // mode on or off, speaker on or off.
        switch (e.type) {
            case MediaEvent.MEMBER_JOINED:
            case MediaEvent.MEMBER_LEFT: {
                // A member who joins or leaves while in Agora's muted list is reported with
                // stopSpeak true; requestSpeak is always false here.
                boolean muted = agora().getMuted().contains(e.account);
                mCallback.onPersonJoinChange(person(e.account), e.on, muted, false);
                break;
            }
            case MediaEvent.SESSION_CLOSED:
                if (!Me.get().isCurrentMe(e.account)) {
                    // Closed by someone else: the screen shows their name, or their id when they
                    // are not in the person cache.
                    mCallback.onAgoraMsg(AgoraModel.MsgType.TYPE_MT_CLOSED_BY_OTHER, person(e.account).name);
                } else if (agora().isJoin()) {
                    // closed by this user (the lone-meeting alarm): the meeting ends as the screen closes it
                    closeMeeting();
                }
                break;
            case MediaEvent.LOCAL_MUTE:
                // True marks the mute as this user's own.
                mCallback.refreshMuteUI(e.on, true);
                break;
            case MediaEvent.REMOTE_MUTE:
                // A remote mute aimed at this user changes the user's own mute button with
                // isLocalMute false; for anyone else it updates that member's tile.
                if (Me.get().isCurrentMe(e.account)) {
                    mCallback.refreshMuteUI(e.on, false);
                } else {
                    mCallback.onRemoteMuteStatusChange(e.account, e.on);
                }
                break;
            case MediaEvent.HOST_MODE:
                // Host mode on maps to host speak status, off to free speak.
                mCallback.onMeetingStatusChange(e.on ? AgoraModel.MeetingStatus.STATUS_HOST_SPEAK
                        : AgoraModel.MeetingStatus.STATUS_FREE_SPEAK);
                break;
            case MediaEvent.SPEAKER:
                mCallback.refreshSpeakerUI(e.on);
                break;
            default:
                break;
        }
    }

    private PersonDetail person(String id) {
        // A person missing from the cache gets a stand-alone PersonDetail named by its id, so
        // callers always get a non-null person with a name.
        PersonDetail p = PersonCacheItem.getPersonDetail(id);
        if (p == null) {
            p = new PersonDetail();
            p.id = id;
            p.name = id;
        }
        return p;
    }
}
