/*
 * Handlers fill the fields through setters or fail(), then encode() turns them into one JSON text.
 * The location values are kept apart from data and merged into it only at encode time.
 */
package com.dornemex.xuntong.lightapp.runtime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a bridge call, sent to the page as
 * {@code {"success":bool,"error":text,"errorCode":n,"data":{...}}}. A call succeeds unless a
 * handler says otherwise. A location answer (type 1: picked place with address, type 2: current
 * fix) puts its fields into data.
 */
public class LightAppNativeResponse {

    public static final int TYPE_POSITION = 1;
    public static final int TYPE_LAT_LON = 2;

    /**
     * Starts true, so a response that no handler touches encodes as success with errorCode 0 and
     * no data.
     */
    private boolean success = true;
    private String error;
    private int errorCode;
    private JSONObject data;
    private int type;
    private String detailAddress;
    private double latitude;
    private double longitude;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void fail(String error) {
        this.success = false;
        this.error = error;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
            // When no error was set, the key is left out rather than written as null.
            if (error != null) {
                json.put("error", error);
            }
            json.put("errorCode", errorCode);
            JSONObject out = data;
            // For type 1 with data null, a new object is made holding address, latitude and
            // longitude; type 2 adds only the two coordinates. A failed call skips this, so
            // coordinates are never sent with an error.
            if (success && (type == TYPE_POSITION || type == TYPE_LAT_LON)) {
                // When data is already set, the location keys are written into the caller's own
                // object, which changes it too.
                out = data != null ? data : new JSONObject();
                if (type == TYPE_POSITION) {
                    out.put("address", detailAddress);
                }
                out.put("latitude", latitude);
                out.put("longitude", longitude);
            }
            if (out != null) {
                json.put("data", out);
            }
        } catch (JSONException e) {
            // On a JSON error, the keys already put are kept and the partial object is still
            // returned as text.
            e.printStackTrace();
        }
        return json.toString();
    }
}
