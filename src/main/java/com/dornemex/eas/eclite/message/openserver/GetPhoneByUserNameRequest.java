/*
 * Sends one phone value to the openaccess getphone action as a pure-JSON body. getParams builds
 * the same key as a form pair. The matching response stores the phones it gets back.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class GetPhoneByUserNameRequest extends Request {
    public String phone;

    public GetPhoneByUserNameRequest() {
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("phone", phone).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(3, "openaccess/user/getphone");
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // With phone null, put removes the key and the body is {}.
        jsonObject.put("phone",phone);
        return jsonObject;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
