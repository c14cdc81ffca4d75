/*
 * Reads and writes app-wide settings kept in the SharedPreferences file melvenix_app through
 * BasePrefs, with most getters paired with a setter on the same key. An unset value comes back as
 * the default passed in its getter, so a first run sees those defaults instead of an error.
 * Setters commit with apply, so a getter called right after already sees the new value while the
 * disk write finishes later. Some keys carry an app id or a network in their name, giving one
 * entry for each app or network.
 */
package com.melvenix.android.data.prefs;

/**
 * 应用级（不分用户）的偏好设置
 */
public class AppPrefs extends BasePrefs {

    private static final String FILE = "melvenix_app";

    public static String getComment_url() {
        // Returns null when unset, like the other string getters in this class.
        return getString(FILE, "Comment_url", null);
    }

    public static void setComment_url(String value) {
        // Passing null to a SharedPreferences editor removes the key, after which the getter
        // returns null again.
        putString(FILE, "Comment_url", value);
    }

    public static String getNew_version_code() {
        return getString(FILE, "New_version_code", null);
    }

    public static void setNew_version_code(String value) {
        putString(FILE, "New_version_code", value);
    }

    public static String getNew_version_url() {
        return getString(FILE, "New_version_url", null);
    }

    public static void setNew_version_url(String value) {
        putString(FILE, "New_version_url", value);
    }

    public static String getNew_version_desc() {
        return getString(FILE, "New_version_desc", null);
    }

    public static void setNew_version_desc(String value) {
        putString(FILE, "New_version_desc", value);
    }

    public static String getNewVersion_name() {
        return getString(FILE, "NewVersion_name", null);
    }

    public static void setNewVersion_name(String value) {
        putString(FILE, "NewVersion_name", value);
    }

    public static String getUserToken() {
        return getString(FILE, "UserToken", null);
    }

    public static void setUserToken(String value) {
        putString(FILE, "UserToken", value);
    }

    /**
     * Stored as text rather than as a flag; getWebViewWaterMarkVis turns it into a boolean.
     */
    public static String getWaterMarkVisibal() {
        return getString(FILE, "WaterMarkVisibal", null);
    }

    public static void setWaterMarkVisibal(String value) {
        putString(FILE, "WaterMarkVisibal", value);
    }

    public static boolean getHas_new_level() {
        // Flags without a note of their own default to false when unset.
        return getBoolean(FILE, "Has_new_level", false);
    }

    public static void setHas_new_level(boolean value) {
        putBoolean(FILE, "Has_new_level", value);
    }

    public static boolean getIsAppTaskNew() {
        return getBoolean(FILE, "IsAppTaskNew", false);
    }

    public static void setIsAppTaskNew(boolean value) {
        putBoolean(FILE, "IsAppTaskNew", value);
    }

    public static boolean getIsAppFileNew() {
        return getBoolean(FILE, "IsAppFileNew", false);
    }

    public static void setIsAppFileNew(boolean value) {
        putBoolean(FILE, "IsAppFileNew", value);
    }

    public static boolean getIsNeedShowMyFileTips() {
        // Defaults to true, unlike most flags here, so it reads true until it is set to false.
        return getBoolean(FILE, "IsNeedShowMyFileTips", true);
    }

    public static void setIsNeedShowMyFileTips(boolean value) {
        putBoolean(FILE, "IsNeedShowMyFileTips", value);
    }

    public static boolean getIsopenGesturePassword() {
        return getBoolean(FILE, "IsopenGesturePassword", false);
    }

    public static void setIsopenGesturePassword(boolean value) {
        putBoolean(FILE, "IsopenGesturePassword", value);
    }

    public static boolean getIslock() {
        return getBoolean(FILE, "Islock", false);
    }

    public static void setIslock(boolean value) {
        putBoolean(FILE, "Islock", value);
    }

    public static boolean getisSwitchcompany() {
        return getBoolean(FILE, "isSwitchcompany", false);
    }

    public static void setisSwitchcompany(boolean value) {
        putBoolean(FILE, "isSwitchcompany", value);
    }

    public static boolean getIs_login() {
        return getBoolean(FILE, "Is_login", false);
    }

    public static void setIs_login(boolean value) {
        putBoolean(FILE, "Is_login", value);
    }

    public static boolean getIsNetworkOrgTreeInfo() {
        return getBoolean(FILE, "IsNetworkOrgTreeInfo", false);
    }

    public static void setIsNetworkOrgTreeInfo(boolean value) {
        putBoolean(FILE, "IsNetworkOrgTreeInfo", value);
    }

    public static boolean getIsMyFileSaved() {
        return getBoolean(FILE, "IsMyFileSaved", false);
    }

    public static void setIsMyFileSaved(boolean value) {
        putBoolean(FILE, "IsMyFileSaved", value);
    }

    public static boolean getCheck_shortCut() {
        return getBoolean(FILE, "Check_shortCut", false);
    }

    public static void setCheck_shortCut(boolean value) {
        putBoolean(FILE, "Check_shortCut", value);
    }

    public static boolean getDelete_oldShortCut() {
        return getBoolean(FILE, "Delete_oldShortCut", false);
    }

    public static void setDelete_oldShortCut(boolean value) {
        putBoolean(FILE, "Delete_oldShortCut", value);
    }

    public static boolean getUpdateTo30() {
        return getBoolean(FILE, "UpdateTo30", false);
    }

    public static void setUpdateTo30(boolean value) {
        putBoolean(FILE, "UpdateTo30", value);
    }

    public static boolean getShowAgoraHost() {
        // Also defaults to true when unset.
        return getBoolean(FILE, "ShowAgoraHost", true);
    }

    public static void setShowAgoraHost(boolean value) {
        putBoolean(FILE, "ShowAgoraHost", value);
    }

    public static int getAppSingleLayoutHeight() {
        // Reads 0 until a height is stored.
        return getInt(FILE, "AppSingleLayoutHeight", 0);
    }

    public static void setAppSingleLayoutHeight(int value) {
        putInt(FILE, "AppSingleLayoutHeight", value);
    }

    public static int getIsFirstSign() {
        // Defaults to 1 while the neighbouring IsFirst defaults to 0, so the two keys start from
        // different values.
        return getInt(FILE, "IsFirstSign", 1);
    }

    public static void setIsFirstSign(int value) {
        putInt(FILE, "IsFirstSign", value);
    }

    public static int getIsFirst() {
        return getInt(FILE, "IsFirst", 0);
    }

    public static void setIsFirst(int value) {
        putInt(FILE, "IsFirst", value);
    }

    public static int getFileUploadMaxSize() {
        // Reads 0 until a limit is stored; the unit is whatever the setter was given.
        return getInt(FILE, "FileUploadMaxSize", 0);
    }

    public static void setFileUploadMaxSize(int value) {
        putInt(FILE, "FileUploadMaxSize", value);
    }

    public static int getServerType() {
        return getInt(FILE, "ServerType", 0);
    }

    public static void setServerType(int value) {
        putInt(FILE, "ServerType", value);
    }

    public static boolean islock() {
        // Same key and same value as getIslock.
        return getIslock();
    }

    /** 手势锁：离开应用未超过解锁时长时为 true */
    public static boolean islockinduration() {
        // Reads the key lockinduration, which setIslockinduration writes; it is separate from the
        // Islock key.
        return getBoolean(FILE, "lockinduration", false);
    }

    public static void setIslockinduration(boolean value) {
        putBoolean(FILE, "lockinduration", value);
    }

    /** 水印开关："1" 为打开 */
    public static boolean getWebViewWaterMarkVis() {
        // Only the exact text "1" gives true; null when unset, "0" or "true" all give false.
        return "1".equals(getWaterMarkVisibal());
    }

    /** 混合包（H5）已装版本，-1 为没有 */
    public static int getHybridLatestVersion(String appId) {
        // The key is the prefix plus the app id, so app id abc uses hybrid_version_abc; an app
        // without an entry reads -1.
        return getInt(FILE, "hybrid_version_" + appId, -1);
    }

    public static void setHybridLatestVersion(String appId, int version) {
        // Overwrites the entry of that app alone; the versions of other apps sit under separate
        // keys.
        putInt(FILE, "hybrid_version_" + appId, version);
    }

    public static int getIs_sign_show_releacancedialog(String network) {
        // Reads the key sign_show_relevance_dialog_ plus the network, which
        // setIs_sign_show_releavancedialog writes despite the differing method names; a network
        // with no entry reads 1.
        return getInt(FILE, "sign_show_relevance_dialog_" + network, 1);
    }

    public static void setIs_sign_show_releavancedialog(String network, int value) {
        putInt(FILE, "sign_show_relevance_dialog_" + network, value);
    }

    public static int getIs_sign_setcheckpoint_dialog(String network) {
        // Per network like the method above: network n1 uses sign_setcheckpoint_dialog_n1, and a
        // network with no entry reads 1.
        return getInt(FILE, "sign_setcheckpoint_dialog_" + network, 1);
    }

    public static void setIs_sign_setcheckpoint_dialog(String network, int value) {
        putInt(FILE, "sign_setcheckpoint_dialog_" + network, value);
    }
}
