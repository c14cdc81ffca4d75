/*
 * Form request to the emp appDelFromUser action with the user's eid and openId, the app ids and
 * the isyunapp flag.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Removes apps (comma-separated ids) from the current user's app list; isyunapp "1" for cloud apps. */
public class AppDelFromUserRequest extends Request {

    private String appIds;
    /**
     * Sent as "0" unless setIsyunapp is called.
     */
    private String isyunapp = "0";

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }

    public void setIsyunapp(String isyunapp) {
        this.isyunapp = isyunapp;
    }

    @Override
    public Pair[] getParams() {
        // The identity comes from Me.get() at the time the params are built, not when the request
        // object was made.
        return Pair.p("eid", Me.get().open_eid).p("openId", Me.get().openId).p("appIds", appIds)
                .p("isyunapp", isyunapp).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_EMP, "ecLite/convers/appDelFromUser.action");
    }
}
