package com.dornemex.xuntong.lightapp.runtime;

import android.text.TextUtils;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * A page's call to the native bridge, read from a URL of the form
 * {@code xuntong:<method>:<callbackId>:<URL-encoded JSON params>}; the last two parts may be
 * empty or left out. The answer goes back through
 * {@code XuntongJSBridge.handleMessageFromXT(callbackId, response)}. C is the host that runs the
 * call.
 */
public class NativeRequest<C> {

    public static final String SCHEMA = "xuntong:";

    private String method;
    private String callbackId;
    private JSONObject params;
    private C context;

    /**
     * Fills method, callback id and params; a params part that is not a JSON object throws.
     */
    public void parse(String url) throws Exception {
        String body = url.startsWith(SCHEMA) ? url.substring(SCHEMA.length()) : url;
        String[] parts = body.split(":", 3);
        method = parts[0];
        callbackId = parts.length > 1 && !TextUtils.isEmpty(parts[1]) ? parts[1] : null;
        String json = parts.length > 2 ? URLDecoder.decode(parts[2], "UTF-8") : "";
        params = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
    }

    public String getMethod() {
        return method;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JSONObject getParams() {
        return params;
    }

    public C getContext() {
        return context;
    }

    public void setContext(C context) {
        this.context = context;
    }
}
