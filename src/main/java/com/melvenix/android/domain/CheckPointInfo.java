/*
 * Builds a check point from server JSON, copying its id, name and position, and turns the wifis
 * value, whether a JSON array or text that holds one, into a list of CheckPointWifiInfo.
 */
package com.melvenix.android.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A company check point (attendance set) with its linked Wi-Fi networks. */
public class CheckPointInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String attendSetId;
    public String positionName;
    public double lat;
    public double lon;
    public List<CheckPointWifiInfo> wifiInfo_list = new ArrayList<CheckPointWifiInfo>();
    /** wifiInfo_list as a JSON array text */
    public String wifis;

    public CheckPointInfo(JSONObject json) {
        // Accepts the id under attendSetId or, failing that, attendSetID; null when neither key is
        // present.
        attendSetId = json.optString("attendSetId", json.optString("attendSetID", null));
        positionName = json.optString("positionName", null);
        lat = json.optDouble("lat", 0);
        lon = json.optDouble("lon", 0);
        wifis = json.optString("wifis", null);
        JSONArray array = json.optJSONArray("wifis");
        // Handles wifis sent as a string: for text such as [{"ssid":"A","type":1}] optJSONArray
        // gives null, the text starts with [, and parsing yields one entry with ssid A, bssid null
        // and type 1; text that fails to parse leaves the list empty.
        if (array == null && wifis != null && wifis.trim().startsWith("[")) {
            try {
                array = new JSONArray(wifis);
            } catch (Exception e) {
                array = null;
            }
        }
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Entries that are not objects are skipped rather than added as empty items.
                if (o == null) {
                    continue;
                }
                CheckPointWifiInfo info = new CheckPointWifiInfo();
                info.ssid = o.optString("ssid", null);
                info.bssid = o.optString("bssid", null);
                info.lastUsedDate = o.optString("lastUsedDate", null);
                info.type = o.optInt("type");
                wifiInfo_list.add(info);
            }
        }
    }
}
