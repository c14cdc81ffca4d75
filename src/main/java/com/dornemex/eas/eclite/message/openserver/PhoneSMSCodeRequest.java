package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/** Asks for an SMS check of a phone: the answer's code is to be sent by SMS to the carriers' numbers. */
public class PhoneSMSCodeRequest extends Request {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("phone", phone).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_OPEN, "openaccess/user/phonesmscode");
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        return new JSONObject().put("phone", phone);
    }
}
