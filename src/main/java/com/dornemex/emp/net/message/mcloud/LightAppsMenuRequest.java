/*
 * Builds one request for the parameterised URLs of several light apps, posting mid, appids,
 * urlParam and HttpRemoter's static openToken to GetLightAppsParamURL.action.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class LightAppsMenuRequest extends Request {
    private String mid;

    private String appids;

    private String openToken;

    private String urlParam;

    public Pair[] getParams() {
        // The openToken pair is read from HttpRemoter.openToken each time getParams runs.
        return Pair.p("mid", mid).p("appids", appids).p("urlParam", urlParam).p("openToken", HttpRemoter.openToken)
                .get();
    }

    public void genMetaData() {
        setTypeAndAction(2, "GetLightAppsParamURL.action");
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setAppids(String appids) {
        this.appids = appids;
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public void setUrlParam(String urlParam) {
        this.urlParam = urlParam;
    }

}
