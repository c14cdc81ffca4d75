/*
 * Reads the answer's data array and keeps only its first element, as a PersonDetail with five
 * string fields; the flags keep PersonDetail's defaults.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/** The first person of the answer's data list. */
public class GetPersonsByOidsResponse extends Response {
    private PersonDetail personDetail;

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONArray list = body.optJSONArray("data");
        // A missing, non-array or empty data list leaves personDetail null; getJSONObject(0)
        // throws if the first element is not an object, and that exception propagates out of
        // decodeBody.
        JSONObject p = list != null && list.length() > 0 ? list.getJSONObject(0) : null;
        if (p != null) {
            personDetail = new PersonDetail();
            personDetail.id = p.optString("id");
            personDetail.oid = p.optString("oid");
            personDetail.name = p.optString("name");
            personDetail.photoUrl = p.optString("photoUrl");
            personDetail.defaultPhone = p.optString("defaultPhone");
        }
    }

    public PersonDetail getPersonDetail() {
        return personDetail;
    }
}
