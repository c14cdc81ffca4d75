/*
 * Declares the ring setting per tag, keyed by tagId, with ring defaulting to 1; DUMY holds a
 * static instance of this store.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** Notification ring settings of tags. */
public class TagRingCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final TagRingCacheItem DUMY = new TagRingCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE TagRingCacheItem (tagId VARCHAR PRIMARY KEY, ring INTEGER DEFAULT 1)";
    }
}
