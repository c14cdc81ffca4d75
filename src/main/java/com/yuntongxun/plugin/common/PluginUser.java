/*
 * Holds one account's login details and moves them between three forms: UserBuilder collects them,
 * and its build() checks userId and userName and fills appKey, appToken and the auth type;
 * toString() writes the fields as a JSON object; and from() reads such JSON text back into an
 * existing instance. from() reads the same keys toString() writes except compId. The object is
 * mutable and has no locking, so filling it from two threads at once is not ordered.
 */
package com.yuntongxun.plugin.common;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/************************************************
 * 注册帐号
 ************************************************/
public class PluginUser {

    private String userId;
    private String compId;
    /**
     * Starts as empty text, so a user made from a userId alone still writes a userName key in
     * toString(), whereas null fields are left out.
     */
    private String userName = "";
    private String appKey;
    private String appToken;
    /**
     * Stays NORMAL_AUTH unless build() finds a non-empty password or from() reads a stored type
     * number.
     */
    private ECInitParams.LoginAuthType loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH; // 登录鉴权方式
    private String password;
    private String userPhone; // 手机号码
    private String fmpasswd;
    private String mUrl;
    private String email;
    private String authToken; //用户认证token；
    private String passMd5;
    private boolean isVistor;

    /**
     * Copies builder fields without checking them; only build() rejects a missing userId or
     * userName and fills the default key and token, so calling this constructor directly skips
     * those steps.
     */
    public PluginUser(UserBuilder builder) {
        this.userId = builder.userId;
        this.userName = builder.username;

        this.appKey = builder.appKey;
        this.appToken = builder.appToken;
        this.password = builder.pwd;
        this.userPhone = builder.phone;
        this.authToken = builder.authToken;
        this.email = builder.email;
    }

    /**
     * Sets only userId; every other field keeps its initial value until from() or a setter changes
     * it.
     */
    public PluginUser(String userId) {
        this.userId = userId;

    }

    public boolean isVistor() {
        return isVistor;
    }

    public void setVistor(boolean vistor) {
        isVistor = vistor;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getPassword() {
        return password;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getFmpasswd() {
        return fmpasswd;
    }

    public String getAuthToken() {
        return authToken;
    }

    public ECInitParams.LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPassMd5() {
        return passMd5;
    }

    /**
     * Fills this object in place and returns it for chaining. An absent key leaves its field
     * unchanged, so values from the builder or an earlier call survive. If the text is not valid
     * JSON, the JSONException is printed and the object comes back as it was; a failure on a later
     * key leaves the earlier fields already set.
     */
    public PluginUser from(String userJson) {
        try {
            JSONObject jsonObject = new JSONObject(userJson);
            if (jsonObject.has("userId")) {
                userId = jsonObject.getString("userId");
            }

            if (jsonObject.has("userName")) {
                userName = jsonObject.getString("userName");
            }
            if (jsonObject.has("appKey")) {
                appKey = jsonObject.getString("appKey");
            }

            if (jsonObject.has("appToken")) {
                appToken = jsonObject.getString("appToken");
            }

            if (jsonObject.has("password")) {
                password = jsonObject.getString("password");
            }

            // The stored number is mapped back to its auth type; an unknown one reads as NORMAL_AUTH.
            if (jsonObject.has("loginAuthType")) {
                // optInt yields 0 when the value is not a number, so such input maps to whichever
                // type reports 0, or stays NORMAL_AUTH if none does; for a stored 1 the loop picks
                // the type whose getAuthTypeValue() is 1, if any.
                loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;
                for (ECInitParams.LoginAuthType type : ECInitParams.LoginAuthType.values())
                    if (type.getAuthTypeValue() == jsonObject.optInt("loginAuthType")) loginAuthType = type;
            }

            if (jsonObject.has("userPhone")) {
                userPhone = jsonObject.getString("userPhone");
            }

            if (jsonObject.has("authToken")) {
                authToken = jsonObject.getString("authToken");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        try {

            JSONObject jsonObject = new JSONObject();

            // put() with a null value drops the key, so null fields such as an unset compId or
            // authToken are absent from the output, and from() then leaves those fields alone.
            jsonObject.put("userId", this.userId);
            jsonObject.put("compId", this.compId);
            jsonObject.put("userName", this.userName);
            jsonObject.put("appKey", this.appKey);
            jsonObject.put("appToken", this.appToken);
            jsonObject.put("password", this.password);
            // Writes the number from getAuthTypeValue(), which is what from() compares against
            // when mapping back.
            jsonObject.put("loginAuthType", this.loginAuthType == null ? ECInitParams.LoginAuthType.NORMAL_AUTH : Integer.valueOf(loginAuthType.getAuthTypeValue()));
            jsonObject.put("userPhone", this.userPhone);
            jsonObject.put("authToken", this.authToken);

            return jsonObject.toString();
        } catch (JSONException e) {
            // The fallback below is not JSON, so passing it to from() changes nothing; it also
            // lists isVistor, fmpasswd, email and the other fields that the JSON form omits.
            e.printStackTrace();
        }
        return "PluginUser{" +
                "userId='" + userId + '\'' +
                ", compId='" + compId + '\'' +
                ", userName='" + userName + '\'' +
                ", appKey='" + appKey + '\'' +
                ", appToken='" + appToken + '\'' +
                ", password='" + password + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", fmpasswd='" + fmpasswd + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", email='" + email + '\'' +
                ", authToken='" + authToken + '\'' +
                ", passMd5='" + passMd5 + '\'' +
                ", isVistor=" + isVistor +
                ", loginAuthType=" + loginAuthType +
                '}';
    }

    /**
     * Takes userId and username up front; each setter stores its argument and returns the builder
     * for chaining, and nothing is checked until build().
     */
    public static class UserBuilder {
        private String appKey;
        private String appToken;
        private String pwd;
        private String clientPwd;
        private String authToken;
        private String username;
        private String userId;
        private String phone;
        private String restHost;
        // VOIP账号
        private String accountSid;
        private String lvsHost;

        private String email;

        public UserBuilder(String userId, String username) {
            this.userId = userId;
            this.username = username;
        }

        public UserBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public UserBuilder setAppToken(String appToken) {
            this.appToken = appToken;
            return this;
        }

        public UserBuilder setAuthToken(String authToken) {
            this.authToken = authToken;
            return this;
        }


        public UserBuilder setPwd(String pwd) {
            this.pwd = pwd;
            return this;
        }


        public UserBuilder setClientPwd(String clientPwd) {
            this.clientPwd = clientPwd;
            return this;
        }


        public UserBuilder setPhone(String phone) {
            this.phone = phone;
            return this;
        }


        public UserBuilder setAccountSid(String accountSid) {
            this.accountSid = accountSid;
            return this;
        }


        public UserBuilder setRestHost(String restHost) {
            this.restHost = restHost;
            return this;
        }

        public UserBuilder setLvsHost(String lvsHost) {
            this.lvsHost = lvsHost;
            return this;
        }

        public UserBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        /**
         * Checks run in order: an empty userId throws before userName is looked at, then a missing
         * appKey or appToken is taken from the ECPreferenceSettings defaults. Example: userId u1,
         * username Ann, a pwd and no appKey give a user with the default key, the default token
         * and PASSWORD_AUTH.
         */
        public PluginUser build() {
            PluginUser user = new PluginUser(this);
            if (TextUtil.isEmpty(user.getUserId())) {
                throw new IllegalArgumentException("Please Set UserId");
            }

            if (TextUtil.isEmpty(user.getUserName())) {
                throw new IllegalArgumentException("Please Set UserName");
            }

            if (TextUtil.isEmpty(user.getAppKey())) {
                user.appKey = ECPreferenceSettings.SETTINGS_APPKEY.getDefaultValue().toString();
            }

            if (TextUtil.isEmpty(user.getAppToken())) {
                user.appToken = ECPreferenceSettings.SETTINGS_TOKEN.getDefaultValue().toString();
            }

            // Only a non-empty password changes the type; an authToken alone leaves NORMAL_AUTH.
            if (!TextUtil.isEmpty(user.getPassword())) {
                user.loginAuthType = ECInitParams.LoginAuthType.PASSWORD_AUTH;
            }
            return user;
        }
    }
}
