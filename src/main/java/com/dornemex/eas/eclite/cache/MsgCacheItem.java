/*
 * Stores messages in one SQLite table keyed by msgId and reads them back as RecMessageItem
 * objects. A write replaces the whole row for its msgId. Every read goes through query(), which
 * turns each result row, in cursor order, into a new item.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Cached messages, one row per msgId. */
public class MsgCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final MsgCacheItem DUMY = new MsgCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgCacheItem (msgId VARCHAR PRIMARY KEY, groupId VARCHAR, fromUserId VARCHAR, sendTime VARCHAR, msgType INTEGER DEFAULT 2, content VARCHAR, param VARCHAR, isCanShareFlag INTEGER DEFAULT 1)";
    }

    @Override
    public String getPostCreatSQL() {
        // Serves the per-group lookups below, which filter on groupId and sort by sendTime.
        return "CREATE INDEX MsgCacheItemGID ON MsgCacheItem(groupId, sendTime desc)";
    }

    public static void insertOrUpdate(String groupId, RecMessageItem msg) {
        ContentValues v = new ContentValues();
        v.put("msgId", msg.msgId);
        // The row's group comes from the argument, not from msg.groupId.
        v.put("groupId", groupId);
        v.put("fromUserId", msg.fromUserId);
        v.put("sendTime", msg.sendTime);
        v.put("msgType", msg.msgType);
        v.put("content", msg.content);
        v.put("param", msg.param);
        // Stored as 1 or 0; query() reads any nonzero value back as true.
        v.put("isCanShareFlag", msg.isCanShareFlag ? 1 : 0);
        // REPLACE on the msgId key: saving a message again overwrites every column.
        StoreManager.db().insertWithOnConflict("MsgCacheItem", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** null when not cached. */
    public static RecMessageItem loadMsg(String msgId) {
        List<RecMessageItem> list = query("SELECT * FROM MsgCacheItem WHERE msgId=?", msgId == null ? "" : msgId);
        // msgId is the primary key, so the list holds at most one item.
        return list.isEmpty() ? null : list.get(0);
    }

    public static Map<String, RecMessageItem> loadMsg(List<String> msgIds) {
        Map<String, RecMessageItem> msgs = new HashMap<String, RecMessageItem>();
        // Runs one query per id; ids with no cached message are absent from the map.
        for (String id : msgIds) {
            RecMessageItem m = loadMsg(id);
            if (m != null) {
                msgs.put(id, m);
            }
        }
        return msgs;
    }

    /** A page of a group's messages, newest first: count messages after skipping offset. */
    public static List<RecMessageItem> loadMsgFromCache(String groupId, String count, String offset) {
        // Missing or unreadable numbers fall back to a page of 20 from the start. For example,
        // count "30" with offset "x" reads the 30 newest messages.
        int limit = parse(count, 20);
        int skip = parse(offset, 0);
        // sendTime is a VARCHAR column, so rows are ordered by the text of the stored times.
        return query("SELECT * FROM MsgCacheItem WHERE groupId=? ORDER BY sendTime DESC LIMIT ? OFFSET ?",
                groupId == null ? "" : groupId, String.valueOf(limit), String.valueOf(skip));
    }

    /** All of a group's messages, oldest first. */
    public static List<RecMessageItem> loadAllMsg(String groupId) {
        return query("SELECT * FROM MsgCacheItem WHERE groupId=? ORDER BY sendTime", groupId == null ? "" : groupId);
    }

    /** A group's messages whose text holds the key, newest first. */
    public static List<RecMessageItem> loadMsgByContentKey(String key, String groupId) {
        return query("SELECT * FROM MsgCacheItem WHERE groupId=? AND content LIKE ? ORDER BY sendTime DESC",
                groupId == null ? "" : groupId, "%" + (key == null ? "" : key) + "%");
    }

    /**
     * Trimming a null s throws, and the catch returns def in that case too, as it does for text
     * such as "abc"; " 15 " gives 15.
     */
    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static List<RecMessageItem> query(String sql, String... args) {
        List<RecMessageItem> list = new ArrayList<RecMessageItem>();
        // The SQL must select every column read below, or getColumnIndexOrThrow throws.
        Cursor c = StoreManager.db().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                RecMessageItem m = new RecMessageItem();
                m.msgId = c.getString(c.getColumnIndexOrThrow("msgId"));
                m.groupId = c.getString(c.getColumnIndexOrThrow("groupId"));
                m.fromUserId = c.getString(c.getColumnIndexOrThrow("fromUserId"));
                m.sendTime = c.getString(c.getColumnIndexOrThrow("sendTime"));
                m.msgType = c.getInt(c.getColumnIndexOrThrow("msgType"));
                m.content = c.getString(c.getColumnIndexOrThrow("content"));
                m.param = c.getString(c.getColumnIndexOrThrow("param"));
                m.isCanShareFlag = c.getInt(c.getColumnIndexOrThrow("isCanShareFlag")) != 0;
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
