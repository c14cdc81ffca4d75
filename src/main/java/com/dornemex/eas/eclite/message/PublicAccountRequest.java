/*
 * Builds the request for one public account: getParams sends the id as the single publicId pair,
 * and genMetaData picks the EMP server type and the action path.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for one public account's details by its id (answered by {@link PersonIsManagerDetailResponse}). */
public class PublicAccountRequest extends Request {

    /**
     * Final and set only in the constructor, so one request object always asks for the same
     * account.
     */
    private final String publicId;

    public PublicAccountRequest(String publicId) {
        super();
        this.publicId = publicId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("publicId", publicId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_EMP, "ecLite/convers/publicInfo.action");
    }
}
