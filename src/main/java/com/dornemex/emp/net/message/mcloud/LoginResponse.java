/*
 * Decodes the login reply and spreads its results across the app. Fields are copied from the data
 * object. The team-account list and authentication flag go to AppSPConfigModule, and the token,
 * secret and network id go to UserPrefs and RuntimeConfig. The identity fields are written into
 * the shared Me record, which is saved with Me.putOpenInfo. setTeamAccount must be called before
 * decoding, because a team-account login skips storing the raw data string and the phones and
 * bind-email update.
 */
package com.dornemex.emp.net.message.mcloud;

import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginResponse extends Response {
	private String token;
	private String orgId;
	private String oid;

	private String openId;
	private String eid;
	private String bizId;
	private String name;
	private String photoUrl;
	private String gender;
	private String data;

	private String wbUserId;
	private String wbNetworkId;
	private String oauth_token;
	private String oauth_token_secret;
	private boolean enabledLanguage;
	private String currentLanguage;
	private boolean authentication;// 是否开启双向认证

	private String bindPhone;// 绑定手机号
	private String bindEmail;// 绑定邮箱
	private String companyName;// 公司名称
	private String phone;// 个人手机号
	private String typeNumber;
	private int partnerType;
	/**
	 * Set only through setTeamAccount; decodeBody reads it but never changes it.
	 */
	private boolean isTeamAccount;
	private JSONArray teamAccount;

	private String phones;
	
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// Both a null data and an empty data string skip decoding, leaving every field at its
		// default and writing no preferences.
		if (!bodyJSON.isNull("data")&&(bodyJSON.optString("data").length()!=0)) {
			JSONObject obj = bodyJSON.getJSONObject("data");
			if(!isTeamAccount){
				// The raw data object is kept as text for getData; for team accounts it stays
				// whatever setData left there, or null.
				this.data= bodyJSON.getJSONObject("data").toString();
			}
			// optString, optBoolean and optInt give an empty string, false or 0 for missing keys,
			// so absent fields do not throw here.
			this.token = obj.optString("token");
			this.orgId = obj.optString("orgId");
			// The JSON key read here is "oId", with a capital I.
			this.oid = obj.optString("oId");
			this.openId = obj.optString("openId");
			this.eid = obj.optString("eid");
			this.bizId = obj.optString("bizId");
			this.name = obj.optString("name");
			this.photoUrl = obj.optString("photoUrl");
			this.gender = obj.optString("gender");
			this.wbUserId = obj.optString("wbUserId");
			this.wbNetworkId = obj.optString("wbNetworkId");
			this.oauth_token = obj.optString("oauth_token");
			this.oauth_token_secret = obj.optString("oauth_token_secret");
			this.enabledLanguage = obj.optBoolean("enabledLanguage");
			// The flag comes from the literal dotted key "auth.verify.isopen" at the top level of
			// data, not from a nested object.
			this.authentication = obj.optBoolean("auth.verify.isopen");
			this.currentLanguage = obj.optString("language");
			this.partnerType = obj.optInt("partnerType");
			this.teamAccount = obj.optJSONArray("teamAccount");
			// A non-empty array is stored as its JSON text; a missing or empty one writes an empty
			// string, so a previous account's list does not linger.
			if(this.teamAccount != null && this.teamAccount.length()>0) {
				AppSPConfigModule.getInstance().putString("switch_team_account", this.teamAccount.toString());
			} else {
				AppSPConfigModule.getInstance().putString("switch_team_account", "");
			}
			AppSPConfigModule.getInstance().putBoolean("authentication", authentication);
			KLog.d("login", "NetworkId:" + wbNetworkId);
			UserPrefs.setTokenAndNetworkId(oauth_token, oauth_token_secret, wbNetworkId);
			RuntimeConfig.setTmpToken(oauth_token);
			RuntimeConfig.setTmpTokenSecret(oauth_token_secret);
			RuntimeConfig.setTmpNetwork(wbNetworkId);
			
			this.bindPhone = obj.optString("bindedPhone");
			this.bindEmail = obj.optString("bindedEmail");
			this.companyName = obj.optString("companyName");
			this.phone = obj.optString("phone");
			// optString yields "" for a missing phone, so toUpperCase does not meet null here.
			UserPrefs.setPhone(phone.toUpperCase());
			this.typeNumber = obj.optString("typeNumber");
			UserPrefs.setTypeNumber(typeNumber);

			if (!isTeamAccount){
				this.phones=obj.optString("phones");
				UserPrefs.setBindPhoneAndEmail(phones, bindEmail);
			}

			
			// Mutates the shared Me instance in place, then persists it; eid fills both open_eid
			// and gNo.
			Me me = Me.get();
			me.openId = this.openId;
			me.oId = this.oid;
			me.open_eid = this.eid;
			me.gNo = this.eid;
			me.open_bizId = this.bizId;
			me.open_name = this.name;
			me.open_photoUrl = this.photoUrl;
			me.open_gender = this.gender;

			Me.putOpenInfo(me);

		}
	}

	public String getBizId() {
		return bizId;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getPartnerType() {
		return partnerType;
	}

	public String getEid() {
		return eid;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getOpenId() {
		return openId;
	}

	public String getOid() {
		return oid;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public boolean isEnabledLanguage() {
		return enabledLanguage;
	}

	public void setEnabledLanguage(boolean enabledLanguage) {
		this.enabledLanguage = enabledLanguage;
	}

	public String getCurrentLanguage() {
		return currentLanguage;
	}


	public boolean isTeamAccount() {
		return isTeamAccount;
	}

	public void setTeamAccount(boolean teamAccount) {
		isTeamAccount = teamAccount;
	}
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
}
