package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks the mCloud server for the light apps a company gives every user by default. */
public class DefaultLightAppRequest extends Request {

    private String mID;
    private String userName;

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_MCLOUD, "defaultLightApp.action");
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("mID", mID).p("userName", userName).get();
    }

    public void setMID(String mID) {
        this.mID = mID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
