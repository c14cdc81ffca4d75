/*
 * Sends the shared Open token from HttpRemoter.openToken as the only parameter of the unbind
 * action. The token is read when getParams runs, so it has to be set before then.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Unbinds the signed-in user's mobile number (the user is the token's). */
public class MobileUnBindRequest extends Request {

    @Override
    public Pair[] getParams() {
        return Pair.p("token", com.dornemex.eas.eclite.support.net.HttpRemoter.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_OPEN, "openaccess/user/unbindphone");
    }
}
