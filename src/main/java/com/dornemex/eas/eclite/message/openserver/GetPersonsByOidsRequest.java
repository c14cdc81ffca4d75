/*
 * Carries one open id and a token to the Open server's person lookup, both set through the setters
 * before sending. Because isPureJSONRequestMode returns true, getPureJSON builds the body from the
 * same two keys that getParams lists.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/** Looks up a person by open id on the Open server. */
public class GetPersonsByOidsRequest extends Request {
    private String oId;
    private String token;

    public void setOId(String oId) {
        this.oId = oId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("oIds", oId).p("token", token).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_OPEN, "openaccess/user/getpersonsbyoids");
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        // JSONObject.put removes a key whose value is null, so an unset oId or token leaves its
        // key out of the body.
        return new JSONObject().put("oIds", oId).put("token", token);
    }
}
