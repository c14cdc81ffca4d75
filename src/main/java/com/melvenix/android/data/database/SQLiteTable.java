/*
 * Describes a table by name and an ordered list of column definitions, and turns them into CREATE
 * TABLE and DROP TABLE statements.
 */
package com.melvenix.android.data.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 表的描述：表名与列，能建表和删表
 */
public class SQLiteTable {

    private final String mTableName;
    private final List<String> mColumns = new ArrayList<String>();

    public SQLiteTable(String tableName) {
        mTableName = tableName;
        // Every table starts with an auto-increment _id primary key, placed ahead of any added
        // columns.
        mColumns.add(KDBaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
    }

    public SQLiteTable addColumn(String name, String type) {
        mColumns.add(name + " " + type);
        return this;
    }

    public String getTableName() {
        return mTableName;
    }

    public void create(SQLiteDatabase db) {
        // For KDSQLiteTable("xt_app_choose") this builds CREATE TABLE IF NOT EXISTS xt_app_choose
        // (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, network TEXT, category TEXT, json
        // TEXT); a table that already exists is left as it is.
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName).append(" (");
        for (int i = 0; i < mColumns.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(mColumns.get(i));
        }
        db.execSQL(sb.append(')').toString());
    }

    public void delete(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + mTableName);
    }
}
