/*
 * Unbind reply; decodeBody reads nothing, so only the base Response state is left.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * 解绑返回
 */
public class GetUnbindDeviceResponse extends Response {
    protected void decodeBody(JSONObject bodyJSON) throws Exception {

    }

}
