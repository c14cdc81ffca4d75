/*
 * Saves and reads person records in a table keyed by personId, one column per stored PersonDetail
 * field. Writes replace the whole row, while changeSubscribe edits only the subscribe column.
 * read() is package-visible so that GroupCacheItem can build persons from its own join over this
 * table.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/** Persons and public accounts, one row per id. */
public class PersonCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final PersonCacheItem DUMY = new PersonCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE PersonCacheItem (personId VARCHAR PRIMARY KEY, oid VARCHAR, name VARCHAR, photoUrl VARCHAR, defaultPhone VARCHAR, subscribe INTEGER DEFAULT 1, manager INTEGER DEFAULT 0, hasOpened INTEGER DEFAULT 1, canShare INTEGER DEFAULT 1)";
    }

    public static void insertOrUpdate(List<PersonDetail> persons) {
        // A null list does nothing; each person is written by its own statement, with no shared
        // transaction.
        if (persons == null) {
            return;
        }
        for (PersonDetail p : persons) {
            insertOrUpdate(p);
        }
    }

    public static void insertOrUpdate(PersonDetail p) {
        // Persons with no id are skipped, since the id is the row key.
        if (p == null || p.id == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("personId", p.id);
        values.put("oid", p.oid);
        values.put("name", p.name);
        values.put("photoUrl", p.photoUrl);
        values.put("defaultPhone", p.defaultPhone);
        values.put("subscribe", p.subscribe);
        values.put("manager", p.manager);
        values.put("hasOpened", p.hasOpened);
        values.put("canShare", p.canShare);
        // REPLACE overwrites any row with the same personId using all of p's fields, so a field
        // left unset in p also replaces the stored value.
        StoreManager.db().insertWithOnConflict("PersonCacheItem", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** null when the person is not cached. */
    public static PersonDetail getPersonDetail(String personId) {
        Cursor c = StoreManager.db().rawQuery("SELECT * FROM PersonCacheItem WHERE personId=?", new String[]{personId == null ? "" : personId});
        try {
            // personId is the key, so the first row is the only row.
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    public static void changeSubscribe(PersonDetail p) {
        ContentValues values = new ContentValues();
        values.put("subscribe", p.subscribe);
        // Changes an existing row only: with no cached row for p.id, nothing is stored, and the
        // other columns keep their values.
        StoreManager.db().update("PersonCacheItem", values, "personId=?", new String[]{p.id});
    }

    /**
     * Expects the cursor to sit on a row that holds all of this table's columns by name, as SELECT
     * * or SELECT p.* in a join provides; the cursor is not moved.
     */
    static PersonDetail read(Cursor c) {
        PersonDetail p = new PersonDetail();
        p.id = c.getString(c.getColumnIndexOrThrow("personId"));
        p.oid = c.getString(c.getColumnIndexOrThrow("oid"));
        p.name = c.getString(c.getColumnIndexOrThrow("name"));
        p.photoUrl = c.getString(c.getColumnIndexOrThrow("photoUrl"));
        p.defaultPhone = c.getString(c.getColumnIndexOrThrow("defaultPhone"));
        p.subscribe = c.getInt(c.getColumnIndexOrThrow("subscribe"));
        p.manager = c.getInt(c.getColumnIndexOrThrow("manager"));
        p.hasOpened = c.getInt(c.getColumnIndexOrThrow("hasOpened"));
        p.canShare = c.getInt(c.getColumnIndexOrThrow("canShare"));
        return p;
    }
}
