/*
 * Sends a public account's id under the key publicId and an int under the key data to the EMP
 * subscribe action.
 */
package com.dornemex.eas.eclite.message.publicaccount;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Changes the user's subscription to a public account (data: the subscription value to set). */
public class SubscribePublicAccountRequest extends Request {

    private String id;
    /**
     * Stays 0 when setData is never called, so the request then sends data 0.
     */
    private int data;

    public void setId(String id) {
        this.id = id;
    }

    public void setData(int data) {
        this.data = data;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("publicId", id).p("data", data).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_EMP, "ecLite/convers/subscribePublic.action");
    }
}
