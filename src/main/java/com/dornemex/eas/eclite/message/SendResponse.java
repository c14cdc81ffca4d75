package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** The answer to a sent message or file: the id and time the server gave it. */
public class SendResponse extends Response {
    private String msgId = "";
    private String sendTime = "";

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.optJSONObject("data");
        if (data != null) {
            msgId = data.optString("msgId");
            sendTime = data.optString("sendTime");
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSendTime() {
        return sendTime;
    }
}
