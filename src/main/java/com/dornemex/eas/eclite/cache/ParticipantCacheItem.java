/*
 * Keeps group membership as rows of groupId and personId, ordered by an autoincrement _id.
 * updateGroupParticipant rewrites one group's rows inside a transaction, and GroupCacheItem reads
 * them back by groupId with the help of the index on that column.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/** Which persons take part in which group. */
public class ParticipantCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final ParticipantCacheItem DUMY = new ParticipantCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE ParticipantCacheItem (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR NOT NULL, personId VARCHAR NOT NULL)";
    }

    @Override
    public String getPostCreatSQL() {
        return "CREATE INDEX ParticipantCacheItemGID ON ParticipantCacheItem(groupId)";
    }

    /** Replaces the group's participants with the given persons (none when null). */
    public static void updateGroupParticipant(String groupId, List<PersonDetail> persons) {
        SQLiteDatabase db = StoreManager.db();
        // The delete and the inserts commit together. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old participant rows remain.
        db.beginTransaction();
        try {
            db.delete("ParticipantCacheItem", "groupId=?", new String[]{groupId});
            if (persons != null) {
                // Rows are inserted in list order, so their rising _id values keep that order for
                // readers that sort by _id; a person listed twice gets two rows.
                for (PersonDetail p : persons) {
                    ContentValues values = new ContentValues();
                    values.put("groupId", groupId);
                    values.put("personId", p.id);
                    db.insert("ParticipantCacheItem", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
