/*
 * Declares the department category table, keyed by typeId, with a sortIndex that defaults to 0;
 * DUMY holds a static instance of this store.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** Department categories. */
public class DepartmentTypeCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final DepartmentTypeCacheItem DUMY = new DepartmentTypeCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE DepartmentTypeCacheItem (typeId VARCHAR PRIMARY KEY, typeName VARCHAR, sortIndex INTEGER DEFAULT 0)";
    }
}
