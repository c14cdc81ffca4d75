package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.dornemex.eas.eclite.model.PortalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用的缓存，按应用 id 存放；读写都限于当前 mNetwork 与 mCategory。
 */
public class XTAppRecommendDaoHelper extends BaseDao<PortalModel> {

    private static final String TABLE_NAME = "xt_app_recommend";

    public XTAppRecommendDaoHelper(String category) {
        super(category);
    }

    private static PortalModel fromCursor(Cursor cursor) {
        return new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json")), PortalModel.class);
    }

    @Override
    public PortalModel query(String appId) {
        PortalModel model = null;
        Cursor cursor = query(TABLE_NAME, null, "network=? AND category=? AND id=?",
                new String[]{mNetwork, mCategory, appId}, null);
        if (cursor.moveToFirst()) {
            model = fromCursor(cursor);
        }
        cursor.close();
        return model;
    }

    /** 全部推荐应用，按存入的先后 */
    public List<PortalModel> queryAll() {
        List<PortalModel> models = new ArrayList<PortalModel>();
        Cursor cursor = query(TABLE_NAME, null, "network=? AND category=?",
                new String[]{mNetwork, mCategory}, "_id ASC");
        while (cursor.moveToNext()) {
            models.add(fromCursor(cursor));
        }
        cursor.close();
        return models;
    }

    /** 存入（同 id 的替换） */
    @Override
    public void bulkInsert(List<PortalModel> datas) {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                for (PortalModel model : datas) {
                    if (model == null) {
                        continue;
                    }
                    db.delete(TABLE_NAME, "network=? AND category=? AND id=?",
                            new String[]{mNetwork, mCategory, model.getAppId()});
                    ContentValues values = new ContentValues();
                    values.put("id", model.getAppId());
                    values.put("network", mNetwork);
                    values.put("category", mCategory);
                    values.put("json", new Gson().toJson(model));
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
            return MelvenixDbBuilder.getDBHelper().getWritableDatabase().delete(TABLE_NAME,
                    "network=? AND category=?", new String[]{mNetwork, mCategory});
        }
    }
}
