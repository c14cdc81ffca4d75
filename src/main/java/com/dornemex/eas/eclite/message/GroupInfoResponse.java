/*
 * Reads data through GroupJson.parse into a Group; without a data object getGroup stays null, and
 * unlike CreateGroupResponse nothing is written to the cache.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The answer to GroupInfoRequest. */
public class GroupInfoResponse extends Response {

    private Group group;

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.optJSONObject("data");
        if (data != null) {
            group = GroupJson.parse(data);
        }
    }

    public Group getGroup() {
        return group;
    }
}
