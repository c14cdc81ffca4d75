/*
 * Asks the meetRoomList action for meeting rooms, sending the current3gNo set by the caller
 * together with the logged-in user's name taken from ShellContextParamsModule.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MeetRoomInfoRequest extends Request {
    private String current3gNo;

    public MeetRoomInfoRequest() {
        setMode(2);
    }

    @Override
    public Pair[] getParams() {
        // No form pairs are returned; the request fields travel only in the JSON built by
        // getPureJSON.
        return null;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        Map data = new HashMap<String, Object>();
        data.put("current3gNo", current3gNo);
        // The user name is read on each call, so it reflects whoever is logged in when the body is
        // built.
        data.put("userPhone", ShellContextParamsModule.getInstance().getCurUserName());
        JSONObject rtn = new JSONObject(data);

        return rtn;
    }

    @Override
    public void genMetaData() {
        setMode(2);
        setTypeAndAction(1, "ecLite/convers/meetRoomList.action");
    }

    public String getCurrent3gNo() {
        return current3gNo;
    }

    public void setCurrent3gNo(String current3gNo) {
        this.current3gNo = current3gNo;
    }
}
