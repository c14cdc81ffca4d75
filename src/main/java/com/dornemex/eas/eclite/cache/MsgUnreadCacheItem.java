/*
 * Declares a table keyed by msgId that keeps each message's group and its unread count, which
 * defaults to 0; DUMY holds a static instance.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** Unread counts of messages read by others. */
public class MsgUnreadCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final MsgUnreadCacheItem DUMY = new MsgUnreadCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgUnreadCacheItem (msgId VARCHAR PRIMARY KEY, groupId VARCHAR, unreadCount INTEGER DEFAULT 0)";
    }
}
