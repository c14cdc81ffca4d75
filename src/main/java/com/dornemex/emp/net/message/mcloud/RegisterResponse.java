package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The registration answer; a refusal carries its reason. */
public class RegisterResponse extends Response {

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
    }

    public String getMsg() {
        return getError();
    }
}
