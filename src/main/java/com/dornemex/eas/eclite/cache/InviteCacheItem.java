/*
 * Declares the invitation table: each row gets an autoincrement _id and holds a phone, a name, a
 * status defaulting to 0, and the invite time.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** Invitations sent to colleagues. */
public class InviteCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final InviteCacheItem DUMY = new InviteCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE InviteCacheItem (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone VARCHAR, name VARCHAR, status INTEGER DEFAULT 0, inviteTime VARCHAR)";
    }
}
