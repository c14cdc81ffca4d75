/*
 * Sends the caller's mid as the only parameter to the getPictureParams action with type 7. mid
 * stays null until setMid is called.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class HomePageImagesRequest extends Request {

    private String mid;

    @Override
    public void genMetaData() {
        this.setTypeAndAction(7, "ecLite/getPictureParams.action");
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("mid", mid).get();
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
