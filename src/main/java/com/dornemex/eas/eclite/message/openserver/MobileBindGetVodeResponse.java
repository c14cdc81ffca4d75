package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The answer to sending the binding SMS code: success or error only. */
public class MobileBindGetVodeResponse extends Response {
    @Override
    protected void decodeBody(JSONObject body) throws Exception {
    }
}
