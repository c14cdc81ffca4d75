/*
 * Declares the new colleague table keyed by personId, with name, photo, join time and a status
 * defaulting to 0; DUMY holds a static instance.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** Colleagues who joined lately. */
public class NewColleaguesCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final NewColleaguesCacheItem DUMY = new NewColleaguesCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE NewColleaguesCacheItem (personId VARCHAR PRIMARY KEY, name VARCHAR, photoUrl VARCHAR, joinTime VARCHAR, status INTEGER DEFAULT 0)";
    }
}
