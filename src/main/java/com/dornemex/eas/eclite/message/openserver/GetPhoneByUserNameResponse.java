/*
 * Reads data.phones from the getphone reply and saves it through UserPrefs.setBindPhone.
 */
package com.dornemex.eas.eclite.message.openserver;

import android.util.Log;

import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * 获取绑定的手机号
 */
public class GetPhoneByUserNameResponse extends Response {

    private String phones;
    protected void decodeBody(JSONObject bodyJSON) throws Exception {

        // Skips decoding when "data" is absent, JSON null, or an empty string. A non-empty,
        // non-object value still makes getJSONObject throw.
        if (!bodyJSON.isNull("data") && bodyJSON.optString("data").length() != 0) {

            JSONObject dataJSON = bodyJSON.getJSONObject("data");
            Log.e(TAG, "decodeBody:-------------------- "+ bodyJSON.toString());
            // A missing "phones" key gives "", which is then saved as the bound phone.
            phones = dataJSON.optString("phones");
            UserPrefs.setBindPhone(phones);
        }

    }

}
