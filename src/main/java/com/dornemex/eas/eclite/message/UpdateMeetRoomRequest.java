/*
 * Builds a request that sends four meeting-room strings as one JSON object to the updateMeetRoom
 * action with type 1 and mode 2. getParams returns null, so getPureJSON is the only place these
 * values enter a request.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateMeetRoomRequest extends Request {

    private String current3gNo;
    private String room;
    private String groupId;
    private String count;

    public UpdateMeetRoomRequest() {
        setMode(2);

    }

    public Pair[] getParams() {
        return null;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        // Each of the four fields goes in under its own name, with no conversion; count stays a
        // string.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("current3gNo", current3gNo);
        data.put("room", room);
        data.put("groupId", groupId);
        data.put("count", count);

        JSONObject rtn = new JSONObject(data);
        return rtn;
    }

    @Override
    public void genMetaData() {
        // Mode 2 is set again here as well as in the constructor, so both paths leave the same
        // mode.
        setMode(2);
        setTypeAndAction(1,
                "ecLite/convers/updateMeetRoom.action");
    }

    public String getCurrent3gNo() {
        return current3gNo;
    }

    public void setCurrent3gNo(String current3gNo) {
        this.current3gNo = current3gNo;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
