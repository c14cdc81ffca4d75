/*
 * Keeps sign records waiting to be sent later in table sign_offline, one row per record holding
 * its id, the network and category scope from BaseDao, and the record as JSON text. Writes take
 * MelvenixDbBuilder.DBLock on the writable database, while query goes through BaseDao's query
 * helper and rebuilds the record from the json column. Every read, insert and delete is limited to
 * the current network and category, so helpers built with different categories see separate rows
 * of the same table.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvenix.android.domain.DataSignInfoOffLine;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/** Signs kept for a later send (request interface and parameters), for the current network and category. */
public class SignOfflineDaoHelper extends BaseDao<DataSignInfoOffLine> {

    public static final String TABLE_NAME = "sign_offline";

    public SignOfflineDaoHelper(String category) {
        super(category);
    }

    /**
     * Only the id is a column of its own; every other field lives inside the json text, so rows
     * can be filtered by id but not by interfaceUrl or clockInTime.
     */
    private ContentValues getContentValues(DataSignInfoOffLine info) {
        ContentValues values = new ContentValues();
        values.put("id", info.id);
        values.put("network", mNetwork);
        values.put("category", mCategory);
        values.put("json", info.toJson());
        return values;
    }

    @Override
    public DataSignInfoOffLine query(String id) {
        DataSignInfoOffLine info = null;
        Cursor cursor = query(TABLE_NAME, null, "network=? AND category=? AND id=?",
                new String[] { mNetwork, mCategory, id }, null);
        if (cursor.moveToFirst()) {
            try {
                JSONObject o = new JSONObject(cursor.getString(cursor.getColumnIndex("json")));
                info = new DataSignInfoOffLine();
                // Missing keys fall back to defaults: id to an empty string, interfaceUrl to null,
                // clockInTime to 0.
                info.id = o.optString("id");
                info.interfaceUrl = o.optString("interfaceUrl", null);
                info.clockInTime = o.optLong("clockInTime");
                JSONObject params = o.optJSONObject("params");
                if (params != null) {
                    for (Iterator<String> it = params.keys(); it.hasNext();) {
                        String key = it.next();
                        info.params.put(key, params.optString(key));
                    }
                }
            } catch (Exception e) {
                // Any parse failure drops the partly built object, so callers get null instead of
                // half a record; the cursor is still closed below.
                info = null;
            }
        }
        cursor.close();
        return info;
    }

    public void insert(DataSignInfoOffLine info) {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            db.insert(TABLE_NAME, null, getContentValues(info));
        }
    }

    @Override
    public void bulkInsert(List<DataSignInfoOffLine> datas) {
        // Rows go in one insert call at a time, each taking the lock separately, so other writers
        // on DBLock can run between two rows.
        for (DataSignInfoOffLine info : datas) {
            insert(info);
        }
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            return db.delete(TABLE_NAME, "network=? AND category=?", new String[] { mNetwork, mCategory });
        }
    }
}
