/*
 * Keeps one row per chat session in the session table, reached through IMDbHelper.db().
 * onMessageStored creates or updates a session's row and raises its unread count. The read and
 * delete methods also call IMessageSqlManager, so message rows stay in step with their session.
 * query turns rows into ConversationBean objects.
 */
package com.dalrivia.phonelive.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivia.phonelive.bean.ConversationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat conversations kept on this device, one per other party (session id), newest first.
 */
public class ConversationSqlManager {

    private static final ConversationSqlManager sInstance = new ConversationSqlManager();

    public static ConversationSqlManager getInstance() {
        return sInstance;
    }

    /** Called when a message of the session has been stored: creates or updates its conversation. */
    static void onMessageStored(SQLiteDatabase db, String sessionId, String name, String avatar, String lastMsg,
                                long time, boolean unread) {
        // Name and avatar are written only when non-null, so a message without them keeps the
        // stored name and avatar.
        ContentValues v = new ContentValues();
        v.put("last_msg", lastMsg);
        v.put("last_time", time);
        if (name != null) v.put("name", name);
        if (avatar != null) v.put("avatar", avatar);
        // Tries an update first; zero changed rows means the session is new, so it is inserted
        // with unread 0. For a first unread message the row is inserted with 0 and then raised to
        // 1 below.
        if (db.update(IMDbHelper.TABLE_SESSION, v, "sid = ?", new String[]{sessionId}) == 0) {
            v.put("sid", sessionId);
            v.put("unread", 0);
            db.insert(IMDbHelper.TABLE_SESSION, null, v);
        }
        if (unread) {
            // The increment runs in SQL, so the current count does not have to be read first.
            db.execSQL("UPDATE " + IMDbHelper.TABLE_SESSION + " SET unread = unread + 1 WHERE sid = ?", new Object[]{sessionId});
        }
    }

    public static List<ConversationBean> getAllConversations() {
        // "1 = 1" fills the WHERE that query always adds, so the ORDER BY can follow it.
        return query("1 = 1 ORDER BY last_time DESC");
    }

    public static ConversationBean getConversation(String sessionId) {
        List<ConversationBean> list = query("sid = ?", sessionId);
        // Returns null when no row matches, and the first row if several share the id.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The conversation has been read: its unread count and its messages' unread marks are cleared. */
    public static void updateSessionUnreadCount(ConversationBean bean) {
        SQLiteDatabase db = IMDbHelper.db();
        ContentValues v = new ContentValues();
        v.put("unread", 0);
        db.update(IMDbHelper.TABLE_SESSION, v, "sid = ?", new String[]{bean.getSessionId()});
        IMessageSqlManager.markSessionRead(db, bean.getSessionId());
        // The bean is set to 0 as well, so a list the caller holds matches the table without
        // querying again.
        bean.setUnreadCount(0);
    }

    public static void updateAllSessionUnreadCount() {
        SQLiteDatabase db = IMDbHelper.db();
        ContentValues v = new ContentValues();
        v.put("unread", 0);
        // A null where clause clears the count of every session row.
        db.update(IMDbHelper.TABLE_SESSION, v, null, null);
        IMessageSqlManager.markSessionRead(db, null);
    }

    /** Removes the conversation and its messages. */
    public static void delSession(String sessionId) {
        SQLiteDatabase db = IMDbHelper.db();
        db.delete(IMDbHelper.TABLE_SESSION, "sid = ?", new String[]{sessionId});
        IMessageSqlManager.deleteSession(db, sessionId);
    }

    /** Unread messages of all conversations together. */
    public int qureySessionUnreadCount() {
        Cursor c = IMDbHelper.db().rawQuery("SELECT SUM(unread) FROM " + IMDbHelper.TABLE_SESSION, null);
        try {
            // The sum of unread counts, for example 3 + 2 = 5 for two sessions. An empty table
            // gives SQL NULL, which getInt reads as 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * The where text is joined into the SQL as it is, and args fill its "?" placeholders in order.
     */
    private static List<ConversationBean> query(String where, String... args) {
        List<ConversationBean> list = new ArrayList<>();
        Cursor c = IMDbHelper.db().rawQuery("SELECT id, sid, name, avatar, last_msg, last_time, unread FROM "
                + IMDbHelper.TABLE_SESSION + " WHERE " + where, args);
        // The cursor is closed in finally, so it is released even if reading a row throws.
        try {
            while (c.moveToNext()) {
                ConversationBean b = new ConversationBean();
                b.setId(c.getLong(0));
                b.setSessionId(c.getString(1));
                b.setSessionName(c.getString(2));
                b.setSessionAvatar(c.getString(3));
                b.setLastMessage(c.getString(4));
                b.setLastMsgTime(c.getLong(5));
                b.setUnreadCount(c.getInt(6));
                list.add(b);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
