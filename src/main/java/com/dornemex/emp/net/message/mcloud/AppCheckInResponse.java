package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The check-in answer: data 1 when the check-in of the day was recorded. */
public class AppCheckInResponse extends Response {

    private int data;

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        data = body.optInt("data");
    }

    public int getData() {
        return data;
    }
}
