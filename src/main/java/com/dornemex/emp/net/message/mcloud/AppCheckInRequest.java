/*
 * Builds the appCheckIn.action call to the mCloud server from four text fields filled by the
 * setters. getParams sends them in the order deviceId, openId, salt, deviceType, and genMetaData
 * names the mCloud server type and the action.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** The daily check-in of this device for a user (device id and type, open id, salt). */
public class AppCheckInRequest extends Request {

    private String deviceId;
    private String openId;
    private String salt;
    private String deviceType;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public Pair[] getParams() {
        // A field whose setter was never called is still null when handed to Pair.p.
        return Pair.p("deviceId", deviceId).p("openId", openId).p("salt", salt).p("deviceType", deviceType).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_MCLOUD, "appCheckIn.action");
    }
}
