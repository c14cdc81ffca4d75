/*
 * Updates the conversation cache in StoreManager's database, choosing between GroupCacheItem for
 * internal groups and GroupCacheItem2 for external ones by a static flag that checkChangeExtDB
 * sets.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;

import com.dornemex.eas.eclite.commons.store.StoreManager;

/**
 * 会话（群组）数据的读写。外部群组（isExtGroup）的会话存放在另一张表，
 * {@link #checkChangeExtDB(boolean)} 按当前会话切换。
 */
public class XTMessageDataHelper {

    static final String TABLE_GROUP = "GroupCacheItem";
    static final String TABLE_EXT_GROUP = "GroupCacheItem2";

    /** 当前使用外部会话的表 */
    private static volatile boolean sExtDB = false;

    public XTMessageDataHelper(Context context) {
        this(context, 0, "");
    }

    /** 所有会话类别（type、category）共用同一组表 */
    public XTMessageDataHelper(Context context, int type, String category) {
    }

    /** 切换到外部（true）或内部会话的表 */
    public void checkChangeExtDB(boolean isExt) {
        // The flag is static, so switching it on one helper switches it for every helper and for
        // isExtDB across the process.
        sExtDB = isExt;
    }

    public static boolean isExtDB() {
        return sExtDB;
    }

    /** 记下群组的语音会议状态：状态、开始时间、发起人、频道；返回改动的行数 */
    public int updateMCall(String groupId, int status, long startTime, String organizer, String channelId) {
        ContentValues v = new ContentValues();
        v.put("mCallStatus", status);
        v.put("mCallStartTime", startTime);
        v.put("mCallOrganizer", organizer);
        v.put("channelId", channelId);
        // The table is picked when the call runs, so the flag must match the group's kind
        // beforehand; the result counts rows whose groupId matched.
        return StoreManager.db().update(sExtDB ? TABLE_EXT_GROUP : TABLE_GROUP, v, "groupId=?", new String[]{groupId});
    }
}
