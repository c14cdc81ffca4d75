/*
 * Builds the request that reports a group's call state, channel ID and microphone flag to the
 * mCall action, optionally tied to a meeting. Callers fill the fields through setters, then
 * getParams turns them into form pairs and genMetaData fixes the action path.
 */
package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * @ClassName: MCallRequest
 * @Description: 呼叫、结束会议反馈物理通道、虚拟通道ID
 */

public class MCallRequest extends Request {
    private String groupId;
    /**
     * status and micDisable are plain ints, so any that are not set before getParams runs are sent
     * as 0.
     */
    private int status;
    private String channelId;
    private int micDisable;

    private String meetingId;

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public Pair[] getParams() {
        // TextUtils.isEmpty treats both null and "" as no meeting, so only the four call fields go
        // out; any other meetingId also adds meetingId and the current user's open_eid from
        // Me.get().
        if (TextUtils.isEmpty(meetingId)) {
            return Pair.p("groupId", groupId).p("status", status)
                    .p("channelId", channelId).p("micDisable", micDisable).get();
        } else {
            return Pair.p("groupId", groupId).p("status", status)
                    .p("channelId", channelId).p("micDisable", micDisable)
                    .p("meetingId", meetingId)
                    .p("eid", Me.get().open_eid)
                    .get();
        }
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/mCall.action");
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getMicDisable() {
        return micDisable;
    }

    public void setMicDisable(int micDisable) {
        this.micDisable = micDisable;
    }
}
