/*
 * Form request to the emp appAddToUser action, carrying the user's eid and openId with the app id
 * list.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Adds apps (comma-separated ids) to the current user's app list. */
public class AppAddToUserRequest extends Request {

    private String appIds;

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }

    @Override
    public Pair[] getParams() {
        // Me.get() is read each time the params are built, so they follow whoever is signed in at
        // send time.
        return Pair.p("eid", Me.get().open_eid).p("openId", Me.get().openId).p("appIds", appIds).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_EMP, "ecLite/convers/appAddToUser.action");
    }
}
