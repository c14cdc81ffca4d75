/*
 * Sends a phone number, a check token and a code to the Open server's check action; all three come
 * from the setters and must be set before sending. Because pure JSON mode is on, getPureJSON's
 * three-key object is the body, mirroring getParams.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/** Asks whether the SMS of a check (its token) has reached the server. */
public class PhoneSMSCheckCodeRequest extends Request {
    private String phone;
    private String token;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("phone", phone).p("token", token).p("code", code).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_OPEN, "openaccess/user/phonesmscheckcode");
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        // JSONObject.put drops a null value, so an unset code yields a body holding only phone and
        // token.
        return new JSONObject().put("phone", phone).put("token", token).put("code", code);
    }
}
