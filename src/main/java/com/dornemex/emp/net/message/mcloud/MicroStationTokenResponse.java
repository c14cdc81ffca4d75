/*
 * Extracts the micro station page URL from the data object of a reply.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * @Description: 微站界面TOKEN响应
 */

public class MicroStationTokenResponse extends Response {

    public String getMicroStationUrl() {
        return microStationUrl;
    }
    private String microStationUrl;//微站界面的URL地址
    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        if(!bodyJSON.isNull("data")) {
            JSONObject data = bodyJSON.getJSONObject("data");
            // Without data the URL stays null; with data but no microStationUrl key, optString
            // makes it an empty string.
            microStationUrl = data.optString("microStationUrl");
        }
    }
}
