/*
 * Reply for the bind-state lookup; decodeBody reads nothing, so no body data is kept.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class GetBindStateByPhonesResponse extends Response {
    protected void decodeBody(JSONObject bodyJSON) throws Exception {

    }

}
