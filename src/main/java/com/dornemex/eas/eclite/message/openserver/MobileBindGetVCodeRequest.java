/*
 * Asks the openaccess sendmsg action for a binding verification code. It sends openId, phone and
 * msg in a pure-JSON body. getParams builds the same three keys as form pairs.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/***********************************************************
 * <p>
 * 获取绑定的验证码请求
 * <p>
 ***********************************************************/

public class MobileBindGetVCodeRequest extends Request {

    public String msg;

    public String openId;

    public String phone;

    public MobileBindGetVCodeRequest() {
    }

    public Pair[] getParams() {
        return Pair.p("openId", openId).p("phone", phone).p("msg", msg)
                .get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(3, "openaccess/user/sendmsg");
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // Each null field is left out of the body by put, so a request with only phone set sends
        // {"phone":…}.
        jsonObject.put("openId",openId);
        jsonObject.put("phone",phone);
        jsonObject.put("msg",msg);
        return jsonObject;
    }
}
