/*
 * Caches recommended apps as PortalModel rows in table xt_app_recommend, keyed by app id through
 * idOf, with reads and writes done by JsonDao.
 */
package com.melvenix.android.dao;

import com.dornemex.eas.eclite.model.PortalModel;

/**
 * 推荐应用的缓存，按应用 id 存放；读写都限于当前 mNetwork 与 mCategory。
 */
public class XTAppRecommendDaoHelper extends JsonDao<PortalModel> {

    private static final String TABLE_NAME = "xt_app_recommend";

    public XTAppRecommendDaoHelper(String category) {
        super(category, TABLE_NAME, PortalModel.class);
    }

    @Override
    protected String idOf(PortalModel model) {
        return model.getAppId();
    }
}
