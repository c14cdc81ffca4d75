/*
 * Treats the reply as having no content: decodeBody reads nothing, so only the base Response's own
 * state is available.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class AppLightResponse extends Response {

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {

    }

}
