/*
 * Parses a push payload, which must be a JSON object, into the public fields. It handles four
 * shapes: a content string wrapping an aps/userinfo payload, a flat object with content, a
 * top-level aps object, or none of these, in which case the raw text becomes the content.
 * isXTMessage and isMultiTalkMode then classify the result from type and mode.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushMessage extends PushMessage implements Serializable {

private static final long serialVersionUID = -1910538696085376894L;

	public String content;

	public String type;

	public String bizId;

	public String networkId;

	public String date;

	public String groupName;

	public String eid;

	public String id;

	public int unread;

	public int mode;

	public static final int MULTITALKMODE = 3;

	private String sound;

	public static BaiduPushMessage parseMessage(String message) throws JSONException {
		BaiduPushMessage bpm = new BaiduPushMessage();
		JSONObject json = new JSONObject(message);
		if (json.has("content")) {
			String contentStr = json.optString("content");
			// 用于后台推送的新消息{"aps":{"alert":"user:1234test","badge":1,"sound":"notice.caf"},"userinfo":{"n":"test","i":"609","t":"-1"}}
			if (contentStr.contains("\"aps\"") && contentStr.contains("\"alert\"")) {
				// The nested payload arrives as text, so content, aps and userinfo are each parsed
				// again. getString on t, i and n throws JSONException when a key is missing.
				JSONObject contentJson = new JSONObject(contentStr);
				String aps = contentJson.optString("aps");
				bpm.content = new JSONObject(aps).optString("alert");
				String userInfo = contentJson.optString("userinfo");
				JSONObject userInfoJson = new JSONObject(userInfo);
				bpm.type = userInfoJson.getString("t");
				bpm.bizId = userInfoJson.getString("i");
				bpm.networkId = userInfoJson.getString("n");
			} else {
				bpm.content = json.getString("content");
				bpm.type = "-1";
				bpm.groupId = json.optString("groupId");
				// For example, groupId XT-10001_42 sets type to "3", so isXTMessage then returns
				// false; any other groupId leaves type "-1".
				if (bpm.groupId != null && bpm.groupId.contains("XT-10001"))
					bpm.type = MULTITALKMODE + "";
				bpm.bizId = json.optString("msgId");
				bpm.networkId = json.optString("networkId");
				bpm.mode = json.optInt("mode");
				bpm.sound = json.optString("sound");
			}
		} else if (json.has("aps")) {
			bpm.content = json.getJSONObject("aps").getString("alert");
			JSONObject userinfo = json.getJSONObject("userinfo");
			bpm.type = userinfo.getString("t");
			bpm.bizId = userinfo.getString("i");
			bpm.networkId = userinfo.getString("n");
		} else {
			bpm.content = message;
		}
		return bpm;
	}

	@Override
	public boolean isMultiTalkMode() {
		// Reads the mode field, not type, so the groupId rule in parseMessage does not affect it.
		return mode == MULTITALKMODE;
	}

	@Override
	public boolean isXTMessage() {
		if("-1".equals(type))
			return true;
		return false;
	}

}
