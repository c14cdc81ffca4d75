/*
 * Keeps small values in the private preferences file xt_cache, and passes group and message
 * lookups on to the table stores. A getter whose key was never written returns a fixed default: an
 * empty string, 0 for the database version, or true for the push dialog flag. Each setter writes
 * with commit, so the value is stored before the call returns.
 */
package com.dornemex.eas.eclite.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.util.List;

/** Small saved values (last user, company number, fetch times) and the cached groups and messages the screens read. */
public class Cache {

    /**
     * Fetched again on every call from the application context; Android returns the same
     * preferences object for the same file name.
     */
    private static SharedPreferences sp() {
        return AndroidUtils.appCtx().getSharedPreferences("xt_cache", Context.MODE_PRIVATE);
    }

    public static String getLastLoginUserName() {
        return sp().getString("lastLoginUserName", "");
    }

    public static void cacheLastLoginUserName(String personId) {
        // A null id is written as an empty string, so a later get cannot tell a cleared name from
        // one that was never saved.
        sp().edit().putString("lastLoginUserName", personId == null ? "" : personId).commit();
    }

    public static String getLast3GNo() {
        return sp().getString("last3GNo", "");
    }

    public static void cacheLast3GNo(String no) {
        sp().edit().putString("last3GNo", no == null ? "" : no).commit();
    }

    public static void saveCacheDBVersion(int version) {
        sp().edit().putInt("cacheDBVersion", version).commit();
    }

    public static int getCacheDBVersion() {
        return sp().getInt("cacheDBVersion", 0);
    }

    /** When the company's group list was last fetched; "" before the first fetch. */
    public static String getGroupLastFetchTime(String cust3gNo) {
        // The key includes the company number, so each number keeps its own time; for number 12
        // the key is groupLastFetchTime_12.
        return sp().getString("groupLastFetchTime_" + cust3gNo, "");
    }

    public static void saveGroupLastFetchTime(String cust3gNo, String time) {
        sp().edit().putString("groupLastFetchTime_" + cust3gNo, time).commit();
    }

    public static boolean isEnablePushDialogShow() {
        return sp().getBoolean("enablePushDialogShow", true);
    }

    public static void saveEnableShowPushDialog(boolean show) {
        sp().edit().putBoolean("enablePushDialogShow", show).commit();
    }

    public static Group loadGroup(String groupId) {
        return GroupCacheItem.loadGroup(groupId, null);
    }

    /**
     * Reads GroupCacheItem2's table rather than GroupCacheItem's, and goes through the open
     * database because GroupCacheItem2 passes no db.
     */
    public static Group loadGroup2(String groupId) {
        return GroupCacheItem2.loadGroup(groupId);
    }

    public static List<RecMessageItem> queryAllMsg(String groupId) {
        return MsgCacheItem.loadAllMsg(groupId);
    }

    public static List<RecMessageItem> queryMsgByContentKey(String key, String groupId) {
        return MsgCacheItem.loadMsgByContentKey(key, groupId);
    }
}
