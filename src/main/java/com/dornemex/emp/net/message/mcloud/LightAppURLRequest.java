/*
 * Builds the request for a light app URL, sending mid, appid and urlParam to
 * getLightAppURL.action; a type that is not blank switches to a longer parameter set.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

public class LightAppURLRequest extends Request {
	/* 请求 */
	private String mid;

	private String appid;

	private String openToken;

	private String urlParam;

	private String type;

	public Pair[] getParams() {
		// When StringUtils.isBlank(type) holds, three pairs are sent; otherwise two more follow:
		// the openToken held statically by HttpRemoter, and the type itself.
		return StringUtils.isBlank(type) ? Pair.p("mid", mid).p("appid", appid).p("urlParam", urlParam).get()
				: Pair.p("mid", mid).p("appid", appid).p("urlParam", urlParam).p("openToken", HttpRemoter.openToken)
						.p("type", type).get();

	}

	public void genMetaData() {
		setTypeAndAction(2, "getLightAppURL.action");
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setOpenToken(String openToken) {
		this.openToken = openToken;
	}

	public void setUrlParam(String urlParam) {
		this.urlParam = urlParam;
	}

	public void setType(String type) {
		this.type = type;
	}
}
