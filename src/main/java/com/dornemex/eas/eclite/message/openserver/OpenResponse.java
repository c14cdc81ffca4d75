package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** An Open-server answer that carries nothing but success or error. */
public class OpenResponse extends Response {
    @Override
    protected void decodeBody(JSONObject body) throws Exception {
    }
}
