/*
 * Asks the openaccess findphones action about the phones string, sending it as a one-key JSON
 * body. Because pure-JSON mode is on, getPureJSON supplies the body, while getParams builds the
 * same key as a form pair.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class FindPhoneboundRequest extends Request {
    /**
     * Public and also reachable through the setter; either way, whatever it holds when the request
     * is built is what gets sent.
     */
    public String phones;

    public FindPhoneboundRequest() {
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
        // If phones is null, put removes the key, so the body becomes {}.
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
