package com.melvenix.android.ui.agvoice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvenix.android.util.BusProvider;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The voice meeting this client takes part in: channel, group, own account, organizer, members,
 * mute and host-mode state, and the polling flag. The voice engine itself (a device and a media
 * server) is not part of this app, so the channel is kept here as state and its changes are told
 * to the listeners on the main thread.
 */
public class Agora {

    private static Agora instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<MediaEvent.Listener> listeners = new CopyOnWriteArrayList<MediaEvent.Listener>();

    private Group group;
    private String groupId = "";
    private String channelId = "";
    private String channelName = "";
    private String account = "";
    private String organizer = "";
    private boolean join;
    private boolean runing;
    private boolean localMute;
    private boolean speakerOn = true;
    private boolean hostMode;
    private boolean handUp;
    private long startTime;
    private final List<String> members = new ArrayList<String>();
    private final Set<String> muted = new HashSet<String>();

    public static synchronized Agora getInstance() {
        if (instance == null) {
            instance = new Agora();
        }
        return instance;
    }

    public void addListener(MediaEvent.Listener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(MediaEvent.Listener l) {
        listeners.remove(l);
    }

    private void post(final MediaEvent event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (MediaEvent.Listener l : listeners) {
                    l.onMediaEvent(event);
                }
            }
        });
    }

    /** Enters the group's channel as the current user; a channel held before is left first. */
    public synchronized void joinChannel(Group g) {
        if (join && g.groupId.equals(groupId)) {
            return;
        }
        channelLeave();
        group = g;
        groupId = g.groupId;
        channelId = g.channelId == null ? "" : g.channelId;
        channelName = g.getGroupName();
        account = Me.get().id;
        organizer = TextUtils.isEmpty(g.mCallOrganizer) ? account : g.mCallOrganizer;
        hostMode = g.micDisable == 1;
        startTime = g.mCallStartTime > 0 ? g.mCallStartTime : System.currentTimeMillis();
        localMute = hostMode && !Me.get().isCurrentMe(organizer);
        handUp = false;
        muted.clear();
        members.clear();
        members.add(account);
        join = true;
        BusProvider.postOnMain(new JoinEvent(2, members.toArray(new String[0])));
        post(new MediaEvent(MediaEvent.JOINED, account, true));
    }

    /** Another member entered (true) or left (false) the channel. */
    public synchronized void memberChange(String id, boolean joined) {
        if (!join || TextUtils.isEmpty(id) || id.equals(account)) {
            return;
        }
        if (joined == members.contains(id)) {
            return;
        }
        if (joined) {
            members.add(id);
        } else {
            members.remove(id);
        }
        BusProvider.postOnMain(new JoinEvent(joined ? 3 : 4));
        post(new MediaEvent(joined ? MediaEvent.MEMBER_JOINED : MediaEvent.MEMBER_LEFT, id, joined));
    }

    /** Leaves the channel; the meeting goes on for the others. */
    public synchronized void channelLeave() {
        if (!join) {
            return;
        }
        join = false;
        String me = account;
        group = null;
        groupId = "";
        channelId = "";
        channelName = "";
        account = "";
        organizer = "";
        members.clear();
        muted.clear();
        post(new MediaEvent(MediaEvent.LEFT, me, false));
    }

    /** Tells the channel the meeting is over, closed by the given person. */
    public synchronized void quitMeeting(String closerId) {
        if (join) {
            post(new MediaEvent(MediaEvent.SESSION_CLOSED, closerId, false));
        }
    }

    public synchronized void muteLocal(boolean mute) {
        localMute = mute;
        post(new MediaEvent(MediaEvent.LOCAL_MUTE, account, mute));
    }

    /** The host opens or closes a member's microphone. */
    public synchronized void muteRemote(String id, boolean mute) {
        if (mute) {
            muted.add(id);
        } else {
            muted.remove(id);
        }
        post(new MediaEvent(MediaEvent.REMOTE_MUTE, id, mute));
    }

    public synchronized void setHostMode(boolean on) {
        hostMode = on;
        post(new MediaEvent(MediaEvent.HOST_MODE, organizer, on));
    }

    public synchronized void setSpeakerOn(boolean on) {
        speakerOn = on;
        post(new MediaEvent(MediaEvent.SPEAKER, account, on));
    }

    public synchronized void setHandUp(boolean up) {
        handUp = up;
    }

    public boolean isJoin() {
        return join;
    }

    public boolean getRuning() {
        return runing;
    }

    public void setRuning(boolean runing) {
        this.runing = runing;
    }

    public Group getGroup() {
        return group;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannnlName() {
        return channelName;
    }

    public String getAccount() {
        return account;
    }

    public String getOrganizer() {
        return organizer;
    }

    /** The members in the channel, this client included. */
    public synchronized int getCount() {
        return members.size();
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized List<String> getMuted() {
        return new ArrayList<String>(muted);
    }

    public boolean isLocalMute() {
        return localMute;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public boolean isHostMode() {
        return hostMode;
    }

    public boolean isHandUp() {
        return handUp;
    }

    public long getStartTime() {
        return startTime;
    }
}
