/*
 * Declares the public account table keyed by publicId, with a subscribe flag that defaults to 1,
 * and allows one account's flag to be changed.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.PersonDetail;

/** Public accounts and whether the user subscribes to them. */
public class PublicAccountCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final PublicAccountCacheItem DUMY = new PublicAccountCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE PublicAccountCacheItem (publicId VARCHAR PRIMARY KEY, name VARCHAR, photoUrl VARCHAR, subscribe INTEGER DEFAULT 1)";
    }

    public static void changeSubscribe(PersonDetail account) {
        ContentValues values = new ContentValues();
        values.put("subscribe", account.subscribe);
        // The account's id is matched against publicId and only subscribe changes; for an account
        // with no row, nothing is stored.
        StoreManager.db().update("PublicAccountCacheItem", values, "publicId=?", new String[]{account.id});
    }
}
