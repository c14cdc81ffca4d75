/*
 * Sends a phone number and the SMS-check token to the Open server's activation action, both set
 * through the setters before sending. With isPureJSONRequestMode true, the body is the two-key
 * object from getPureJSON, which matches the pairs of getParams.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/** Activates (binds) a phone with the token of its SMS check. */
public class PhoneActiveRequest extends Request {
    private String phone;
    private String token;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("phone", phone).p("token", token).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_OPEN, "openaccess/user/phoneactive");
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        // An unset phone or token is null, and JSONObject.put with a null value removes the key,
        // so the body then lacks it.
        return new JSONObject().put("phone", phone).put("token", token);
    }
}
