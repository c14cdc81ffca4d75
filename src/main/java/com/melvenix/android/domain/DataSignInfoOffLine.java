/*
 * Keeps a sign request that could not be sent so it can be replayed later, and stores it as JSON
 * text. The request's interface URL and its parameters are copied at the moment of the call, and
 * the object gets a fresh local id and timestamp.
 */
package com.melvenix.android.domain;

import com.melvenix.android.network.HttpClientKDBasePostPacket;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A sign that could not be sent: the request (interface and parameters) kept for a later send,
 * with the time it was made.
 */
public class DataSignInfoOffLine implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String interfaceUrl;
    public Map<String, String> params = new LinkedHashMap<String, String>();
    public long clockInTime;
    public ArrayList<StatusAttachment> attachment;

    public static DataSignInfoOffLine saveDataSignInfoOffline(HttpClientKDBasePostPacket request) {
        DataSignInfoOffLine info = new DataSignInfoOffLine();
        // The id is "offline_" followed by the 32 hex digits of a random UUID with its hyphens
        // removed.
        info.id = "offline_" + UUID.randomUUID().toString().replace("-", "");
        info.clockInTime = System.currentTimeMillis();
        info.interfaceUrl = request.mInterfaceUrl;
        for (String key : request.mHttpParameters.keySet()) {
            // Only one value per key is kept: the one getFirst returns. The LinkedHashMap keeps
            // the parameters in the request's order.
            info.params.put(key, request.mHttpParameters.getFirst(key));
        }
        return info;
    }

    public long getClockInTime() {
        return clockInTime;
    }

    public String getFeatureName() {
        return params.get("featurename");
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id);
            o.put("interfaceUrl", interfaceUrl);
            o.put("clockInTime", clockInTime);
            // Only id, interfaceUrl, clockInTime and params are written. The attachment list does
            // not appear in this JSON.
            o.put("params", new JSONObject(params));
        } catch (Exception e) {
            // the values are plain strings and numbers
        }
        return o.toString();
    }
}
