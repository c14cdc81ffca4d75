/*
 * Decodes the app icon reply into a list of PortalModel entries, each built by PortalModel.parse
 * and tagged with portal type 1.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppIconPramsResponse extends Response {

    private List<PortalModel> portalModels = new LinkedList<PortalModel>();

    public List<PortalModel> getPortalModels() {
        return portalModels;
    }

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // A null or absent data key leaves the list empty, but a data object without a list array
        // makes getJSONArray throw out of decodeBody.
        if (!bodyJSON.isNull("data")) {
            JSONObject dataJSON = null;
            JSONArray arrs = null;
            dataJSON = bodyJSON.getJSONObject("data");
            arrs = dataJSON.getJSONArray("list");
            PortalModel portalModel = null;
            for (int i = 0; i < arrs.length(); i++) {
                portalModel = parse(arrs.getJSONObject(i));
                portalModels.add(portalModel);
            }

        }
    }

    /**
     * Sets portal type 1, whereas DefaultLightAppResponse tags the models it builds with 0.
     */
    private static PortalModel parse(JSONObject obj) throws Exception {
        PortalModel portalModel = PortalModel.parse(obj);
        portalModel.setPortalType(1);
        return portalModel;
    }
}
