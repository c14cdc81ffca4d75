/*
 * Reads boolean user settings from shared preferences through static getters that share one
 * pattern: each looks up the key and default value held by one ECPreferenceSettings entry. The
 * stored value is returned when the key has been written; otherwise the entry's default is
 * returned. The getters keep no state of their own and may be called in any order, so every call
 * reads the current preference value.
 */
package com.yuntongxun.plugin.common.common.utils;

/**
 * 处理配置信息。
 *
 */
public class YHSettingUtils {

    public static boolean getSoundNotify() {
        // The default is cast to boolean, so the SETTINGS_NEW_MSG_SOUND entry must carry a boolean
        // default; a non-boolean default would fail here with a ClassCastException even when a
        // stored value exists, because the argument is evaluated first.
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getId(),
                (boolean) ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getDefaultValue());
    }

    public static boolean getVibrateNotify() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getId(),
                (boolean) ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getDefaultValue());
    }

    public static boolean getConfNotify() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_CONF_NOTIFY.getId(),
                (boolean) ECPreferenceSettings.SETTINGS_CONF_NOTIFY.getDefaultValue());
    }

    /**
     * Works like the getters above, keyed by SETTINGS_CONF_SSRC; a later write to that preference
     * changes the next result, since nothing is cached here.
     */
    public static boolean getConfSsrc() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_CONF_SSRC.getId(),
                (boolean) ECPreferenceSettings.SETTINGS_CONF_SSRC.getDefaultValue());
    }

    public static boolean getConfReport() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_CONF_REPORT.getId(),
                (boolean) ECPreferenceSettings.SETTINGS_CONF_REPORT.getDefaultValue());
    }

    /**
     * Same lookup keyed by SETTINGS_AUDIO_MODE; an unset key yields that entry's default rather
     * than false.
     */
    public static boolean getAudioMode() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_AUDIO_MODE.getId(), (boolean)
                ECPreferenceSettings.SETTINGS_AUDIO_MODE.getDefaultValue());
    }
    public static boolean getAudioAgc() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_AUDIO_AGC.getId(),
                (boolean) ECPreferenceSettings.SETTINGS_AUDIO_AGC.getDefaultValue());
    }
    public static boolean getAudioEC() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_AUDIO_EC.getId(),
                (boolean) ECPreferenceSettings.SETTINGS_AUDIO_EC.getDefaultValue());
    }
    public static boolean getAudioNS() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_AUDIO_NS.getId(),
                (boolean) ECPreferenceSettings.SETTINGS_AUDIO_NS.getDefaultValue());
    }


    /**
     * Same lookup keyed by SETTINGS_CONF_ANGLE_ROTATION, with its default used until the key is
     * stored.
     */
    public static boolean getAngleRotation() {
        return ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_CONF_ANGLE_ROTATION.getId(),
                (boolean) ECPreferenceSettings.SETTINGS_CONF_ANGLE_ROTATION.getDefaultValue());
    }

}
