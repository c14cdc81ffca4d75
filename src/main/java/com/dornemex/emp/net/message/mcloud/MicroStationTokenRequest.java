/*
 * Sends only the phone number, as a single pair, to getMicroStationToken.action.
 */
package com.dornemex.emp.net.message.mcloud;

import static com.dornemex.eas.eclite.support.net.Pair.p;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * @Description: 微站界面TOKEN请求
 */
public class MicroStationTokenRequest extends Request {

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String phone;

    @Override
    public Pair[] getParams() {
        // The array is built directly with the statically imported p, holding exactly one pair.
        return new Pair[]{p("phone", phone)};
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "getMicroStationToken.action");
    }

}
