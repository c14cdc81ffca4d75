/*
 * Sends userName and phone to the open bindphone action, both as form pairs and as a JSON body,
 * with the request flagged pure JSON.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/** Binds a mobile number to a user once the SMS code was checked. */
public class BindPhoneRequest extends Request {

    private String userName;
    private String phone;

    /**
     * Must be called before sending; otherwise both fields are null.
     */
    public void setDatas(String userName, String phone) {
        this.userName = userName;
        this.phone = phone;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("userName", userName).p("phone", phone).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_OPEN, "openaccess/user/bindphone");
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put with a null value removes the key, so an unset field is left out of the
        // body.
        jsonObject.put("userName", userName);
        jsonObject.put("phone", phone);
        return jsonObject;
    }
}
