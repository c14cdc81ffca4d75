/*
 * Builds the appAcquire.action call to the mCloud server. genMetaData picks the server type and
 * action, and getParams sends mID, userName and appType as text. The setters must fill the fields
 * before getParams reads them.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks the mCloud server for a company's apps of one kind: appType 0 all apps, 1 the recommended ones. */
public class AppAcquireRequest extends Request {

    private int appType;
    private String mID;
    private String userName;

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_MCLOUD, "appAcquire.action");
    }

    @Override
    public Pair[] getParams() {
        // appType is sent as its decimal text, so a request whose type was never set sends "0".
        return Pair.p("mID", mID).p("userName", userName).p("appType", String.valueOf(appType)).get();
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setMID(String mID) {
        this.mID = mID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
