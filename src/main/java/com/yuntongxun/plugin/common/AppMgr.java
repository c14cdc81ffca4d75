/*
 * Holds the app's current plugin user and login data as static state, backed by shared preferences
 * through ECPreferences. Getters prefer the in-memory user and otherwise read saved values, with
 * older fixed keys as a further fallback. The saved login record packs five fields joined by
 * "_yuntongxun_" and Base64-encoded; setAppUser writes it, and getLoginedUser decodes it and
 * returns a field by index. The class also loads server configuration from an asset, builds
 * request JSON and MD5 auth strings, and places phone calls.
 */
package com.yuntongxun.plugin.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMgr {

    private static final String TAG = AppMgr.class.getSimpleName();

    /**
     * The in-memory current user. Null means none is set: isOuter and isVistor then report a
     * visitor, and getPluginUser tries to restore a user from preferences.
     */
    private static PluginUser mUser;

    /**
     * Not persisted: it starts at 0 in each process and changes only through setVistorLoginState.
     */
    private static int vistorLogin;

    private static String roomId;

    /**
     * Fixed at PRIVATE_CLOUD and final, so isPublicCloud always returns false and isPrivateCloud
     * always returns true.
     */
    private static final CustomerType mCustomerType = CustomerType.PRIVATE_CLOUD;

    public static CustomerType getCustomerType() {
        return mCustomerType;
    }

    public enum CustomerType {
        PUBLIC_CLOUD,  // 公共云
        PRIVATE_CLOUD, // 私有云
        PROPRIETARY_CLOUD // 专有云
    }

    /**
     * 公共云
     */
    public static boolean isPublicCloud() {
        return mCustomerType == CustomerType.PUBLIC_CLOUD;
    }

    /**
     * 私有云
     */
    public static boolean isPrivateCloud() {
        return mCustomerType == CustomerType.PRIVATE_CLOUD;
    }

    public static void setPluginUser(PluginUser pluginUser) {
        mUser = pluginUser;
        // The user's toString form is saved under SETTINGS_REGIST_AUTO so getPluginUser can
        // rebuild it later. A null user stores an empty string, which getPluginUser treats as no
        // saved user.
        try {
            if (mUser != null) {
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, pluginUser.toString(), true);
            } else {
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, "", true);
            }
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param fileName 配置文件名
     */
    public static void initServerConfig(Context context, String fileName) {
        // A null context makes this a no-op.
        if (context != null) {
            InputStream open = null;
            try {
                open = context.getResources().getAssets().open(fileName);
                if (open != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    byte[] buffer = new byte[1024];
                    int length;
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The whole asset is read in 1 KB chunks and then decoded at once as UTF-8, so
                    // a multibyte character split across chunks stays intact.
                    while ((length = open.read(buffer)) != -1) {
                        bytes.write(buffer, 0, length);
                    }
                    stringBuilder.append(new String(bytes.toByteArray(), "UTF-8").trim());
                    open.close();
                    LogUtil.d(TAG, " server xml is " + stringBuilder.toString());
                    // The trimmed text goes to ECDevice.initServer, and its boolean result is only
                    // logged.
                    boolean initServer = ECDevice.initServer(context, stringBuilder.toString());
                    LogUtil.d(TAG, " SDK initServer " + initServer);
                }
            } catch (FileNotFoundException e) {
                // On a missing asset or read error, the trace is printed and initServer is not
                // called.
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    public static String getUserId() {
        // With no user set, the id comes from the saved login record, and from a legacy key if
        // that is empty.
        if (mUser == null) {
            String account = BackwardSupportUtil.nullAsNil(getHistoryUserId());
            if (BackwardSupportUtil.isNullOrNil(account)) {
                account = getOldAccountByKey("com.yuntongxun.ecdemo_logined_phone_number");
            }
            return BackwardSupportUtil.nullAsNil(account);
        } else {
            return mUser.getUserId();
        }
    }

    public static String getUserName() {
        if (mUser == null) {
            SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
            if (sharedPreferences == null) {
                return null;
            }
            // A missing name defaults to the saved user id.
            return BackwardSupportUtil.nullAsNil(sharedPreferences.getString(ECPreferenceSettings.SETTINGS_LOGINED_NAME.getId(), getHistoryUserId()));
        } else {
            return mUser.getUserName();
        }
    }

    public static String getHistoryPhotoUrl() {
        SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
        if (sharedPreferences == null) {
            return null;
        }
        String photoUrl = sharedPreferences.getString(ECPreferenceSettings.SETTINGS_HISTORY_LOGIN_URL.getId(), "");
        // An empty saved URL falls back to the legacy photo key.
        if (BackwardSupportUtil.isNullOrNil(photoUrl)) {
            return getOldAccountByKey("com.yuntongxun.ecdemo_logined_photo_url");
        }
        return photoUrl;
    }

    public static int getVistorLoginState() {
        return vistorLogin;
    }

    public static void setVistorLoginState(int vistorLoginState) {
        vistorLogin = vistorLoginState;
    }

    public static boolean isOuter() {
        // Same test as isVistor: having no user counts as a visitor.
        return mUser == null || mUser.isVistor();
    }

    public static boolean isVistor() {
        return mUser == null || mUser.isVistor();
    }

    public static boolean isEnterLauncher() {
        SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(ECPreferenceSettings.SETTINGS_IS_ENTER_LAUNUI.getId(), (Boolean) ECPreferenceSettings.SETTINGS_IS_ENTER_LAUNUI.getDefaultValue());
    }

    public static void setAppUser(String account, String pwd, String mobile) {
        // Username and account are passed as null, and string concatenation stores them as the
        // text "null" in fields 3 and 4.
        setAppUser(account, pwd, mobile, null, null);
    }

    /**
     * @param accountOA  OA号
     * @param pwdOA      OA密码
     * @param mobileOA   OA绑定的手机号
     * @param username   昵称
     * @param account    账号
     */
    public static void setAppUser(String accountOA, String pwdOA, String mobileOA, String username, String account) {
        // Account and password are required; mobile, username and account may be null.
        if (BackwardSupportUtil.isNullOrNil(accountOA) || BackwardSupportUtil.isNullOrNil(pwdOA)) {
            throw new IllegalArgumentException("account or pwd can't nil");
        }
        // The field order must match getLoginedUser's indexes: 0 account, 1 password, 2 mobile, 3
        // username, 4 account. A value that itself contains the separator shifts every later field
        // when the record is split.
        String cipheringAccount = accountOA + "_yuntongxun_" + pwdOA + "_yuntongxun_" + mobileOA + "_yuntongxun_" + username + "_yuntongxun_" + account;
        // getLoginedUser decodes with the same flag.
        String encodeAccount = Base64.encodeToString(cipheringAccount.getBytes(), 0);
        savePreference(ECPreferenceSettings.SETTINGS_LOGINED_USER, encodeAccount);
        // The nickname is also stored on its own for getUserName, and registration is marked
        // active for isActive.
        savePreference(ECPreferenceSettings.SETTINGS_LOGINED_NAME, username);
        savePreference(ECPreferenceSettings.SETTINGS_REGIST_ISACTIVE, true);
    }

    public static void setHistoryAccount(String historyAccount) {
        savePreference(ECPreferenceSettings.SETTINGS_HISTORY_LOGINED_ACCOUNT, historyAccount);
    }

    public static String getHistoryAccount() {
        SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
        if (sharedPreferences == null) {
            LogUtil.d(TAG, "getLoginedUser sp nil");
            return null;
        }
        // Empty string when never set; null only when preferences are unavailable.
        return sharedPreferences.getString(ECPreferenceSettings.SETTINGS_HISTORY_LOGINED_ACCOUNT.getId(), "");
    }

    /**
     * @param index
     * 0: userid（oa）
     * 1: password
     * 2: OA手机号
     * 3: 昵称
     * 4: 账号
     */
    private static String getLoginedUser(int index) {
        SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
        if (sharedPreferences == null) {
            LogUtil.d(TAG, "getLoginedUser sp nil");
            return null;
        }
        String info = sharedPreferences.getString(ECPreferenceSettings.SETTINGS_LOGINED_USER.getId(), "");
        // A missing record decodes from an empty string to empty text, which the check below
        // rejects.
        String encodeAccount = new String(Base64.decode(info, 0));
        if (BackwardSupportUtil.isNullOrNil(encodeAccount)
                || !encodeAccount.contains("_yuntongxun_")) {
            LogUtil.d(TAG, "getLoginedUser deciphering invalid");
            return null;
        }
        // String.split drops trailing empty strings. For example, a record with only account and
        // password filled splits into two parts, so index 2 returns null.
        String[] split = encodeAccount.split("_yuntongxun_");
        // Index 4 needs at least five parts.
        if (split.length < index + 1) {
            LogUtil.d(TAG, "getLoginedUser splits " + split);
            return null;
        }
        LogUtil.d(TAG, "getLoginedUser splits index " + index);
        return split[index];
    }


    /**
     * @return key 对应的历史账号
     */
    private static String getOldAccountByKey(String key) {
        SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
        if (sharedPreferences == null) {
            // Returns "" rather than null when preferences are unavailable.
            return "";
        }
        return sharedPreferences.getString(key, "");
    }

    public static String getHistoryUserId() {
        return getLoginedUser(0);
    }

    public static String getMobile() {
        String mobile = getLoginedUser(2);
        // Only a null result triggers the legacy key; an empty mobile field does not.
        if (mobile == null) {
            mobile = getOldAccountByKey("com.yuntongxun.ecdemo_logined_account");
        }
        return mobile;
    }

    /**
     * 得到昵称
     */
    public static String getLoginedUserName() {
        String userName = getLoginedUser(3);
        return userName;
    }

    /**
     * 得到账号
     */
    public static String getLoginedAccount() {
        String account = getLoginedUser(4);
        return account;
    }

    public static String getPassword() {
        return getLoginedUser(1);
    }

    public static String getRequestAuth() {
        if (mUser == null) {
            return "";
        }
        // The hash input is the current zone time text, then the user id, then the password; it is
        // MD5-hashed and lower-cased. With no user, the result is an empty string.
        return MD5Util.md5(DateUtil.getNowZoneData() + mUser.getUserId() + mUser.getPassword()).toLowerCase();
    }

    public static String getRequestAuth(String gmtTime) {
        if (mUser == null) {
            return "";
        }
        // Same hash as the no-argument form, but over the given time text instead of the current
        // one.
        return MD5Util.md5(gmtTime + mUser.getUserId() + mUser.getPassword()).toLowerCase();
    }

    public static PluginUser getPluginUser() {
        if (mUser != null) {
            return mUser;
        }
        // With no user in memory, a user is rebuilt from the string setPluginUser saved. mUser is
        // set to the new PluginUser before from is applied, and the method returns what from
        // returns.
        String autoRegisterAccount = getAutoRegisterAccount();
        if (!TextUtils.isEmpty(autoRegisterAccount)) {
            mUser = new PluginUser("");
            return mUser.from(autoRegisterAccount);
        }
        // Still null when nothing was saved.
        return mUser;
    }

    private static String getAutoRegisterAccount() {
        SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
        if (sharedPreferences == null) {
            return "";
        }
        return sharedPreferences.getString(ECPreferenceSettings.SETTINGS_REGIST_AUTO.getId(), (String) ECPreferenceSettings.SETTINGS_REGIST_AUTO.getDefaultValue());
    }

    public static String getSharePreferenceName() {
        // Package name plus "_preferences" is the file name Android's default shared preferences
        // use.
        return YHCApplicationContext.getPackageName() + "_preferences";
    }

    public static SharedPreferences getSharePreference() {
        if (YHCApplicationContext.getContext() != null) {
            // Mode 0 is private access; the result is null when no context is available.
            return YHCApplicationContext.getContext().getSharedPreferences(getSharePreferenceName(), 0);
        }
        return null;
    }


    public static SharedPreferences.Editor getSharePreferenceEditor() {
        // Requires a context: getSharePreference returns null without one, and edit would then
        // throw.
        SharedPreferences sharePreference = getSharePreference();
        SharedPreferences.Editor editor = sharePreference.edit();
        editor.remove("");
        return editor;
    }

    public static boolean isActive() {
        SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
        if (sharedPreferences == null) {
            return false;
        }
        // The setting's declared default applies when the key is absent; false when preferences
        // are unavailable.
        return sharedPreferences.getBoolean(ECPreferenceSettings.SETTINGS_REGIST_ISACTIVE.getId(), (Boolean) ECPreferenceSettings.SETTINGS_REGIST_ISACTIVE.getDefaultValue());
    }

    public static boolean isOpenPasswordLock() {
        SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(ECPreferenceSettings.APP_PASSWORD_LOCK.getId(), (Boolean) ECPreferenceSettings.APP_PASSWORD_LOCK.getDefaultValue());
    }


    public static void savePreference(ECPreferenceSettings pref, Object value) {
        try {
            // Always passes true as the third argument. An InvalidClassException is printed and
            // swallowed, so callers are not told of it.
            ECPreferences.savePreference(pref, value, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过app拨打电话
     */
    public static void startCalling(Context context, String phoneNum) {
        try {
            // ACTION_CALL dials at once and needs the call permission. Any failure, such as a
            // missing permission or a null context, shows an error toast instead.
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNum));
            intent.setFlags(268435456);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(R.string.toast_call_phone_error);
        }
    }

    public static JSONObject buildRequestJSONBody(Map<String, Object> map) {
        JSONObject jSONObject = null;
        try {
            JSONObject head = new JSONObject();
            // The user agent is joined by semicolons: platform, OS release, codename, app version
            // and device model.
            head.put("useragent", "Android;" + Build.VERSION.RELEASE + ";" + Build.VERSION.CODENAME + ";" + YHCApplicationContext.getVersion() + ";" + Build.MODEL);
            head.put("reqtime", DateUtil.getDefaultFormat());
            JSONObject body = new JSONObject();
            // A null map gives an empty body; entries are copied as given.
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject request = new JSONObject();
            request.put("head", head);
            request.put("body", body);
            jSONObject = new JSONObject();
            // The result has the shape {"Request": {"head": {...}, "body": {...}}}. A
            // JSONException returns null, so callers must check for it.
            jSONObject.put("Request", request);
            return jSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
