/*
 * Turns the body of an appAcquire answer into a list of PortalModel. Each entry is parsed, then
 * passed to DefaultLightAppResponse.makeAsynImageSupport, then added to the list.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Decodes data.list into apps; app_type and first say which list was asked for. */
public class AppAcquireResponse extends Response {

    private int app_type;
    private boolean first;
    /**
     * Starts empty and is only ever appended to, so a body whose data is null or missing leaves an
     * empty list, never null.
     */
    private List<PortalModel> apps = new ArrayList<PortalModel>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        if (!bodyJSON.isNull("data")) {
            // When data is present, both it and its list must exist; otherwise getJSONObject or
            // getJSONArray throws JSONException, which decodeBody passes on.
            JSONArray list = bodyJSON.getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                PortalModel portalModel = PortalModel.parse(list.getJSONObject(i));
                DefaultLightAppResponse.makeAsynImageSupport(portalModel);
                apps.add(portalModel);
            }
        }
    }

    public List<PortalModel> getApps() {
        return apps;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
