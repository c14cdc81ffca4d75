package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** An answer that carries nothing but success or error. */
public class AddGroupUserResponse extends Response {
    @Override
    protected void decodeBody(JSONObject body) throws Exception {
    }
}
