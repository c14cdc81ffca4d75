/*
 * Writes and reads conversation groups in SQLite, one column per stored Group field. COLUMNS is
 * shared so that GroupCacheItem2 can keep a second table of the same shape, which is why the
 * package-private insertOrUpdate and loadGroup take a table name. A load first rebuilds the group
 * from its row, then adds its last message from MsgCacheItem and its participants from
 * ParticipantCacheItem joined with PersonCacheItem. Those stores are written separately.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The conversation groups, with their voice-meeting state; participants live in ParticipantCacheItem. */
public class GroupCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final GroupCacheItem DUMY = new GroupCacheItem();

    /**
     * groupId is unique, so it is the key that replace-on-conflict works against; the column names
     * must match those used by insertOrUpdate and read().
     */
    static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR NOT NULL UNIQUE, publicId VARCHAR, groupType INTEGER NOT NULL DEFAULT 1, groupName VARCHAR, status INTEGER NOT NULL DEFAULT 1, unreadCount INTEGER NOT NULL DEFAULT 0, lastMsgId VARCHAR, lastMsgSendTime VARCHAR, current3gol VARCHAR, managerIds VARCHAR, partnerType INTEGER DEFAULT 0, manager INTEGER NOT NULL DEFAULT 0, mCallOrganizer VARCHAR, channelId VARCHAR, mCallStatus INTEGER DEFAULT 0, mCallStartTime INTEGER DEFAULT 0, micDisable INTEGER NOT NULL DEFAULT 0, meetingId VARCHAR)";

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE " + getStoreName() + " " + COLUMNS;
    }

    /** Stores the group (not its participants) in this store's table, replacing the row of the same groupId. */
    public static void insertOrUpdate(Group group) {
        insertOrUpdate("GroupCacheItem", group);
    }

    /**
     * With CONFLICT_REPLACE, SQLite deletes any row with the same groupId and inserts a new one.
     * The group gets a new _id, and every column comes from g, with no merge of old values.
     */
    static void insertOrUpdate(String table, Group g) {
        ContentValues v = new ContentValues();
        v.put("groupId", g.groupId);
        v.put("publicId", g.publicId);
        v.put("groupType", g.groupType);
        v.put("groupName", g.groupName);
        v.put("status", g.status);
        v.put("unreadCount", g.unreadCount);
        // A set lastMsg takes precedence over the plain id and time fields; the stored values are
        // that message's msgId and sendTime.
        v.put("lastMsgId", g.lastMsg != null ? g.lastMsg.msgId : g.lastMsgId);
        v.put("lastMsgSendTime", g.lastMsg != null ? g.lastMsg.sendTime : g.lastMsgSendTime);
        v.put("current3gol", g.current3gol);
        v.put("managerIds", g.managerIds);
        v.put("partnerType", g.partnerType);
        v.put("manager", g.manager);
        v.put("mCallOrganizer", g.mCallOrganizer);
        v.put("channelId", g.channelId);
        v.put("mCallStatus", g.mCallStatus);
        v.put("mCallStartTime", g.mCallStartTime);
        v.put("micDisable", g.micDisable);
        v.put("meetingId", g.meetingId);
        StoreManager.db().insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The group with its participants and last message; null when not cached. db null: the open database. */
    public static Group loadGroup(String groupId, SQLiteDatabase db) {
        return loadGroup("GroupCacheItem", groupId, db);
    }

    static Group loadGroup(String table, String groupId, SQLiteDatabase db) {
        // Only the group row is read through the given db; the last message and the participants
        // below are read through StoreManager.db().
        if (db == null) {
            db = StoreManager.db();
        }
        // A null groupId is bound as an empty string, because Android's query binding rejects null
        // arguments.
        Cursor c = db.rawQuery("SELECT * FROM " + table + " WHERE groupId=?", new String[]{groupId == null ? "" : groupId});
        Group g = null;
        try {
            // groupId is unique, so there is at most one row to read.
            if (c.moveToFirst()) {
                g = read(c);
            }
        } finally {
            c.close();
        }
        if (g != null) {
            // A blank lastMsgId skips the message lookup and leaves lastMsg at Group's default; a
            // set id whose message is not cached gives a null lastMsg.
            if (!StringUtils.isBlank(g.lastMsgId)) {
                g.lastMsg = MsgCacheItem.loadMsg(g.lastMsgId);
            }
            g.paticipant = loadPaticipant(g.groupId);
        }
        return g;
    }

    /**
     * Copies one cursor row into a new Group. getColumnIndexOrThrow throws when a column is
     * absent, so a change to COLUMNS needs the same change here and in insertOrUpdate.
     */
    private static Group read(Cursor c) {
        Group g = new Group();
        g.groupId = c.getString(c.getColumnIndexOrThrow("groupId"));
        g.publicId = c.getString(c.getColumnIndexOrThrow("publicId"));
        g.groupType = c.getInt(c.getColumnIndexOrThrow("groupType"));
        g.groupName = c.getString(c.getColumnIndexOrThrow("groupName"));
        g.status = c.getInt(c.getColumnIndexOrThrow("status"));
        g.unreadCount = c.getInt(c.getColumnIndexOrThrow("unreadCount"));
        g.lastMsgId = c.getString(c.getColumnIndexOrThrow("lastMsgId"));
        g.lastMsgSendTime = c.getString(c.getColumnIndexOrThrow("lastMsgSendTime"));
        g.current3gol = c.getString(c.getColumnIndexOrThrow("current3gol"));
        g.managerIds = c.getString(c.getColumnIndexOrThrow("managerIds"));
        g.partnerType = c.getInt(c.getColumnIndexOrThrow("partnerType"));
        g.manager = c.getInt(c.getColumnIndexOrThrow("manager"));
        g.mCallOrganizer = c.getString(c.getColumnIndexOrThrow("mCallOrganizer"));
        g.channelId = c.getString(c.getColumnIndexOrThrow("channelId"));
        g.mCallStatus = c.getInt(c.getColumnIndexOrThrow("mCallStatus"));
        // mCallStartTime is read as a long; the other INTEGER columns are read as ints.
        g.mCallStartTime = c.getLong(c.getColumnIndexOrThrow("mCallStartTime"));
        g.micDisable = c.getInt(c.getColumnIndexOrThrow("micDisable"));
        g.meetingId = c.getString(c.getColumnIndexOrThrow("meetingId"));
        return g;
    }

    /** The cached persons of a group's participants, in the order they were stored. */
    public static List<PersonDetail> loadPaticipant(String groupId) {
        List<PersonDetail> persons = new ArrayList<PersonDetail>();
        // The inner join keeps only participants that have a row in PersonCacheItem, so an id with
        // no cached person is left out. Sorting by the participant _id gives the order in which
        // updateGroupParticipant inserted the rows.
        Cursor c = StoreManager.db().rawQuery(
                "SELECT p.* FROM ParticipantCacheItem g JOIN PersonCacheItem p ON p.personId=g.personId WHERE g.groupId=? ORDER BY g._id",
                new String[]{groupId == null ? "" : groupId});
        try {
            while (c.moveToNext()) {
                persons.add(PersonCacheItem.read(c));
            }
        } finally {
            c.close();
        }
        return persons;
    }

    /** The cached persons among the ids, by id (ids not cached are missing from the map). */
    public static Map<String, PersonDetail> loadPaticipant(Set<String> personIds) {
        Map<String, PersonDetail> persons = new HashMap<String, PersonDetail>();
        // Runs one query per id; an empty set gives an empty map.
        for (String id : personIds) {
            PersonDetail p = PersonCacheItem.getPersonDetail(id);
            if (p != null) {
                persons.put(id, p);
            }
        }
        return persons;
    }

    /** Each group's participant ids; every asked group is in the map, with an empty list when it has none. */
    public static Map<String, List<String>> loadPaticipantIds(Collection<String> groupIds) {
        // LinkedHashMap keeps the keys in the order of groupIds; a repeated id is queried again
        // and its entry is replaced by an equal list.
        Map<String, List<String>> ids = new LinkedHashMap<String, List<String>>();
        for (String groupId : groupIds) {
            List<String> list = new ArrayList<String>();
            // Unlike loadGroup, this binds groupId as given, without mapping null to an empty
            // string.
            Cursor c = StoreManager.db().rawQuery("SELECT personId FROM ParticipantCacheItem WHERE groupId=? ORDER BY _id", new String[]{groupId});
            try {
                while (c.moveToNext()) {
                    list.add(c.getString(0));
                }
            } finally {
                c.close();
            }
            ids.put(groupId, list);
        }
        return ids;
    }
}
