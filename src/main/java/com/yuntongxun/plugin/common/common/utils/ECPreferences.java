package com.yuntongxun.plugin.common.common.utils;

import android.content.SharedPreferences;

import com.yuntongxun.plugin.common.AppMgr;

import java.io.InvalidClassException;

/**
 * Typed access to the plugin's shared preferences (the "&lt;package&gt;_preferences" file).
 */
public class ECPreferences {

    /**
     * Null until the application context is set.
     */
    public static SharedPreferences getSharedPreferences() {
        return AppMgr.getSharePreference();
    }

    /**
     * Stores a Boolean, String, Integer, Long or Float under the setting's key; other types throw
     * InvalidClassException. commit writes at once, otherwise the write is applied in the background.
     */
    public static void savePreference(ECPreferenceSettings pref, Object value, boolean commit) throws InvalidClassException {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        String key = pref.getId();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            throw new InvalidClassException("Unexpected preference class " + value.getClass().getName() + " for " + key);
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
