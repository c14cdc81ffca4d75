/*
 * Builds the getAdminOpenId.action call to the mCloud server with the single parameter eid.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks the mCloud server for the company administrators' open ids. */
public class GetAdminOpenIdRequest extends Request {
    /**
     * Public and set directly by callers; whatever it holds when getParams runs is what gets sent.
     */
    public String eid;

    @Override
    public Pair[] getParams() {
        return Pair.p("eid", eid).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_MCLOUD, "getAdminOpenId.action");
    }
}
