/*
 * Keeps a token answer's data object as it is, inside an ExtraData holder, without reading any of
 * its fields.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** A sign-in's token answer; its data is the signed-in person's record. */
public class AuthTokenResponse extends Response {

    public static class ExtraData {
        public JSONObject plainObject;
    }

    /**
     * Stays null when the body has no data, or when data is not a JSON object, so callers of
     * getExtraData must check for null.
     */
    private ExtraData extraData;

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.optJSONObject("data");
        if (data != null) {
            extraData = new ExtraData();
            extraData.plainObject = data;
        }
    }

    public ExtraData getExtraData() {
        return extraData;
    }
}
