/*
 * The activation answer takes nothing from the body; decodeBody is empty.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class PhoneActiveResponse extends Response {
    @Override
    protected void decodeBody(JSONObject body) throws Exception {
    }
}
