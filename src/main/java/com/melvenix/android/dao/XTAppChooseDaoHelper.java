/*
 * Keeps the apps a user has chosen as PortalModel rows in table xt_app_choose, keyed by app id
 * through idOf, with storage, lookup and deletion done by JsonDao for the current network and
 * category.
 */
package com.melvenix.android.dao;

import com.melvenix.android.data.database.KDBaseColumns;
import com.melvenix.android.data.database.KDSQLiteTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.dornemex.eas.eclite.model.PortalModel;

import java.util.List;

/**
 * 用户选用的应用（工作台、业务服务的应用格子），按应用 id 存放；读写都限于当前 mNetwork 与 mCategory。
 */
public class XTAppChooseDaoHelper extends JsonDao<PortalModel> {

    public XTAppChooseDaoHelper(String category) {
        super(category, XTAppChooseDBInfo.TABLE_NAME, PortalModel.class);
    }

    @Override
    protected String idOf(PortalModel model) {
        return model.getAppId();
    }

    /** 存入（同 id 的替换），各应用记为 portalType 类 */
    public void insertAppointedApps(List<PortalModel> models, int portalType) {
        // The portal type is written into the caller's own objects; null entries are skipped here
        // but still stay in the list passed on to bulkInsert.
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
        return delete(model.getAppId());
    }

    /**
     * Holds the table name and its schema; the private constructor keeps it from being
     * instantiated.
     */
    public static final class XTAppChooseDBInfo implements KDBaseColumns {

        private XTAppChooseDBInfo() {
        }

        public static final String TABLE_NAME = "xt_app_choose";

        public static final SQLiteTable TABLE = new KDSQLiteTable(TABLE_NAME);
    }
}
