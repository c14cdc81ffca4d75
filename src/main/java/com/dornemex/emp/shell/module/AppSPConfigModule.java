/*
 * Singleton store for app-wide key-value settings. Every read and write goes through sp(), which
 * loads the preferences file "app_sp_config" from the application context on first use, so load()
 * need not be called beforehand. Writes use commit, so they are finished when the call returns.
 */
package com.dornemex.emp.shell.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

/** The app's own settings (shared preferences "app_sp_config"). */
public class AppSPConfigModule {

    public static final String KEY_OPEN_TOKEN = "openToken";
    public static final String KEY_LAST_CUST_3G_NO = "lastCust3gNo";

    private static final AppSPConfigModule instance = new AppSPConfigModule();

    /**
     * Null until load() runs; sp() fills it lazily on first access.
     */
    private SharedPreferences sp;

    public static AppSPConfigModule getInstance() {
        return instance;
    }

    public void load() {
        sp = AndroidUtils.appCtx().getSharedPreferences("app_sp_config", Context.MODE_PRIVATE);
    }

    private SharedPreferences sp() {
        if (sp == null) {
            load();
        }
        return sp;
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread, unlike apply.
        sp().edit().putString(key, value).commit();
    }

    /** "" when not set. */
    public String fetchString(String key) {
        return sp().getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public boolean fetchBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public String getOpenToken() {
        return fetchString(KEY_OPEN_TOKEN);
    }

    public String getLastCust3gNo() {
        return fetchString(KEY_LAST_CUST_3G_NO);
    }
}
