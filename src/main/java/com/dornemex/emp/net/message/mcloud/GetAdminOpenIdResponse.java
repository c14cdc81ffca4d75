/*
 * Reads data.adminOpenIds from the answer body into a public text field.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class GetAdminOpenIdResponse extends Response {
    /** Comma-separated open ids. */
    public String adminOpenIds = "";

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.optJSONObject("data");
        if (data != null) {
            // Stays "" when data is absent, and optString also gives "" when data lacks the key.
            adminOpenIds = data.optString("adminOpenIds");
        }
    }
}
