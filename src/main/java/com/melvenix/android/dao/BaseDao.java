/*
 * Base for cache-table DAOs: subclasses implement query, bulkInsert and deleteAll on top of the
 * protected helpers. The helpers use the database from MelvenixDbBuilder, and writes hold
 * MelvenixDbBuilder.DBLock.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvenix.android.config.RuntimeConfig;

import java.util.List;

/**
 * 缓存表的 DAO：记录按当前网络（mNetwork）与分类（mCategory）分开
 */
public abstract class BaseDao<T> {

    protected String mNetwork;
    protected String mCategory;

    public BaseDao(String category) {
        // The network is read once, when the DAO is created, so a DAO created before a network
        // switch keeps the old one; null becomes an empty string so it can be used as a selection
        // argument.
        mNetwork = RuntimeConfig.getNetwork() == null ? "" : RuntimeConfig.getNetwork();
        mCategory = category == null ? "" : category;
    }

    public abstract T query(String id);

    public abstract void bulkInsert(List<T> datas);

    public abstract int deleteAll();

    protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return MelvenixDbBuilder.getDBHelper().getReadableDatabase()
                .query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    /** 在一个事务里插入全部行 */
    protected void bulkInsert(String table, ContentValues[] values) {
        // Either all rows are kept or none are: an exception skips setTransactionSuccessful, so
        // endTransaction rolls back.
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                for (ContentValues v : values) {
                    db.insert(table, null, v);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
