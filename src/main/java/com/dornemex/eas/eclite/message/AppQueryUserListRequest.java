/*
 * Form request to the emp appQueryUserList action; its only fields are the signed-in user's eid
 * and openId, taken from Me.get() when the params are built.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for the apps the current user has added. */
public class AppQueryUserListRequest extends Request {

    @Override
    public Pair[] getParams() {
        return Pair.p("eid", Me.get().open_eid).p("openId", Me.get().openId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_EMP, "ecLite/convers/appQueryUserList.action");
    }
}
