/*
 * Exercises the cache stores on a real SQLite database. open() sets StoreManager's name, version
 * and path, calls clear(), registers the stores and only then opens the helper against the app
 * context. The tests then insert through the store classes and read back through them or through
 * Cache. Because the path sits under the app's files directory, each run works on its own database
 * file.
 */
package com.dornemex.eas.eclite.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cache stores: insert and query through the SQLite database StoreManager opens. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void open() {
        StoreManager.dbName("xt");
        StoreManager.dbVersion(98);
        StoreManager.dbPath(RuntimeEnvironment.getApplication().getFilesDir() + "/storetest");
        StoreManager.clear();
        StoreManager.regStores(GroupCacheItem.DUMY, GroupCacheItem2.DUMY, MsgCacheItem.DUMY, ParticipantCacheItem.DUMY,
                PersonCacheItem.DUMY, PublicGroupCacheItem.DUMY, ShareServicesAppCacheItem.DUMY);
        StoreManager.getInstance().initDBOpenHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a participant with only id and name set, the two fields the assertions read.
     */
    private static PersonDetail person(String id, String name) {
        PersonDetail p = new PersonDetail();
        p.id = id;
        p.name = name;
        return p;
    }

    @Test
    public void publicGroupKeepsItsLastMessageAndParticipants() {
        Group g = new Group();
        g.groupId = "g1";
        g.groupName = "news";
        g.paticipant = new ArrayList<PersonDetail>(Arrays.asList(person("a", "A"), person("b", "B")));
        g.lastMsg = new RecMessageItem();
        g.lastMsg.msgId = "m1";
        g.lastMsg.sendTime = "2024-01-01 10:00:00";
        g.lastMsg.content = "hello";
        // Inserting the same group id twice changes the row in place. loadGroups then returns one
        // group with the newer name, the stored last message, and both participants in insertion
        // order.
        PublicGroupCacheItem.insertOrUpdate("pub", g, true);
        g.groupName = "news2";
        PublicGroupCacheItem.insertOrUpdate("pub", g, true); // updates, no second row

        List<Group> groups = PublicGroupCacheItem.loadGroups("pub");
        assertEquals(1, groups.size());
        Group loaded = groups.get(0);
        assertEquals("news2", loaded.groupName);
        assertEquals("hello", loaded.lastMsg.content);
        assertEquals(2, loaded.paticipant.size());
        assertEquals("B", loaded.paticipant.get(1).name);
        assertEquals(2, PublicGroupCacheItem.loadGroup("g1").paticipant.size());
        // An unknown id gives null rather than an empty group.
        assertNull(PublicGroupCacheItem.loadGroup("none"));
    }

    @Test
    public void groupsMessagesAndParticipantIds() {
        Group g = new Group();
        g.groupId = "meet";
        g.channelId = "ch1";
        g.mCallStatus = 1;
        g.mCallStartTime = 1234L;
        GroupCacheItem.insertOrUpdate(g);
        // The call fields survive the round trip, while loadGroup2 returns null for a group stored
        // through GroupCacheItem.
        Group loaded = Cache.loadGroup("meet");
        assertEquals("ch1", loaded.channelId);
        assertEquals(1234L, loaded.mCallStartTime);
        assertNull(Cache.loadGroup2("meet"));
        // a group without participants still gets its (empty) id list
        assertTrue(GroupCacheItem.loadPaticipantIds(Collections.singletonList("meet")).get("meet").isEmpty());

        // Stores three messages with rising send times. Only the second has content containing the
        // key searched for below.
        for (int i = 1; i <= 3; i++) {
            RecMessageItem m = new RecMessageItem();
            m.msgId = "m" + i;
            m.sendTime = "2024-01-0" + i;
            m.content = i == 2 ? "会议纪要" : "text" + i;
            MsgCacheItem.insertOrUpdate("meet", m);
        }
        // With arguments "2" and "0" the page holds two messages, newest send time first: m3, then
        // m2.
        List<RecMessageItem> page = MsgCacheItem.loadMsgFromCache("meet", "2", "0");
        assertEquals(Arrays.asList("m3", "m2"), Arrays.asList(page.get(0).msgId, page.get(1).msgId));
        // The content search finds only the message containing the key, and queryAllMsg returns
        // all three.
        assertEquals("m2", Cache.queryMsgByContentKey("纪要", "meet").get(0).msgId);
        assertEquals(3, Cache.queryAllMsg("meet").size());
    }

    @Test
    public void shareServicesKeepAppsAndPicturesApart() {
        PortalModel app = new PortalModel();
        app.setAppId("a1");
        app.setAppName("审批");
        // The app item shows up in the services list but not in the pictures list. After
        // cleanExpired, the services list is empty again.
        ShareServicesAppCacheItem.insertOrUpdate(Collections.singletonList(app));
        assertEquals("审批", ShareServicesAppCacheItem.queryShareServiceAll().get(0).getAppName());
        assertTrue(ShareServicesAppCacheItem.queryPicAll().isEmpty());
        ShareServicesAppCacheItem.cleanExpired();
        assertTrue(ShareServicesAppCacheItem.queryShareServiceAll().isEmpty());
    }
}
