/*
 * Holds one sign record. It is read either from a sign API answer or from the record itself, and a
 * record without an id is rejected.
 */
package com.melvenix.android.domain;

import com.melvenix.android.exception.WeiboException;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一次签到
 */
public class Sign implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String content;
    public String featureName;
    public String extraRemark;
    public String attendSetId;
    public String isOutSide;
    public String photoId;
    /** 1 为正常 */
    public int status;
    public long datetime;
    public boolean isOffLine;
    public double latitude;
    public double longitude;

    public Sign() {
    }

    /** 签到接口的应答（{data: {...}}）或签到记录本身 */
    public Sign(JSONObject json) throws WeiboException {
        if (json == null) {
            throw new WeiboException("no sign");
        }
        // An answer such as {"data": {"id": "7"}} is unwrapped to its data object. Other JSON is
        // read as it stands.
        JSONObject o = json.optJSONObject("data") != null ? json.optJSONObject("data") : json;
        id = o.optString("id", null);
        // The exception message includes the whole JSON that was received, which helps trace the
        // answer that failed.
        if (id == null) {
            throw new WeiboException("sign without id: " + json);
        }
        content = o.optString("content", null);
        featureName = o.optString("featureName", null);
        extraRemark = o.optString("extraRemark", null);
        attendSetId = o.optString("attendSetId", null);
        isOutSide = o.optString("isOutSide", null);
        photoId = o.optString("photoId", null);
        status = o.optInt("status");
        datetime = o.optLong("datetime");
        // Missing coordinates become 0.
        latitude = o.optDouble("latitude", 0);
        longitude = o.optDouble("longitude", 0);
    }
}
