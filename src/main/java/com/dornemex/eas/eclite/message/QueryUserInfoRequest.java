/*
 * Requests the logged-in user's information from queryUserInfoByUserId in mode 2, sending no form
 * pairs.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QueryUserInfoRequest extends Request {
	private String userId = "";
	public QueryUserInfoRequest() {
		setMode(2);
	}

	@Override
	public Pair[] getParams() {
		return null;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		Map data = new HashMap<String, Object>();
		// The ID is read from Me.get() each time the body is built, so it follows the current
		// session.
		data.put("userId", Me.get().id);
		JSONObject rtn = new JSONObject(data);

		return rtn;
	}

	@Override
	public void genMetaData() {
		setMode(2);
		setTypeAndAction(1, "ecLite/convers/queryUserInfoByUserId.action");
	}

}
