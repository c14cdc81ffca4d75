/*
 * Sends token and name as a pure-JSON body to the updatenamebytoken action to change the user's
 * nickname. Set both through the setters before the request is built. getParams carries the same
 * two keys as form pairs.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/**
 * 更新用户昵称Request
 */

public class UsernameUpdaeRequest extends Request {

    private String token;
    private String name;

    public UsernameUpdaeRequest()
    {
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(3, "openaccess/user/updatenamebytoken");
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // A null token or name removes that key from the body rather than sending a JSON null.
        jsonObject.put("token",token);
        jsonObject.put("name",name);
        return jsonObject;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Pair[] getParams() {
        // Pair order here is token then name, the same order used in the JSON body.
        return Pair.p("token",token).p("name",name).get();
    }

}
