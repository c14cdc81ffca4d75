/*
 * Sends one phone value as a pure-JSON body to the openaccess deletdevice action. getParams
 * carries the same key as a form pair.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/**
 * 解绑请求
 */
public class GetUnbindDeviceRequest extends Request {
    public String phone;

    public GetUnbindDeviceRequest() {
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("phone", phone).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(3, "openaccess/user/deletdevice");
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // When phone is null, put drops the key, leaving an empty body.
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
