/*
 * Builds a JSON body for the emp createGroup action from ids added one by one, optional label
 * names and optional meeting-room strings. The mode is set to JSON both in the constructor and in
 * genMetaData. Every scalar field is a String, so a value such as count goes out as a JSON string:
 * setCount("5") gives "count":"5", not a number.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Creates a (meeting) group from person ids and label names. For a meeting room the room number,
 * its password, the member count and the occupy flag go along, so the room is taken at once.
 * Fields never set are left out of the JSON body.
 */
public class CreateGroupRequest extends Request {

    private List<String> userIds = new ArrayList<String>();
    private String[] label;
    private String current3gNo;
    private String groupType_new;
    private String room;
    private String password;
    private String count;
    private String occupy;
    private String userName;
    private String userPhone;
    private String userPhones;

    public CreateGroupRequest() {
        setMode(MODE_JSON);
    }

    @Override
    public Pair[] getParams() {
        // No form pairs; the content comes from getPureJSON.
        return null;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject rtn = new JSONObject();
        // userIds is always present, as [] when none were added, in the order added with
        // duplicates kept.
        rtn.put("userIds", new JSONArray(userIds));
        // Without setLabel the key is omitted; an empty array gives "label":[].
        if (label != null) {
            JSONArray labels = new JSONArray();
            for (String l : label) {
                labels.put(l);
            }
            rtn.put("label", labels);
        }
        // putOpt skips any field still null, so only the setters that were called reach the body.
        rtn.putOpt("current3gNo", current3gNo);
        rtn.putOpt("groupType_new", groupType_new);
        rtn.putOpt("room", room);
        rtn.putOpt("password", password);
        rtn.putOpt("count", count);
        rtn.putOpt("occupy", occupy);
        rtn.putOpt("userName", userName);
        rtn.putOpt("userPhone", userPhone);
        rtn.putOpt("userPhones", userPhones);
        return rtn;
    }

    @Override
    public void genMetaData() {
        setMode(MODE_JSON);
        setTypeAndAction(HttpRemoter.TYPE_EMP, "ecLite/convers/createGroup.action");
    }

    public void addUserId(String userId) {
        userIds.add(userId);
    }

    /**
     * The array is kept, not copied, so changes made to it before getPureJSON show up in the body.
     */
    public void setLabel(String[] label) {
        this.label = label;
    }

    public void setCurrent3gNo(String current3gNo) {
        this.current3gNo = current3gNo;
    }

    public void setGroupType_new(String groupType_new) {
        this.groupType_new = groupType_new;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setPassword(String password) {
        this.password = password;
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
}
