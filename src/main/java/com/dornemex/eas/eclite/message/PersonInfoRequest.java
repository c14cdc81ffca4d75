/*
 * Form request to the emp personInfo action with a single personId pair, which is null until
 * setPersonId is called.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for one person's profile by person id. */
public class PersonInfoRequest extends Request {

    private String personId;

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("personId", personId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_EMP, "ecLite/convers/personInfo.action");
    }
}
