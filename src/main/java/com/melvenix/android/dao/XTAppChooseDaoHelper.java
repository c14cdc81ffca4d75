package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.dornemex.eas.eclite.model.PortalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户选用的应用（工作台、业务服务的应用格子），按应用 id 存放；读写都限于当前 mNetwork 与 mCategory。
 */
public class XTAppChooseDaoHelper extends BaseDao<PortalModel> {

    public XTAppChooseDaoHelper(String category) {
        super(category);
    }

    private ContentValues getContentValues(PortalModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getAppId());
        values.put("network", mNetwork);
        values.put("category", mCategory);
        values.put("json", new Gson().toJson(model));
        return values;
    }

    private static PortalModel fromCursor(Cursor cursor) {
        return new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json")), PortalModel.class);
    }

    /** 该应用，没有时为 null */
    @Override
    public PortalModel query(String appId) {
        PortalModel model = null;
        Cursor cursor = query(XTAppChooseDBInfo.TABLE_NAME, null, "network=? AND category=? AND id=?",
                new String[]{mNetwork, mCategory, appId}, null);
        if (cursor.moveToFirst()) {
            model = fromCursor(cursor);
        }
        cursor.close();
        return model;
    }

    /** 全部应用，按存入的先后 */
    public List<PortalModel> queryAll() {
        List<PortalModel> models = new ArrayList<PortalModel>();
        Cursor cursor = query(XTAppChooseDBInfo.TABLE_NAME, null, "network=? AND category=?",
                new String[]{mNetwork, mCategory}, "_id ASC");
        while (cursor.moveToNext()) {
            models.add(fromCursor(cursor));
        }
        cursor.close();
        return models;
    }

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
                    db.delete(XTAppChooseDBInfo.TABLE_NAME, "network=? AND category=? AND id=?",
                            new String[]{mNetwork, mCategory, model.getAppId()});
                    db.insert(XTAppChooseDBInfo.TABLE_NAME, null, getContentValues(model));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /** 存入（同 id 的替换），各应用记为 portalType 类 */
    public void insertAppointedApps(List<PortalModel> models, int portalType) {
        for (PortalModel model : models) {
            if (model != null) {
                model.setPortalType(portalType);
            }
        }
        bulkInsert(models);
    }

    /** 存入（同 id 的替换），保留各应用自己的 portalType；helper 为存入的 DAO */
    public void insertAppointedAppsWithOutType(List<PortalModel> models, XTAppChooseDaoHelper helper) {
        (helper == null ? this : helper).bulkInsert(models);
    }

    public int delete(PortalModel model) {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            return db.delete(XTAppChooseDBInfo.TABLE_NAME, "network=? AND category=? AND id=?",
                    new String[]{mNetwork, mCategory, model.getAppId()});
        }
    }

    @Override
    public int deleteAll() {
        synchronized (MelvenixDbBuilder.DBLock) {
            SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
            return db.delete(XTAppChooseDBInfo.TABLE_NAME, "network=? AND category=?",
                    new String[]{mNetwork, mCategory});
        }
    }

    public static final class XTAppChooseDBInfo implements KDBaseColumns {

        private XTAppChooseDBInfo() {
        }

        public static final String TABLE_NAME = "xt_app_choose";

        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);
    }
}
