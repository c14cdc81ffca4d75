/*
 * Builds the app icon parameters request: the caller sets userName and typeNumber, and getParams
 * adds the current user's ids from Me.get().
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class AppIconPramsRequest extends Request {

    private String userName;
    private String typeNumber;

    @Override
    public Pair[] getParams() {
        // open_eid goes out as mID and id as openid, both read from Me.get() each time getParams
        // runs rather than stored in fields.
        return Pair.p("mID", Me.get().open_eid).p("userName", userName).p("openid", Me.get().id)
                .p("typeNumber", typeNumber).get();
    }

    @Override
    public void genMetaData() {
        // Uses request type 2 and a path beginning with a slash, unlike the ecLite/ paths of the
        // other requests in this package.
        this.setTypeAndAction(2, "/appIconParams.action");
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTypeNumber() {
        return typeNumber;
    }

    public void setTypeNumber(String typeNumber) {
        this.typeNumber = typeNumber;
    }
}
