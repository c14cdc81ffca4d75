/*
 * Asks for the users taking part in a conversation group, identified by groupId and the current
 * user's number, id and name, at ecLite/convers/partakeUsers.action. The same four values are
 * offered both as Pair parameters and as a JSON body. isPureJSONRequestMode returns true to mark
 * the JSON form.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class PartakeUsersRequest extends Request {
	private String groupId;
	private String current3gNo;
	private String currentUserName;
	private String currentUserId;

	public Pair[] getParams() {
		// Key order matches the JSON body built in getPureJSON, not the field order.
		return Pair.p("groupId", groupId).p("current3gNo", current3gNo)
				.p("currentUserId", currentUserId)
				.p("currentUserName", currentUserName).get();
	}

	public void genMetaData() {
		setTypeAndAction(1,
				"ecLite/convers/partakeUsers.action");
	}

	@Override
	public boolean isPureJSONRequestMode() {
		return true;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		JSONObject jsonObject = new JSONObject();
		// putOpt skips null values, so any field left unset is simply absent from the body.
		jsonObject.putOpt("groupId", groupId);
		jsonObject.putOpt("current3gNo", current3gNo);
		jsonObject.putOpt("currentUserId", currentUserId);
		jsonObject.putOpt("currentUserName", currentUserName);
		return jsonObject;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getCurrent3gNo() {
		return current3gNo;
	}

	public void setCurrent3gNo(String current3gNo) {
		this.current3gNo = current3gNo;
	}

	public String getCurrentUserName() {
		return currentUserName;
	}

	public void setCurrentUserName(String currentUserName) {
		this.currentUserName = currentUserName;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}
}
