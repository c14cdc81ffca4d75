/*
 * Copies six fields of data with org.json's opt getters, so absent keys give "" for strings and 0
 * for numbers; with no data object the field defaults hold the same values.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The answer to MCallRequest: the meeting's group, channel and state. */
public class MCallResponse extends Response {
    private String groupId = "";
    private String channelId = "";
    private int status;
    private String mCallCreator = "";
    private long mCallStartTime;
    private int micDisable;

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.optJSONObject("data");
        if (data == null) {
            return;
        }
        groupId = data.optString("groupId");
        channelId = data.optString("channelId");
        status = data.optInt("status");
        // The key read here is mCallCreator, whereas GroupJson reads mCallOrganizer for a group.
        mCallCreator = data.optString("mCallCreator");
        // optLong also accepts a start time sent as a numeric string.
        mCallStartTime = data.optLong("mCallStartTime");
        micDisable = data.optInt("micDisable");
    }

    public String getGroupId() {
        return groupId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getStatus() {
        return status;
    }

    public String getmCallCreator() {
        return mCallCreator;
    }

    public long getmCallStartTime() {
        return mCallStartTime;
    }

    public int getMicDisable() {
        return micDisable;
    }
}
