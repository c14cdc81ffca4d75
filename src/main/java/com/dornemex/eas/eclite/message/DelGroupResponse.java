package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** An answer read only for success or error. */
public class DelGroupResponse extends Response {
    @Override
    protected void decodeBody(JSONObject body) throws Exception {
    }
}
