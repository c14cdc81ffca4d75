package com.melvenix.android.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The sign list answer: {time, data: {signs: [...]}}. Rows that cannot be read are skipped.
 */
public class SignList {

    public List<Sign> signs = new ArrayList<Sign>();
    public Date time;

    public SignList(JSONObject json) {
        if (json.has("time")) {
            time = new Date(json.optLong("time"));
        }
        JSONObject data = json.optJSONObject("data");
        JSONArray array = data != null ? data.optJSONArray("signs") : json.optJSONArray("signs");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            try {
                signs.add(new Sign(o));
            } catch (Exception e) {
                // a row without id is not a sign
            }
        }
    }
}
