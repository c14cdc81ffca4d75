/*
 * Builds one PersonDetail from the answer's data object by copying five strings and four int
 * flags; getPersonDetail returns null until a data object has been decoded.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * A public account (or person) with the flags the app acts on: manager (1 marks a public account),
 * subscribe, hasOpened, canShare.
 */
public class PersonIsManagerDetailResponse extends Response {

    private PersonDetail personDetail;

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.optJSONObject("data");
        if (data != null) {
            personDetail = new PersonDetail();
            personDetail.id = data.optString("id");
            personDetail.oid = data.optString("oid");
            personDetail.name = data.optString("name");
            personDetail.photoUrl = data.optString("photoUrl");
            personDetail.defaultPhone = data.optString("defaultPhone");
            // Absent flags take the defaults given here, which match PersonDetail's own field
            // defaults: subscribed, not a manager, opened and shareable, so an answer without them
            // reads as an ordinary usable account.
            personDetail.subscribe = data.optInt("subscribe", 1);
            personDetail.manager = data.optInt("manager", 0);
            personDetail.hasOpened = data.optInt("hasOpened", 1);
            personDetail.canShare = data.optInt("canShare", 1);
        }
    }

    public PersonDetail getPersonDetail() {
        return personDetail;
    }
}
