/*
 * Carries a company id, a message type and a user name, each set through its setter, as three
 * pairs. genMetaData targets the Open server's send-admin-message action and switches the mode to
 * MODE_JSON.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Notifies the company's administrators on behalf of a user (type "1": the user asks to be let in). */
public class SendAdminMessageRequest extends Request {
    private String eid;
    private String type;
    private String userName;

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("eid", eid).p("type", type).p("userName", userName).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_OPEN, "openaccess/user/sendadminmessage");
        // This class sets MODE_JSON here instead of overriding the pure-JSON methods the phone
        // requests use; how the mode shapes the body is decided in Request.
        setMode(MODE_JSON);
    }
}
