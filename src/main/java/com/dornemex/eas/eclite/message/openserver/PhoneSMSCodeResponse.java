/*
 * Copies five strings from the answer's data object into public fields that callers read directly.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/** An SMS check: its token, the code, and the carriers' numbers the code is sent to. */
public class PhoneSMSCodeResponse extends Response {
    /**
     * The fields start as empty strings and stay empty without a data object; with one, optString
     * turns any absent key into an empty string, so none is ever null.
     */
    public String token = "";
    public String code = "";
    public String cmAccessNumber = "";
    public String cuAccessNumber = "";
    public String ctAccessNumber = "";

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.optJSONObject("data");
        if (data != null) {
            token = data.optString("token");
            code = data.optString("code");
            cmAccessNumber = data.optString("cmAccessNumber");
            cuAccessNumber = data.optString("cuAccessNumber");
            ctAccessNumber = data.optString("ctAccessNumber");
        }
    }
}
