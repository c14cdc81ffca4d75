/*
 * Sends mid as the only parameter to ecLite/getRecommendParams.action to fetch recommendation
 * parameters.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class RecommendRequest extends Request {
	/*
		请求
	 */
	private String mid;
	@Override
	public void genMetaData() {
		setTypeAndAction(7,"ecLite/getRecommendParams.action");
	}

    public void setMid(String mid) {
        this.mid = mid;
    }

    @Override
	public Pair[] getParams() {
		// A single pair, built when the request is sent.
		return Pair.p("mid",mid).get();
	}

	public String getMid() {
		return mid;
	}
}
