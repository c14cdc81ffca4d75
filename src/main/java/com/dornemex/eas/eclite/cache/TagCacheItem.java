/*
 * Declares the tag table keyed by tagId, with the tag's groupIds kept in one text column and a
 * sortIndex that defaults to 0.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** Conversation tags. */
public class TagCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final TagCacheItem DUMY = new TagCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE TagCacheItem (tagId VARCHAR PRIMARY KEY, tagName VARCHAR, groupIds VARCHAR, sortIndex INTEGER DEFAULT 0)";
    }
}
