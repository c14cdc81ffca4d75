/*
 * Sends the phones string as a one-key JSON body to openaccess/user/findphones. It has the same
 * action, mode and body shape as FindPhoneboundRequest. getParams offers the same key as a form
 * pair.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class GetBindStateByPhonesRequest extends Request {
    public String phones;

    public GetBindStateByPhonesRequest() {
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("phones", phones).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(3, "openaccess/user/findphones");
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // A null phones leaves the key out, because put with a null value removes the mapping.
        jsonObject.put("phones",phones);
        return jsonObject;
    }

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }
}
