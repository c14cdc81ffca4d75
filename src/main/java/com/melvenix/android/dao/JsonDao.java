/*
 * Stores whole objects as Gson JSON rows keyed by id, within the DAO's network and category.
 * Subclasses name the table and the element class and supply idOf. bulkInsert, delete and
 * deleteAll write while holding MelvenixDbBuilder.DBLock, while reads go through BaseDao.query
 * without taking it.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 id 存放、整条记录存为 JSON 的缓存表（列 id、network、category、json）；读写都限于当前 mNetwork 与 mCategory
 */
public abstract class JsonDao<T> extends BaseDao<T> {

    private final String mTable;
    private final Class<T> mType;

    protected JsonDao(String category, String table, Class<T> type) {
        super(category);
        mTable = table;
        mType = type;
    }

    /** 记录的 id */
    protected abstract String idOf(T item);

    private T fromCursor(Cursor cursor) {
        // The json column is parsed back into mType with a new Gson instance each time.
        return new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json")), mType);
    }

    /** 该 id 的记录，没有时为 null */
    @Override
    public T query(String id) {
        T item = null;
        Cursor cursor = query(mTable, null, "network=? AND category=? AND id=?",
                new String[]{mNetwork, mCategory, id}, null);
        // Only the first matching row is used; bulkInsert deletes before it inserts, so there is
        // normally only one.
        if (cursor.moveToFirst()) {
            item = fromCursor(cursor);
        }
        cursor.close();
        return item;
    }

    /** 全部记录，按存入的先后 */
    public List<T> queryAll() {
        List<T> items = new ArrayList<T>();
        // Ordered by the _id column. A record replaced by bulkInsert gets a new row rather than
        // keeping its old place.
        Cursor cursor = query(mTable, null, "network=? AND category=?", new String[]{mNetwork, mCategory}, "_id ASC");
        while (cursor.moveToNext()) {
            items.add(fromCursor(cursor));
        }
        cursor.close();
        return items;
    }

    /** 存入（同 id 的替换） */
    @Override
    public void bulkInsert(List<T> datas) {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                for (T item : datas) {
                    // Null items are skipped. When one list repeats an id, only the last copy
                    // remains, because each copy deletes the row the earlier one inserted.
                    if (item == null) {
                        continue;
                    }
                    // Deleting then inserting inside the transaction gives replace-by-id, and the
                    // whole batch rolls back if any step throws.
                    db.delete(mTable, "network=? AND category=? AND id=?", new String[]{mNetwork, mCategory, idOf(item)});
                    ContentValues values = new ContentValues();
                    values.put("id", idOf(item));
                    values.put("network", mNetwork);
                    values.put("category", mCategory);
                    values.put("json", new Gson().toJson(item));
                    db.insert(mTable, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /** 删去该 id 的记录，返回删去的行数 */
    public int delete(String id) {
        synchronized (MelvenixDbBuilder.DBLock) {
            return MelvenixDbBuilder.getDBHelper().getWritableDatabase()
                    .delete(mTable, "network=? AND category=? AND id=?", new String[]{mNetwork, mCategory, id});
        }
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDbBuilder.DBLock) {
            return MelvenixDbBuilder.getDBHelper().getWritableDatabase()
                    .delete(mTable, "network=? AND category=?", new String[]{mNetwork, mCategory});
        }
    }
}
