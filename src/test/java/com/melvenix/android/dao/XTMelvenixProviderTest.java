/*
 * Checks XTMelvenixProvider against a real store database. A row written straight into the public
 * group cache table through StoreManager is read back through the provider's content URI, using a
 * projection and a selection. The test also checks the URI's MIME type, and requires an
 * IllegalArgumentException for a path with no match. initDB must run first, because both the
 * insert and the provider's query use the database it opens.
 */
package com.melvenix.android.dao;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.ui.EContactApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XTMelvenixProviderTest {

    /** The provider answers rows of the cache table its path names; an unknown path is refused. */
    @Test
    public void returnsRowsOfCacheTable() {
        EContactApplication.initDB(RuntimeEnvironment.getApplication()); // as after sign-in: the stores registered, the db opened
        ContentValues v = new ContentValues();
        v.put("groupId", "g1");
        v.put("groupName", "Sales");
        // The row is inserted without going through the provider, so reading it back shows that
        // the provider reads the same table StoreManager writes.
        StoreManager.db().insert(PublicGroupCacheItem.DUMY.getStoreName(), null, v);

        // setupContentProvider registers the provider under AUTHORITY and calls its onCreate
        // before the provider is returned.
        XTMelvenixProvider p = Robolectric.setupContentProvider(XTMelvenixProvider.class, XTBaseProvider.AUTHORITY);
        Cursor c = p.query(XTMelvenixProvider.XT_PUBLIC_GROUP_CONTENT_URI, new String[] {"groupName"}, "groupId=?",
                new String[] {"g1"}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Sales", c.getString(0));
        assertEquals(XTMelvenixProvider.XT_PUBLIC_GROUP_CONTENT_TYPE, p.getType(XTMelvenixProvider.XT_PUBLIC_GROUP_CONTENT_URI));
        try {
            // If the query returns instead of throwing, the AssertionError below fails the test.
            p.query(Uri.parse("content://" + XTBaseProvider.AUTHORITY + "/nothing"), null, null, null, null);
            throw new AssertionError("unregistered path answered");
        } catch (IllegalArgumentException expected) {
            // unknown path
        }
    }
}
