/*
 * Describes a table holding _id plus four TEXT columns id, network, category and json, in that
 * order.
 */
package com.melvenix.android.data.database;

/**
 * 标准缓存表：id、network、category、json 四列
 */
public class KDSQLiteTable extends SQLiteTable {

    public KDSQLiteTable(String tableName) {
        super(tableName);
        addColumn(KDBaseColumns.ID, "TEXT");
        addColumn(KDBaseColumns.NETWORK, "TEXT");
        addColumn(KDBaseColumns.CATEGORY, "TEXT");
        addColumn(KDBaseColumns.JSON, "TEXT");
    }
}
