package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.melvenix.android.domain.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载到本地的附件（表 local_documents），按附件 id 存放
 */
public class LocalDocumentsDaoHelper extends BaseDao<Attachment> {

    static final String TABLE_NAME = "local_documents";

    public LocalDocumentsDaoHelper(String category) {
        super(category);
    }

    private static Attachment fromCursor(Cursor cursor) {
        return new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json")), Attachment.class);
    }

    @Override
    public Attachment query(String fileId) {
        Attachment attachment = null;
        Cursor cursor = query(TABLE_NAME, null, "network=? AND category=? AND id=?",
                new String[]{mNetwork, mCategory, fileId}, null);
        if (cursor.moveToFirst()) {
            attachment = fromCursor(cursor);
        }
        cursor.close();
        return attachment;
    }

    /** 全部附件，按存入的先后 */
    public List<Attachment> queryAll() {
        List<Attachment> list = new ArrayList<Attachment>();
        Cursor cursor = query(TABLE_NAME, null, "network=? AND category=?", new String[]{mNetwork, mCategory}, "_id ASC");
        while (cursor.moveToNext()) {
            list.add(fromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    /** 存入一个附件（同 id 的替换） */
    public void bulkInsert(Attachment attachment) {
        List<Attachment> list = new ArrayList<Attachment>();
        list.add(attachment);
        bulkInsert(list);
    }

    @Override
    public void bulkInsert(List<Attachment> datas) {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                for (Attachment a : datas) {
                    db.delete(TABLE_NAME, "network=? AND category=? AND id=?",
                            new String[]{mNetwork, mCategory, a.getFileId()});
                    ContentValues values = new ContentValues();
                    values.put("id", a.getFileId());
                    values.put("network", mNetwork);
                    values.put("category", mCategory);
                    values.put("json", new Gson().toJson(a));
                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDbBuilder.DBLock) {
            return MelvenixDbBuilder.getDBHelper().getWritableDatabase()
                    .delete(TABLE_NAME, "network=? AND category=?", new String[]{mNetwork, mCategory});
        }
    }
}
