/*
 * Performs a one-time migration that copies the login token, shortcut flags and sign-in reminder
 * settings from older SharedPreferences files into UserPrefs and AppPrefs, then empties all six
 * old files. hasUpgrad reports whether the migration applies. Because upgrad clears the file
 * holding the token, hasUpgrad returns false afterwards even though upgrad does not set the
 * UpdateTo30 flag itself.
 */
package com.melvenix.android.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;

import java.io.File;

public class UpgradTo30 implements upgradTask {

    /**
     * The preference fields are assigned in upgrad, hasUpgrad or hasShortCut rather than the
     * constructor, so they are null until one of those runs.
     */
    private Context mContext;
    private SharedPreferences preferences;
    private SharedPreferences sharedPreferencesRefreLoginUser;// 切换账号的信息
    private SharedPreferences sharedPreferences;// 阅读的模式
    private SharedPreferences sharedPreferencesDefault;// 微博Other第二
    private SharedPreferences mobileSignPrefs;// 签到
    private SharedPreferences sharedPreferencesOther;// 微博Other
    /** 存储目录 */
    public static String BaseStorePath = Environment.getExternalStorageDirectory() + File.separator + "Kingdee" + File.separator;
    public static String StoreAttachmentPath = BaseStorePath + "Attachment" + File.separator;// 附件下载路径

    public UpgradTo30 (Context context) {
        this.mContext = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void upgrad () {
        preferences = mContext.getSharedPreferences("kingdee_weibo", mContext.MODE_PRIVATE);
        sharedPreferencesRefreLoginUser = mContext.getSharedPreferences("melvenix.com.refreLoginUser",
                Context.MODE_PRIVATE);// 切换账号的信息
        sharedPreferences = mContext.getSharedPreferences("melvenix.com.read_mode", Context.MODE_PRIVATE);
        sharedPreferencesOther = mContext.getSharedPreferences("kingdee_weibo_other", mContext.MODE_PRIVATE);// 微博Other第一
        mobileSignPrefs = mContext.getSharedPreferences("Mobile_Sign_Reminder", Context.MODE_PRIVATE);
        sharedPreferencesDefault = PreferenceManager.getDefaultSharedPreferences(mContext);// 微博Other第二

        // 抽取数据到一个地方
        // 用户信息 token&secret
        String token = preferences.getString("weibo4j.token", "");
        String tokenSecret = preferences.getString("weibo4j.tokenSecret", "");
        // A missing token or secret is copied as an empty string.
        UserPrefs.setToken(token, tokenSecret);
        // 快捷方式信息
        boolean isCheck_newShortCut = sharedPreferencesDefault.getBoolean("isCheck_newShortCut", false);
        AppPrefs.setCheck_shortCut(isCheck_newShortCut);
        boolean isDelete_oldShortCut = sharedPreferencesDefault.getBoolean("isDelete_oldShortCut", false);
        AppPrefs.setDelete_oldShortCut(isDelete_oldShortCut);
        // 考勤信息
        UserPrefs.ms_setDaysDetail(mobileSignPrefs.getString("days_detail", mContext.getResources().getText(R.string.days).toString()));
        UserPrefs.ms_setDaysNumber(mobileSignPrefs.getString("daysNumber", "2,3,4,5,6"));
        UserPrefs.ms_setEndworkOn(mobileSignPrefs.getBoolean("isEndworkOn", false));
        UserPrefs.ms_setEndworkTime(mobileSignPrefs.getString("endwork_time", "18:00"));
        UserPrefs.ms_setFirstLogin(mobileSignPrefs.getBoolean("isFirstLogin", false));
        UserPrefs.ms_setStartworkOn(mobileSignPrefs.getBoolean("isStartworkOn", false));
        UserPrefs.ms_setStartworkTime(mobileSignPrefs.getString("startwork_time", "08:20"));

        // Clearing must come after every read above, or the migrated values would be lost. commit
        // writes synchronously before upgrad returns.
        preferences.edit().clear().commit();
        // The account switch and read mode files are never read here, so their contents are
        // dropped.
        sharedPreferencesRefreLoginUser.edit().clear().commit();
        sharedPreferences.edit().clear().commit();
        sharedPreferencesOther.edit().clear().commit();
        sharedPreferencesDefault.edit().clear().commit();
        mobileSignPrefs.edit().clear().commit();
    }

    @Override
    public boolean hasUpgrad () {
        preferences = mContext.getSharedPreferences("kingdee_weibo", mContext.MODE_PRIVATE);
        String token = preferences.getString("weibo4j.token", "");
        String tokenSecret = preferences.getString("weibo4j.tokenSecret", "");
        // True only when the UpdateTo30 flag is unset and both old token values have text.
        return (!AppPrefs.getUpdateTo30() && StringUtils.hasText(token) && StringUtils
                .hasText(tokenSecret));
    }

    /**
     * Reads the old shortcut flag straight from the default preferences, which gives false once
     * upgrad has cleared them.
     */
    public boolean hasShortCut () {
        sharedPreferencesDefault = PreferenceManager.getDefaultSharedPreferences(mContext);// 微博Other第二
        return sharedPreferencesDefault.getBoolean("isCheck_newShortCut", false);
    }

}
