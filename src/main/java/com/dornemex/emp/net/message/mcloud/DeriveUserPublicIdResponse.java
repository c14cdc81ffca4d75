/*
 * Reads groupId from the reply's data object. getJSONObject throws when data is missing or null,
 * so decodeBody fails rather than leaving groupId unset.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class DeriveUserPublicIdResponse extends Response {

	private String groupId;

	public DeriveUserPublicIdResponse() {
		super();
	}

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {

		groupId = getString(bodyJSON.getJSONObject("data"), "groupId");
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

}
