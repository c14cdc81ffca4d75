package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.model.Group;

/** A second group list of the same shape as GroupCacheItem (groups fetched outside the conversation list). */
public class GroupCacheItem2 extends Store {

    private static final long serialVersionUID = 1L;
    public static final GroupCacheItem2 DUMY = new GroupCacheItem2();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE GroupCacheItem2 " + GroupCacheItem.COLUMNS;
    }

    public static void insertOrUpdate(Group group) {
        GroupCacheItem.insertOrUpdate("GroupCacheItem2", group);
    }

    public static Group loadGroup(String groupId) {
        return GroupCacheItem.loadGroup("GroupCacheItem2", groupId, null);
    }
}
