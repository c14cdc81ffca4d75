/*
 * Reads and writes settings of the logged-in user in the SharedPreferences file melvenix_user
 * through BasePrefs, apart from the app-wide file that AppPrefs uses. String getters here default
 * to an empty string rather than null. A few helpers set several values by calling the single
 * setters in turn, and the user object is kept as JSON text under the key user and rebuilt on each
 * read.
 */
package com.melvenix.android.data.prefs;

import com.melvenix.android.domain.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前用户的偏好设置
 */
public class UserPrefs extends BasePrefs {

    private static final String FILE = "melvenix_user";

    public static String getBindPhone() {
        // Empty string when unset, as with every string getter here except the one for the user
        // JSON.
        return getString(FILE, "BindPhone", "");
    }

    public static void setBindPhone(String value) {
        putString(FILE, "BindPhone", value);
    }

    public static String getNetworkId() {
        // Empty until setNetworkId or setTokenAndNetworkId stores a value.
        return getString(FILE, "NetworkId", "");
    }

    public static void setNetworkId(String value) {
        putString(FILE, "NetworkId", value);
    }

    public static String getPhone() {
        return getString(FILE, "Phone", "");
    }

    public static void setPhone(String value) {
        putString(FILE, "Phone", value);
    }

    public static String getToken() {
        return getString(FILE, "Token", "");
    }

    public static void setToken(String value) {
        putString(FILE, "Token", value);
    }

    public static String getTokenSecret() {
        return getString(FILE, "TokenSecret", "");
    }

    public static void setTokenSecret(String value) {
        putString(FILE, "TokenSecret", value);
    }

    public static String getTypeNumber() {
        return getString(FILE, "TypeNumber", "");
    }

    public static void setTypeNumber(String value) {
        putString(FILE, "TypeNumber", value);
    }

    public static String getOpenId() {
        return getString(FILE, "OpenId", "");
    }

    public static void setOpenId(String value) {
        putString(FILE, "OpenId", value);
    }

    public static String getPhoneNumber() {
        return getString(FILE, "PhoneNumber", "");
    }

    public static void setPhoneNumber(String value) {
        putString(FILE, "PhoneNumber", value);
    }

    public static String getBindEmail() {
        return getString(FILE, "BindEmail", "");
    }

    public static void setBindEmail(String value) {
        putString(FILE, "BindEmail", value);
    }

    public static boolean getBindPhoneState() {
        return getBoolean(FILE, "BindPhoneState", false);
    }

    public static void setBindPhoneState(boolean value) {
        putBoolean(FILE, "BindPhoneState", value);
    }

    public static boolean getIfAdminNeedShowTips() {
        // Defaults to true, as does ReceiverMsg below; the other flags in this class default to
        // false.
        return getBoolean(FILE, "IfAdminNeedShowTips", true);
    }

    public static void setIfAdminNeedShowTips(boolean value) {
        putBoolean(FILE, "IfAdminNeedShowTips", value);
    }

    public static boolean getReceiverMsg() {
        return getBoolean(FILE, "ReceiverMsg", true);
    }

    public static void setReceiverMsg(boolean value) {
        putBoolean(FILE, "ReceiverMsg", value);
    }

    public static String ms_getDaysDetail() {
        return getString(FILE, "ms_DaysDetail", "");
    }

    public static void ms_setDaysDetail(String value) {
        putString(FILE, "ms_DaysDetail", value);
    }

    public static String ms_getDaysNumber() {
        return getString(FILE, "ms_DaysNumber", "");
    }

    public static void ms_setDaysNumber(String value) {
        putString(FILE, "ms_DaysNumber", value);
    }

    public static String ms_getEndworkTime() {
        return getString(FILE, "ms_EndworkTime", "");
    }

    public static void ms_setEndworkTime(String value) {
        putString(FILE, "ms_EndworkTime", value);
    }

    public static String ms_getStartworkTime() {
        return getString(FILE, "ms_StartworkTime", "");
    }

    public static void ms_setStartworkTime(String value) {
        putString(FILE, "ms_StartworkTime", value);
    }

    public static boolean ms_getEndworkOn() {
        return getBoolean(FILE, "ms_EndworkOn", false);
    }

    public static void ms_setEndworkOn(boolean value) {
        putBoolean(FILE, "ms_EndworkOn", value);
    }

    public static boolean ms_getStartworkOn() {
        return getBoolean(FILE, "ms_StartworkOn", false);
    }

    public static void ms_setStartworkOn(boolean value) {
        putBoolean(FILE, "ms_StartworkOn", value);
    }

    public static boolean ms_getFirstLogin() {
        return getBoolean(FILE, "ms_FirstLogin", false);
    }

    public static void ms_setFirstLogin(boolean value) {
        putBoolean(FILE, "ms_FirstLogin", value);
    }

    public static long ms_getLastSignTime() {
        // Reads 0 until a sign time is stored; the unit is whatever the setter is given.
        return getLong(FILE, "ms_LastSignTime", 0L);
    }

    public static void ms_setLastSignTime(long value) {
        putLong(FILE, "ms_LastSignTime", value);
    }

    public static void setToken(String token, String tokenSecret) {
        // Token and secret go in through two separate edits, one after the other.
        setToken(token);
        setTokenSecret(tokenSecret);
    }

    public static void setTokenAndNetworkId(String token, String tokenSecret, String networkId) {
        // Writes token, secret and network id in that order, each with its own edit.
        setToken(token, tokenSecret);
        setNetworkId(networkId);
    }

    public static void setBindPhoneAndEmail(String phones, String email) {
        // Both values are stored as given; an empty string is kept as is, while null removes the
        // key so the getter returns an empty string again.
        setBindPhone(phones);
        setBindEmail(email);
    }

    /** 当前用户（登录时保存的 JSON），未保存时为空用户 */
    public static User getUser() {
        String json = getString(FILE, "user", null);
        if (json != null) {
            try {
                // Text that is not valid JSON throws JSONException, which the catch turns into the
                // empty user below.
                return new User(new JSONObject(json));
            } catch (JSONException e) {
                // 坏数据当作没有
            }
        }
        // Callers get a fresh empty User instead of null, both when nothing is stored and when the
        // text fails to parse.
        return new User();
    }

    public static void setUser(User user) {
        // A null user stores null, which removes the key, so a following getUser returns an empty
        // User.
        putString(FILE, "user", user == null ? null : user.toJson());
    }
}
