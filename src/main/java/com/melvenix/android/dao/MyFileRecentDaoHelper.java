/*
 * Caches file lists per network and list category in the myfile_recent table, one row per file,
 * with the file serialized to JSON by Gson. Reads go through BaseDao's query and filter by network
 * only, so queryAll mixes all categories. saveKdFileInfos replaces one category's rows inside a
 * single transaction under DBLock, and bulkInsert routes to it with this helper's own category.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.melvenix.android.domain.KdDocInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件助手的文件列表缓存（表 myfile_recent）：每行一个文件，category 列为列表类别（如 recent）
 */
public class MyFileRecentDaoHelper extends BaseDao<KdDocInfos> {

    static final String TABLE_NAME = "myfile_recent";

    public MyFileRecentDaoHelper(String category) {
        super(category);
    }

    private static KdDocInfos fromCursor(Cursor cursor) {
        // Only the json column is read back with Gson; the id, network and category columns are
        // not used to build the object.
        return new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json")), KdDocInfos.class);
    }

    @Override
    public KdDocInfos query(String fileId) {
        KdDocInfos info = null;
        // Category is not part of the filter, so a file saved under two categories yields
        // whichever matching row the cursor returns first.
        Cursor cursor = query(TABLE_NAME, null, "network=? AND id=?", new String[]{mNetwork, fileId}, null);
        if (cursor.moveToFirst()) {
            info = fromCursor(cursor);
        }
        cursor.close();
        return info;
    }

    /** 本网络缓存的全部文件，按存入的先后 */
    public List<KdDocInfos> queryAll() {
        List<KdDocInfos> infos = new ArrayList<KdDocInfos>();
        Cursor cursor = query(TABLE_NAME, null, "network=?", new String[]{mNetwork}, "_id ASC");
        while (cursor.moveToNext()) {
            infos.add(fromCursor(cursor));
        }
        cursor.close();
        return infos;
    }

    /** 以 infos 替换类别 fileType 的缓存 */
    public void saveKdFileInfos(List<KdDocInfos> infos, String fileType) {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                // The delete and the inserts share one transaction. If any step throws,
                // endTransaction runs without setTransactionSuccessful, the changes roll back, and
                // the old list stays. An empty infos list simply clears the category.
                db.delete(TABLE_NAME, "network=? AND category=?", new String[]{mNetwork, fileType});
                for (KdDocInfos info : infos) {
                    db.insert(TABLE_NAME, null, values(info, fileType));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private ContentValues values(KdDocInfos info, String fileType) {
        ContentValues values = new ContentValues();
        values.put("id", info.fileID);
        values.put("network", mNetwork);
        values.put("category", fileType);
        values.put("json", new Gson().toJson(info));
        return values;
    }

    @Override
    public void bulkInsert(List<KdDocInfos> datas) {
        saveKdFileInfos(datas, mCategory);
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDbBuilder.DBLock) {
            // Removes the rows of every category for this network, unlike saveKdFileInfos, which
            // touches only one category.
            return MelvenixDbBuilder.getDBHelper().getWritableDatabase()
                    .delete(TABLE_NAME, "network=?", new String[]{mNetwork});
        }
    }
}
