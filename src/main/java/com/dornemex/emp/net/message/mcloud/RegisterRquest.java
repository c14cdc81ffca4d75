/*
 * Builds the register.action call to the mCloud server. The four setters fill eid, name, phone and
 * password, getParams sends them in that order, and genMetaData addresses the call to the mCloud
 * server type.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Registers a person of a company (eid) with name, phone and password. */
public class RegisterRquest extends Request {

    private String eid;
    private String name;
    private String phone;
    private String password;

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public Pair[] getParams() {
        // Each value is sent as given, with no trimming or checks here; a field never set is null.
        return Pair.p("eid", eid).p("name", name).p("phone", phone).p("password", password).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_MCLOUD, "register.action");
    }
}
