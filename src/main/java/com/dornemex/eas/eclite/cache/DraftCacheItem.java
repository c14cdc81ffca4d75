/*
 * Declares the draft table; groupId is the primary key, so a group holds at most one draft row,
 * stored with its update time.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** Unsent message drafts, one per group. */
public class DraftCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final DraftCacheItem DUMY = new DraftCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE DraftCacheItem (groupId VARCHAR PRIMARY KEY, draftContent VARCHAR, updateTime VARCHAR)";
    }
}
