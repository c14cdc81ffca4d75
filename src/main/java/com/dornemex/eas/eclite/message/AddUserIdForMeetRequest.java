/*
 * Builds a JSON body of a group id and the user ids added one by one, for the emp addUserIdForMeet
 * action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Adds persons to a running meeting's group (joining an occupied room). */
public class AddUserIdForMeetRequest extends Request {

    private String groupId;
    private List<String> userIds = new ArrayList<String>();

    public AddUserIdForMeetRequest() {
        setMode(MODE_JSON);
    }

    @Override
    public Pair[] getParams() {
        // No form pairs; the content is in getPureJSON.
        return null;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject rtn = new JSONObject();
        // putOpt leaves the key out while groupId is null.
        rtn.putOpt("groupId", groupId);
        // Always sent, as [] when no id was added; ids keep their order, duplicates included.
        rtn.put("userIds", new JSONArray(userIds));
        return rtn;
    }

    @Override
    public void genMetaData() {
        setMode(MODE_JSON);
        setTypeAndAction(HttpRemoter.TYPE_EMP, "ecLite/convers/addUserIdForMeet.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void addUserId(String userId) {
        userIds.add(userId);
    }
}
