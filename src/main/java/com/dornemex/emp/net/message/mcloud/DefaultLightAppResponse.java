/*
 * Decodes a paged list of light apps. Each list entry is mapped key by key into a PortalModel
 * tagged portal type 0, and total and end are read alongside it. makeAsynImageSupport then sets
 * each model's imageID and imageUrl when it has a download URL.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.MD5;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultLightAppResponse extends Response {

    /**
     * setApps replaces this reference, so any later decode appends into the list the caller passed
     * in.
     */
    private List<PortalModel> portalModels = new LinkedList<PortalModel>();
    private int total;
    private boolean end;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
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
            // total and end are read only after every list entry has been parsed, so a bad entry
            // stops decoding before they are set.
            total = getInt(dataJSON, "total");
            end = getBoolean(dataJSON, "end");
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    private static PortalModel parse(JSONObject obj) throws Exception {
        PortalModel portalModel = new PortalModel();

        portalModel.setAppType(getInt(obj, "appType"));
        portalModel.setAppName(getString(obj, "appName"));
        // appId uses optString, giving "" when absent. It is overwritten by pid whenever
        // isStickBlank reports pid as not blank, for example appId "101" with pid "9" ends as "9".
        portalModel.setAppId(obj.optString("appId"));
        portalModel.setAppClientId(getInt(obj, "appClientId"));
        // The JSON key appDesc feeds appNote, and downloadURL feeds appDldURL.
        portalModel.setAppNote(getString(obj, "appDesc"));
        portalModel.setAppLogo(getString(obj, "appLogo"));
        portalModel.setAppDldURL(getString(obj, "downloadURL"));
        portalModel.setAppClientSchema(getString(obj, "appClientSchema"));
        portalModel.setAppClientVersion(getString(obj, "appClientVersion"));
        portalModel.setWebURL(getString(obj, "webURL"));
        portalModel.setPackageName(obj.optString("packageName"));
        portalModel.setPid(getString(obj, "pid"));
        if(!StringUtils.isStickBlank(portalModel.getPid())){
            portalModel.setAppId(portalModel.getPid());
        }

        portalModel.setPortalType(0);

        makeAsynImageSupport(portalModel);
        return portalModel;
    }

    /**
     * A blank download URL leaves imageID and imageUrl untouched. Otherwise imageID is the MD5 of
     * the download URL, not of the logo, so two apps with the same download URL share an imageID
     * even when their logos differ.
     */
    public static void makeAsynImageSupport(PortalModel portalModel) {
        if (StringUtils.isBlank(portalModel.getAppDldURL())) {
            return;
        } else {
            portalModel.imageID = MD5.toMD5(portalModel.getAppDldURL());
            portalModel.imageUrl = portalModel.getAppLogo();
        }
    }

    public List<PortalModel> getApps() {
        return portalModels;
    }

    public void setApps(List<PortalModel> apps) {
        this.portalModels = apps;
    }


}
