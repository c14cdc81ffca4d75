/*
 * Declares the to-do message state table keyed by msgId, with a status defaulting to 0 and an
 * update time; DUMY holds a static instance.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** Read/done state of to-do messages. */
public class TodoMsgStatusCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final TodoMsgStatusCacheItem DUMY = new TodoMsgStatusCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE TodoMsgStatusCacheItem (msgId VARCHAR PRIMARY KEY, status INTEGER DEFAULT 0, updateTime VARCHAR)";
    }
}
