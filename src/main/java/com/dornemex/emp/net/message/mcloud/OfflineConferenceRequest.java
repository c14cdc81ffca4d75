/*
 * Request that sends no parameters and whose genMetaData sets no type or action.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class OfflineConferenceRequest extends Request {
    private String eId;

    @Override
    public Pair[] getParams() {
        return new Pair[0];
    }

    @Override
    public void genMetaData() {
    }
}
