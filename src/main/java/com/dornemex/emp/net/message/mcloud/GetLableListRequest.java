/*
 * Asks the getLabelParams action, with type 7, for labels using the eid value, which is public and
 * can be set directly or through setEid.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class GetLableListRequest extends Request {


    public GetLableListRequest() {
        super();
    }


    public String eid;

    public Pair[] getParams() {
        return Pair.p("eid", eid).get();
    }

    @Override
    public void genMetaData() {
        this.setTypeAndAction(7, "ecLite/getLabelParams.action");
    }


    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
