/*
 * Parses data.list into PortalModels, forces each one to portalType 1 and prepares its icon for
 * async loading before keeping it.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.net.message.mcloud.DefaultLightAppResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The user's added apps (data.list); they are portalType 1, the kind a user may remove. */
public class AppQueryUserListResponse extends Response {

    private List<PortalModel> portalModels = new ArrayList<PortalModel>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // A missing or null data leaves the list empty; a data object without a list array throws
        // JSONException out of decodeBody.
        if (!bodyJSON.isNull("data")) {
            JSONArray list = bodyJSON.getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                PortalModel portalModel = PortalModel.parse(list.getJSONObject(i));
                // Overrides whatever type parse read.
                portalModel.setPortalType(1);
                DefaultLightAppResponse.makeAsynImageSupport(portalModel);
                portalModels.add(portalModel);
            }
        }
    }

    public List<PortalModel> getPortalModels() {
        // The live list, not a copy.
        return portalModels;
    }
}
