/*
 * Stores and reads clockInParamModel records as JSON in the clockinparam table, with every row
 * scoped by the network and category values inherited from BaseDao. Writes build a row through
 * getContentValues and hold MelvenixDbBuilder.DBLock while using the writable database. Reads
 * filter on the same network and category and rebuild models with clockInParamModel.fromCursor.
 * Every row written here carries the same fixed id, so the id-based lookup and delete reach these
 * rows only when given that id.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.domain.clockInParamModel;

import java.util.ArrayList;
import java.util.List;

public class ClockInParamDaoHelper extends BaseDao<clockInParamModel> {

    public ClockInParamDaoHelper(String category) {
        super(category);
    }

    /**
     * The id column is a constant, so every model inserted for one network and category gets the
     * same id. The whole model lives in the json column, serialized by toJson.
     */
    private ContentValues getContentValues(clockInParamModel sign) {
        ContentValues values = new ContentValues();
        values.put("id", "000000");
        values.put("network", mNetwork);
        values.put("category", mCategory);
        values.put("json", sign.toJson());
        return values;
    }

    @Override
    public  clockInParamModel query(String id){
        clockInParamModel sign=null;
        Cursor cursor = query(ClockInParamDBInfo.TABLE_NAME, null,
                "network=? AND category=? AND id= ?",
                new String[] { mNetwork, mCategory, id }, null);
        // Only the first matching row is read. The method returns null when nothing matches, so
        // callers must check for null.
        if (cursor.moveToFirst()) {
            sign = clockInParamModel.fromCursor(cursor);
        }
        cursor.close();
        return sign;

    }

    @Override
    public void bulkInsert(List<clockInParamModel> datas) {
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();

        ContentValues values;
        // Null entries are skipped, so the array passed on can be shorter than datas; an empty
        // list yields a zero-length array.
        for (clockInParamModel sign : datas) {
            if (sign != null) {
                values = getContentValues(sign);
                contentValues.add(values);
            }
        }

        ContentValues[] valueArray = new ContentValues[contentValues.size()];
        bulkInsert(ClockInParamDBInfo.TABLE_NAME, contentValues.toArray(valueArray));
    }

    /**
     * Unlike query, this never returns null. It starts from a new empty model and each row
     * overwrites it, so the result is the last row the cursor yields, or the empty model when no
     * row matches.
     */
    public clockInParamModel queryAll() {
        clockInParamModel cpm = new clockInParamModel();
        Cursor cursor = query(ClockInParamDBInfo.TABLE_NAME, null,
                "network=? AND category=?",
                new String[] { mNetwork, mCategory }, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                cpm = clockInParamModel.fromCursor(cursor);
            }
        }
        cursor.close();
        return cpm;
    }

    public void insert(clockInParamModel cpm) {
        // Writes hold MelvenixDbBuilder.DBLock, so they run one at a time with other code that
        // takes the same lock.
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            ContentValues values = getContentValues(cpm);
            db.insert(ClockInParamDBInfo.TABLE_NAME, null, values);
        }
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Removes every row for this network and category and returns the number deleted, zero
            // when none.
            int row = db.delete(ClockInParamDBInfo.TABLE_NAME, "network=? AND category=?",
                    new String[] { mNetwork, mCategory });
            return row;
        }
    }

    public int deleteClockInParam(String id) {
        synchronized (MelvenixDbBuilder.DBLock) {
            MelvenixDbBuilder.MelvenixDBHelper mDBHelper = MelvenixDbBuilder.getDBHelper();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            int row = db.delete(ClockInParamDBInfo.TABLE_NAME, "network=? AND category=? AND id= ?",
                    new String[] { mNetwork, mCategory,id });
            return row;
        }
    }

    /**
     * Holds the table name and its table descriptor; the private constructor keeps it from being
     * instantiated.
     */
    public static final class ClockInParamDBInfo implements KDBaseColumns {

        private ClockInParamDBInfo() {

        }

        public static final String TABLE_NAME = "clockinparam";

        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);
    }
}
