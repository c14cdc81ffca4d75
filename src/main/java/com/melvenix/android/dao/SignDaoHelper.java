/*
 * Stores Sign objects in the sign table, one row per sign, scoped by network and category. toJson
 * writes the fields to hand-built JSON, and the Sign(JSONObject) constructor reads them back. list
 * is the common read path: query, queryAll and queryByOfflineSign all build on it, and queryAll
 * sorts the results in memory by datetime. insert and deleteAll hold DBLock around the writable
 * database, while bulkInsert passes its rows to BaseDao.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvenix.android.domain.Sign;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache of the signs shown on the check-in screen, for the current network and category; rows sent
 * offline are flagged isOffLine.
 */
public class SignDaoHelper extends BaseDao<Sign> {

    public static final String TABLE_NAME = "sign";

    public SignDaoHelper(String category) {
        super(category);
    }

    private ContentValues getContentValues(Sign sign) {
        ContentValues values = new ContentValues();
        values.put("id", sign.id);
        values.put("network", mNetwork);
        values.put("category", mCategory);
        values.put("json", toJson(sign));
        return values;
    }

    private static String toJson(Sign s) {
        JSONObject o = new JSONObject();
        try {
            o.put("id", s.id);
            // putOpt skips null values, so an absent optional field leaves no key. The primitive
            // fields below use put and are always written.
            o.putOpt("content", s.content);
            o.putOpt("featureName", s.featureName);
            o.putOpt("extraRemark", s.extraRemark);
            o.putOpt("attendSetId", s.attendSetId);
            o.putOpt("isOutSide", s.isOutSide);
            o.putOpt("photoId", s.photoId);
            o.put("status", s.status);
            o.put("datetime", s.datetime);
            o.put("latitude", s.latitude);
            o.put("longitude", s.longitude);
            o.put("isOffLine", s.isOffLine);
        } catch (Exception e) {
            // plain values only
        }
        // If a put throws, the object built so far is still returned, so a stored row may lack the
        // later fields.
        return o.toString();
    }

    private static Sign fromCursor(Cursor cursor) {
        try {
            JSONObject o = new JSONObject(cursor.getString(cursor.getColumnIndex("json")));
            Sign sign = new Sign(o);
            // A missing isOffLine key reads as false.
            sign.isOffLine = o.optBoolean("isOffLine");
            return sign;
        } catch (Exception e) {
            // A row that cannot be parsed becomes null, and list drops it instead of failing the
            // whole read.
            return null;
        }
    }

    private List<Sign> list(String selection, String[] args) {
        List<Sign> signs = new ArrayList<Sign>();
        Cursor cursor = query(TABLE_NAME, null, selection, args, null);
        while (cursor.moveToNext()) {
            Sign sign = fromCursor(cursor);
            if (sign != null) {
                signs.add(sign);
            }
        }
        cursor.close();
        return signs;
    }

    @Override
    public Sign query(String id) {
        // Filters by network, category and id. If several rows match, the first one returned wins.
        List<Sign> signs = list("network=? AND category=? AND id=?", new String[] { mNetwork, mCategory, id });
        return signs.isEmpty() ? null : signs.get(0);
    }

    /** Newest first. */
    public List<Sign> queryAll() {
        List<Sign> signs = list("network=? AND category=?", new String[] { mNetwork, mCategory });
        java.util.Collections.sort(signs, new java.util.Comparator<Sign>() {
            @Override
            public int compare(Sign lhs, Sign rhs) {
                // Comparing rhs before lhs gives descending datetime, so the newest sign comes
                // first. Long.compare avoids the overflow that subtracting two longs could cause.
                return Long.compare(rhs.datetime, lhs.datetime);
            }
        });
        return signs;
    }

    public List<Sign> queryByOfflineSign() {
        List<Sign> offline = new ArrayList<Sign>();
        // Filters in memory after the full query, so the offline list keeps queryAll's
        // newest-first order.
        for (Sign sign : queryAll()) {
            if (sign.isOffLine) {
                offline.add(sign);
            }
        }
        return offline;
    }

    public void insert(Sign sign) {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            db.insert(TABLE_NAME, null, getContentValues(sign));
        }
    }

    /** Null entries (the empty-list placeholder) are skipped. */
    @Override
    public void bulkInsert(List<Sign> datas) {
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
        if (datas != null) {
            for (Sign sign : datas) {
                if (sign != null) {
                    contentValues.add(getContentValues(sign));
                }
            }
        }
        // A null or empty list still calls BaseDao's bulkInsert, with an empty array.
        bulkInsert(TABLE_NAME, contentValues.toArray(new ContentValues[contentValues.size()]));
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            // Deletes only this network and category, leaving the signs of other categories in
            // place.
            return db.delete(TABLE_NAME, "network=? AND category=?", new String[] { mNetwork, mCategory });
        }
    }
}
