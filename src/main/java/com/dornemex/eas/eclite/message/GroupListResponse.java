/*
 * Reads data.updateTime, and each object of data.list via GroupJson, into a list of Groups; with
 * no data object the list stays empty and updateTime stays "".
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The answer to GroupListRequest: data {list: [group...], updateTime}. */
public class GroupListResponse extends Response {

    private final List<Group> groups = new ArrayList<Group>();
    private String updateTime = "";

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.optJSONObject("data");
        if (data == null) {
            return;
        }
        updateTime = getString(data, "updateTime");
        JSONArray list = data.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject g = list.optJSONObject(i);
                // Entries that are not objects are skipped rather than failing the decode.
                if (g != null) {
                    groups.add(GroupJson.parse(g));
                }
            }
        }
    }

    public List<Group> getGroups() {
        // The live list; callers see and can change the response's own list.
        return groups;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
