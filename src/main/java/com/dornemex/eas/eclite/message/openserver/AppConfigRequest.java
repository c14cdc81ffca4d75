package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Fetches the app-set configuration of the current user's company from the Open server. */
public class AppConfigRequest extends Request {

    @Override
    public Pair[] getParams() {
        return Pair.p("eid", Me.get().open_eid).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_OPEN, "openaccess/app/getappconfig");
        setMode(MODE_JSON);
    }
}
