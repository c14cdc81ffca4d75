/*
 * Declares the local app table keyed by appId, with logo, web address and a sortIndex that
 * defaults to 0; DUMY holds a static instance.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** Apps added on this device. */
public class LocalAppCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final LocalAppCacheItem DUMY = new LocalAppCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE LocalAppCacheItem (appId VARCHAR PRIMARY KEY, appName VARCHAR, appLogo VARCHAR, webURL VARCHAR, sortIndex INTEGER DEFAULT 0)";
    }
}
