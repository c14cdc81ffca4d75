// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): login parameters.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ECInitParams {
    public enum LoginMode { AUTO, FORCE_LOGIN }

    public enum LoginAuthType {
        NORMAL_AUTH(1), PASSWORD_AUTH(2);

        private final int value;

        LoginAuthType(int value) {
            this.value = value;
        }

        public int getAuthTypeValue() {
            return value;
        }
    }

    private final Map<String, Object> params = new HashMap<>();

    private ECInitParams() {
    }

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public Map<String, Object> getInitParams() {
        return params;
    }

    public void reset() {
        params.clear();
    }

    public void setUserid(String userid) { params.put("userid", userid); }
    public void setAppKey(String appKey) { params.put("appKey", appKey); }
    public void setToken(String token) { params.put("token", token); }
    public void setPwd(String pwd) { params.put("pwd", pwd); }
    public void setMode(LoginMode mode) { params.put("mode", mode); }
    public void setAuthType(LoginAuthType authType) { params.put("authType", authType); }

    String get(String key) {
        Object v = params.get(key);
        return v == null ? null : v.toString();
    }

    /** User id, app key and token are needed; a password login needs a password too. */
    public boolean validate() {
        if (TextUtils.isEmpty(get("userid")) || TextUtils.isEmpty(get("appKey")) || TextUtils.isEmpty(get("token"))) {
            return false;
        }
        return params.get("authType") != LoginAuthType.PASSWORD_AUTH || !TextUtils.isEmpty(get("pwd"));
    }
}
