/*
 * Builds a JSON body for the emp createMeetingGroup action from up to nine optional strings;
 * unlike CreateGroupRequest it carries no user id list, room or password, and it adds meetingId
 * and meetingRoomName. The constructor and genMetaData both set JSON mode.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/**
 * Opens a new-style (temporary) meeting room: creates its group with the current user in it and
 * marks the room occupied.
 */
public class CreateMeetingGroupRequest extends Request {

    private String current3gNo;
    private String groupType_new;
    private String count;
    private String occupy;
    private String userName;
    private String userPhone;
    private String userPhones;
    private String meetingId;
    private String meetingRoomName;

    public CreateMeetingGroupRequest() {
        setMode(MODE_JSON);
    }

    @Override
    public Pair[] getParams() {
        // No form pairs; the body from getPureJSON is the content.
        return null;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject rtn = new JSONObject();
        // putOpt drops each field still null, so a request with no setter called sends {}.
        rtn.putOpt("current3gNo", current3gNo);
        rtn.putOpt("groupType_new", groupType_new);
        // Values go out as JSON strings, e.g. setCount("3") yields "count":"3".
        rtn.putOpt("count", count);
        rtn.putOpt("occupy", occupy);
        rtn.putOpt("userName", userName);
        rtn.putOpt("userPhone", userPhone);
        rtn.putOpt("userPhones", userPhones);
        rtn.putOpt("meetingId", meetingId);
        rtn.putOpt("meetingRoomName", meetingRoomName);
        return rtn;
    }

    @Override
    public void genMetaData() {
        setMode(MODE_JSON);
        setTypeAndAction(HttpRemoter.TYPE_EMP, "ecLite/convers/createMeetingGroup.action");
    }

    public void setCurrent3gNo(String current3gNo) {
        this.current3gNo = current3gNo;
    }

    public void setGroupType_new(String groupType_new) {
        this.groupType_new = groupType_new;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setOccupy(String occupy) {
        this.occupy = occupy;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPhones(String userPhones) {
        this.userPhones = userPhones;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingRoomName(String meetingRoomName) {
        this.meetingRoomName = meetingRoomName;
    }
}
