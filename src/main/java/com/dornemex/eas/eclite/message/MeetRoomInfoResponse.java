/*
 * Parses a meeting-room list reply into two model lists, one for the older meetRoomList array and
 * one for newMeetRoomList, plus a flat list of every non-empty group ID seen in either. decodeBody
 * fills all three in arrival order; the getters then hand back the same lists, not copies.
 */
package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.melvenix.android.ui.model.MeetRoomInfoModel;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetRoomInfoResponse extends Response {
	private ArrayList<MeetRoomInfoModel> list = new ArrayList<MeetRoomInfoModel>();
    private ArrayList<MeetRoomInfoModel> newList = new ArrayList<MeetRoomInfoModel>();
    private ArrayList<String> groupIdList = new ArrayList<String>();
	
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// getJSONObject throws if "data" is missing, so the whole decode fails before either list
		// is read.
		JSONObject data = bodyJSON.getJSONObject("data");
		if(data.has("meetRoomList") && !data.isNull("meetRoomList")) {
			JSONArray array = data.getJSONArray("meetRoomList");
			JSONObject jsonObject;
			MeetRoomInfoModel model;
			// Older entries use getString, so a missing key throws and stops decoding; models
			// added before that point stay in list.
			for (int j = 0; j < array.length(); j++) {
				jsonObject = array.getJSONObject(j);
				model = new MeetRoomInfoModel();
				model.setState(jsonObject.getString("occupy"));
				model.setGroupId(jsonObject.getString("groupId"));
				model.setPassword(jsonObject.getString("password"));
				model.setUserPhone(jsonObject.getString("userPhone"));
				model.setHostName(jsonObject.getString("userName"));
				model.setRoom(jsonObject.getString("room"));
				list.add(model);

                // Group IDs are appended without de-duplication, so a room present in both arrays
                // appears twice.
                String groupId = jsonObject.optString("groupId");
                if (!TextUtils.isEmpty(groupId)) {
                    groupIdList.add(groupId);
                }
			}
		}

        if(data.has("newMeetRoomList") && !data.isNull("newMeetRoomList")) {
            JSONArray array = data.getJSONArray("newMeetRoomList");
            JSONObject jsonObject;
            MeetRoomInfoModel model;
            for (int j = 0; j < array.length(); j++) {
                jsonObject = array.getJSONObject(j);
                model = new MeetRoomInfoModel();
                // Newer entries use optString, so missing keys become empty strings instead of
                // failing.
                String occupy = jsonObject.optString("occupy");
                model.setState(occupy);
                model.setUserPhone(jsonObject.optString("userPhone"));
                model.setHostName(jsonObject.optString("userName"));
                model.setMeetingId(jsonObject.optString("meetingId"));
                model.setMeetContent(jsonObject.optString("meetingContent"));//添加会议主题
                model.setGroupId(jsonObject.optString("groupId"));

                String roomName = jsonObject.optString("meetingName");
                model.setRoomName(roomName);
                // Only occupy "1" counts as occupied; any other value, including an empty one,
                // gets the unoccupied suffix. For example meetingName "A" with occupy "1" shows as
                // "A(已占用)", while the plain name stays in roomName.
                if("1".equals(occupy)) {
                    roomName += "(已占用)";
                } else {
                    roomName += "(未占用)";
                }

                model.setShowRoomName(roomName);
                model.setNewRoom(true);
                newList.add(model);

                String groupId = jsonObject.optString("groupId");
                if (!TextUtils.isEmpty(groupId)) {
                    groupIdList.add(groupId);
                }
            }
        }
	}

    public ArrayList<String> getGroupIdList() {
        return groupIdList;
    }

    public ArrayList<MeetRoomInfoModel> getList() {
		return list;
	}

	public void setList(ArrayList<MeetRoomInfoModel> list) {
		this.list = list;
	}

    public ArrayList<MeetRoomInfoModel> getNewList() {
        // Guards against a null newList by returning a fresh empty list, which callers can't use
        // to change this response.
        return newList == null ? new ArrayList<MeetRoomInfoModel>() : newList;
    }
}
