/*
 * Declares the workbench app table keyed by appId, with the app type and a portalType that
 * defaults to 0; DUMY holds a static instance of this store.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The workbench's app list as the server gave it. */
public class PortalAppCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final PortalAppCacheItem DUMY = new PortalAppCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE PortalAppCacheItem (appId VARCHAR PRIMARY KEY, appName VARCHAR, appType INTEGER, appLogo VARCHAR, webURL VARCHAR, portalType INTEGER DEFAULT 0)";
    }
}
