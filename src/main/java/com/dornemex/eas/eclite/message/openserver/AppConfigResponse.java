package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The company's app-set configuration; callers act on success alone. */
public class AppConfigResponse extends Response {
    @Override
    protected void decodeBody(JSONObject body) throws Exception {
    }
}
