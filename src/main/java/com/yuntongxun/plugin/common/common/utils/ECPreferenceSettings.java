/*
 * Names each stored setting: a preference key string paired with the value to use when nothing is
 * stored. The type of the default, Boolean or String here, tells callers which getter to use, and
 * ECPreferences.savePreference writes a new value under getId(). Each key string must stay unique,
 * and changing one leaves values saved under the old key unread.
 */
package com.yuntongxun.plugin.common.common.utils;

/**
 * The plugin's settings: each one a preference key with its default value.
 */
public enum ECPreferenceSettings {

    APP_PASSWORD_LOCK("com.yuntongxun.app_password_lock", Boolean.FALSE),
    SETTINGS_IS_ENTER_LAUNUI("com.yuntongxun.is_enter_launcher_ui", Boolean.FALSE),
    SETTINGS_REGIST_ISACTIVE("com.yuntongxun.regist_isactive", Boolean.FALSE),
    /**
     * Despite the flag-like name, this default is an empty String, so the setting is read and
     * written as text.
     */
    SETTINGS_REGIST_AUTO("com.yuntongxun.regist_auto", ""),
    SETTINGS_APPKEY("com.yuntongxun.appkey", "YOUR_APP_KEY"),
    SETTINGS_TOKEN("com.yuntongxun.token", "YOUR_APP_TOKEN"),
    SETTINGS_LOGINED_NAME("com.yuntongxun.logined_name", ""),
    SETTINGS_LOGINED_USER("com.yuntongxun.logined_user", ""),
    SETTINGS_HISTORY_LOGIN_URL("com.yuntongxun.history_login_url", ""),
    SETTINGS_HISTORY_LOGINED_ACCOUNT("com.yuntongxun.history_logined_account", ""),
    SETTINGS_KICKOFF("com.yuntongxun.kickoff", Boolean.FALSE),
    SETTINGS_KICKOFF_TEXT("com.yuntongxun.kickoff_text", ""),
    SETTINGS_NEW_MSG_SOUND("com.yuntongxun.new_msg_sound", Boolean.TRUE),
    SETTINGS_NEW_MSG_SHAKE("com.yuntongxun.new_msg_shake", Boolean.TRUE),
    SETTINGS_CONF_NOTIFY("com.yuntongxun.conf_notify", Boolean.TRUE),
    SETTINGS_CONF_SSRC("com.yuntongxun.conf_ssrc", Boolean.FALSE),
    SETTINGS_CONF_REPORT("com.yuntongxun.conf_report", Boolean.FALSE),
    SETTINGS_AUDIO_MODE("com.yuntongxun.audio_mode", Boolean.FALSE),
    SETTINGS_AUDIO_AGC("com.yuntongxun.audio_agc", Boolean.TRUE),
    SETTINGS_AUDIO_EC("com.yuntongxun.audio_ec", Boolean.TRUE),
    SETTINGS_AUDIO_NS("com.yuntongxun.audio_ns", Boolean.TRUE),
    SETTINGS_CONF_ANGLE_ROTATION("com.yuntongxun.conf_angle_rotation", Boolean.TRUE),
    SETTINGS_CONF_SELF_VOICE("com.yuntongxun.conf_self_voice", Boolean.TRUE),
    SETTINGS_CONF_SELF_VIDEO("com.yuntongxun.conf_self_video", Boolean.TRUE),
    SETTINGS_CONF_OTHER_VOICE("com.yuntongxun.conf_other_voice", Boolean.TRUE),
    SETTINGS_CONF_OTHER_VIDEO("com.yuntongxun.conf_other_video", Boolean.TRUE);

    private final String mId;
    /**
     * Held as Object so one enum can carry both Boolean and String defaults; callers cast it to
     * the type they expect.
     */
    private final Object mDefaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        mId = id;
        mDefaultValue = defaultValue;
    }

    public String getId() {
        return mId;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
