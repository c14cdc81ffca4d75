/*
 * Names the columns shared by the cache tables, alongside BaseColumns' _id.
 */
package com.melvenix.android.data.database;

import android.provider.BaseColumns;

/**
 * 各缓存表共有的列：记录 id、所属网络（公司）、分类、JSON 内容
 */
public interface KDBaseColumns extends BaseColumns {
    String ID = "id";
    String NETWORK = "network";
    String CATEGORY = "category";
    String JSON = "json";
}
