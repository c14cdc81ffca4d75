/*
 * Singleton holding the shell's server end points, its app-data folder and the current user's
 * sign-in values. initContext stores a context, and load reads three end points from the manifest
 * meta-data and creates files/appdata. The getters for the end points and the folder return null
 * until load has set them. The user values live in the preferences file "shell_context_params" and
 * are read and written afresh on each call with commit, so they need only initContext.
 */
package com.dornemex.emp.shell.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import java.io.File;

/**
 * The shell's settings: the server end points come from the manifest's meta-data
 * ({@link #META_MCLOUD_END_POINT}, {@link #META_OPEN_END_POINT}, {@link #META_EMP_END_POINT}); the
 * current user's values are saved in preferences.
 */
public class ShellContextParamsModule {

    public static final String META_MCLOUD_END_POINT = "mCloudEndPoint";
    public static final String META_OPEN_END_POINT = "openEndPoint";
    public static final String META_EMP_END_POINT = "empEndPoint";

    private static final String SP_NAME = "shell_context_params";
    public static final String KEY_USER_NAME = "curUserName";
    public static final String KEY_PASSWORD = "curPassword";
    public static final String KEY_CUST_3G_NO = "curCust3gNo";
    public static final String KEY_CUST_NAME = "curCustName";

    private static final ShellContextParamsModule instance = new ShellContextParamsModule();

    private Context context;
    private String mCloudEndPoint;
    private String openEndPoint;
    private String empEndPoint;
    private String appDataDir;

    public static ShellContextParamsModule getInstance() {
        return instance;
    }

    public ShellContextParamsModule initContext(Context ctx) {
        // Keeps the application context when there is one, so a passed Activity is not held by the
        // singleton; otherwise keeps ctx itself.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return this;
    }

    /** Reads the meta-data; false when the manifest lacks the mCloud or the Open end point. */
    public boolean load() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return false;
            }
            // Bundle.getString returns null for a missing key or a value that is not text. Only
            // the EMP end point falls back to "", and the check below does not require it.
            mCloudEndPoint = meta.getString(META_MCLOUD_END_POINT);
            openEndPoint = meta.getString(META_OPEN_END_POINT);
            empEndPoint = meta.getString(META_EMP_END_POINT, "");
            // The fields are assigned before this check, so a load that returns false still leaves
            // whatever values were found.
            if (mCloudEndPoint == null || openEndPoint == null) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // Reached only on success. mkdirs also creates missing parent folders and does nothing
        // when the folder exists, and the path is recorded either way.
        File dir = new File(context.getFilesDir(), "appdata");
        dir.mkdirs();
        appDataDir = dir.getAbsolutePath();
        return true;
    }

    private SharedPreferences sp() {
        // Fetched on every call, which works only after initContext has set context.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getmCloudEndPoint() {
        return mCloudEndPoint;
    }

    public String getOpenEndPoint() {
        return openEndPoint;
    }

    /** The EMP server the manifest names, used until a sign-in names one. */
    public String getEmpEndPoint() {
        return empEndPoint;
    }

    public String getAppDataDir() {
        return appDataDir;
    }

    public String getCurUserName() {
        return sp().getString(KEY_USER_NAME, "");
    }

    public void setCurUserName(String userName) {
        // commit writes to disk before returning; each of the setters below does the same.
        sp().edit().putString(KEY_USER_NAME, userName).commit();
    }

    /** The user name as the servers know it: trimmed and in lower case. */
    public String getCurResolvedUserName() {
        // For example, "  Ann.Lee " is stored as given and returned as "ann.lee"; with nothing
        // stored the result is "". toLowerCase() follows the default locale.
        return getCurUserName().trim().toLowerCase();
    }

    public String getCurPassword() {
        return sp().getString(KEY_PASSWORD, "");
    }

    public void setCurPassword(String password) {
        sp().edit().putString(KEY_PASSWORD, password).commit();
    }

    public String getCurCust3gNo() {
        return sp().getString(KEY_CUST_3G_NO, "");
    }

    public void setCurCust3gNo(String cust3gNo) {
        sp().edit().putString(KEY_CUST_3G_NO, cust3gNo).commit();
    }

    public String getCurCustName() {
        return sp().getString(KEY_CUST_NAME, "");
    }

    public void setCurCustName(String custName) {
        sp().edit().putString(KEY_CUST_NAME, custName).commit();
    }

    public String getDeviceID() {
        // Reads Settings.Secure.ANDROID_ID; a null id is returned as "", so callers never see
        // null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
