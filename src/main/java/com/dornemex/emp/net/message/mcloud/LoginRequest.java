/*
 * Carries phone-login credentials and device details to openaccess/user/loginphone. Callers fill
 * the fields through setters; getParams and getPureJSON then build the same ten keys. Both add a
 * user-agent header from HttpRemoter and a language key chosen from the application context at
 * call time. isPureJSONRequestMode returns true, marking the JSON body as this request's form.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import org.json.JSONObject;

public class LoginRequest extends Request {

	private String eid;
	private String userName;
	private String password;
	private String appClientId;
	/**
	 * Defaults to an empty string so the token key carries a value even when no token was set.
	 */
	private String token = "";
	private String deviceId;
	private String deviceType;
	/**
	 * Sent under the key hsiAccount; stays "2" unless setLoginMode replaces it.
	 */
	private String loginMode = "2";
	private String langKey;

	@Override
	public Pair[] getParams() {
		// ua and langKey are computed on each call rather than stored, so they follow the current
		// user agent and app language.
		return Pair.p("eid", eid).p("userName", userName).p("password", password).p("appClientId", appClientId)
				.p("token", token).p("deviceId", deviceId).p("deviceType", deviceType)
				.p("ua", HttpRemoter.genUserAgentHeader()).p("hsiAccount", loginMode)
				.p("langKey", AndroidUtils.chooseLanguage(AndroidUtils.appCtx())).get();
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		JSONObject jsonObject = new JSONObject();
		// In org.json, put with a null value removes the key, so any field left unset, such as
		// deviceId, is left out of the body rather than sent as null.
		jsonObject.put("eid", eid);
		jsonObject.put("userName", userName);
		jsonObject.put("password", password);
		jsonObject.put("appClientId", appClientId);
		jsonObject.put("deviceId", deviceId);
		jsonObject.put("deviceType", deviceType);
		jsonObject.put("token", token);
		jsonObject.put("hsiAccount", loginMode);
		jsonObject.put("langKey", AndroidUtils.chooseLanguage(AndroidUtils.appCtx()));
		jsonObject.put("ua", HttpRemoter.genUserAgentHeader());
		return jsonObject;
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "openaccess/user/loginphone"); // 登陆接口
	}

	@Override
	public boolean isPureJSONRequestMode() {
		return true;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAppClientId() {
		return appClientId;
	}

	public void setAppClientId(String appClientId) {
		this.appClientId = appClientId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLoginMode(String loginMode) {
		this.loginMode = loginMode;
	}
}
