package com.dornemex.emp.shell.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

/** Settings kept per company (customer number): shared preferences "shell_sp_<cust3gNo>". */
public class ShellSPConfigModule {

    public static final String KEY_SERVER_URL = "serverUrl";
    public static final String KEY_PARTNER_TYPE = "partnerType";

    private static final ShellSPConfigModule instance = new ShellSPConfigModule();

    public static ShellSPConfigModule getInstance() {
        return instance;
    }

    private SharedPreferences sp(String cust3gNo) {
        return AndroidUtils.appCtx().getSharedPreferences("shell_sp_" + (cust3gNo == null ? "" : cust3gNo), Context.MODE_PRIVATE);
    }

    private SharedPreferences current() {
        return sp(ShellContextParamsModule.getInstance().getCurCust3gNo());
    }

    /** Clears the settings of a company. */
    public void cleanSP(String cust3gNo) {
        sp(cust3gNo).edit().clear().commit();
    }

    public void putBoolean(String cust3gNo, String key, boolean value) {
        sp(cust3gNo).edit().putBoolean(key, value).commit();
    }

    public void putString(String key, String value) {
        current().edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        current().edit().putInt(key, value).commit();
    }

    /** The current company's partner type (1 a partner company). */
    public int getPartnerType() {
        return current().getInt(KEY_PARTNER_TYPE, 0);
    }

    /** The current company's EMP server; the shell's default until a sign-in names one. */
    public String getServerUrl() {
        String url = current().getString(KEY_SERVER_URL, null);
        return url == null || url.length() == 0 ? ShellContextParamsModule.getInstance().getEmpEndPoint() : url;
    }
}
