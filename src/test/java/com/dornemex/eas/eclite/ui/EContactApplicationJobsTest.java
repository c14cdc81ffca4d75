/*
 * Tests the application object's own jobs against the replacement server under Robolectric. Two
 * tests reach the same end state, which assertDatabaseOfStores checks: a database file named "xt"
 * in a folder ending with the person id, at version 98, with a table for each of the 20 registered
 * stores. One reaches it through onCreate after a cached earlier sign-in, the other through a
 * token answer handed to onMessage. The polling test fires PollingService's alarm by hand, waits
 * until the server reports the room's count, then leaves the channel and waits until no alarm
 * remains scheduled.
 */
package com.dornemex.eas.eclite.ui;

import static com.melvenix.android.McoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.commons.ECContextParameter;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.message.MeetRoomInfoRequest;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.service.PollingService;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.net.message.mcloud.AuthTokenResponse;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.util.PollingUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/** The application's jobs: start-up, the sign-in's token answer, the meeting-room polling. */
@RunWith(RobolectricTestRunner.class)
public class EContactApplicationJobsTest {

    /**
     * Each signed-in user gets a separate database: the file must exist, and its parent folder's
     * name must end with that user's person id.
     */
    private static void assertDatabaseOfStores(String personId) {
        File db = new File(ECContextParameter.getDbPath(), "xt");
        assertTrue(db.getPath(), db.exists() && db.getParent().endsWith(personId));
        assertEquals(98, StoreManager.db().getVersion());
        Set<String> tables = new HashSet<String>();
        // Table names are read from sqlite_master, so the check covers tables that were actually
        // created, not just the names in the store list.
        try (Cursor c = StoreManager.db().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        // The counts 20 and 98 are fixed, so adding a store or raising the schema version means
        // changing them here.
        assertEquals(20, StoreManager.getStores().size());
        for (Store s : StoreManager.getStores()) assertTrue(s.getStoreName(), tables.contains(s.getStoreName()));
    }

    @Test
    public void startLoadsShellSettingsSetsEndPointsAndOpensTheSignedInUsersDatabase() throws Exception {
        EContactApplication app = (EContactApplication) RuntimeEnvironment.getApplication();
        assertSame(app, EContactApplication.getInstance());
        // a user signed in before: the next start opens his database
        Me.parse(app, new JSONObject().put("id", "p-start"));
        Me.get().openId = "o-start";
        Me.putOpenInfo(Me.get());
        Cache.cacheLastLoginUserName("p-start");
        app.onCreate();
        // This test never starts the server, so only the URLs that onCreate set up are compared,
        // built on the server's fixed PORT.
        String base = "http://127.0.0.1:" + ReplacementServer.PORT;
        assertEquals(base + "/emp", HttpRemoter.getEMPServerRemoter().getURL());
        assertEquals(base + "/mcloud", HttpRemoter.getCloudServerRemoter().getURL());
        assertEquals(base + "/open", HttpRemoter.getOpenRemoter().getURL());
        assertDatabaseOfStores("p-start");
    }

    @Test
    public void aTokenAnswerRecordsTheUserAndOpensHisDatabase() throws Exception {
        AuthTokenResponse auth = new AuthTokenResponse();
        // The answer is decoded from raw UTF-8 JSON bytes, as if it had arrived from the network,
        // and then handed to the application as a message.
        auth.decode("{\"success\":true,\"data\":{\"id\":\"p-42\",\"name\":\"王五\"}}".getBytes("UTF-8"));
        EContactApplication.getInstance().onMessage(auth);
        assertEquals("王五", Me.get().name);
        assertEquals("p-42", Cache.getLastLoginUserName());
        assertEquals("p-42", AppSPConfigModule.getInstance().fetchString("Login_Personid_list"));
        assertDatabaseOfStores("p-42");
    }

    /**
     * Returns the count of the named room in the server's room list for eid, or -1 if the room is
     * absent. The anonymous Response keeps the raw body in a one-element array because decodeBody
     * returns nothing and the inner class can only write through a final reference.
     */
    private static int roomCount(String eid, String room) throws Exception {
        MeetRoomInfoRequest req = new MeetRoomInfoRequest();
        req.setCurrent3gNo(eid);
        final JSONObject[] body = {null};
        HttpRemoter.doRemote(req, new Response() {
            @Override
            protected void decodeBody(JSONObject b) {
                body[0] = b;
            }
        });
        // If decodeBody never ran, body[0] is null and this line throws a NullPointerException,
        // which the await lambda wraps in an AssertionError.
        JSONArray rooms = body[0].getJSONObject("data").getJSONArray("meetRoomList");
        for (int i = 0; i < rooms.length(); i++) {
            if (room.equals(rooms.getJSONObject(i).getString("room"))) return rooms.getJSONObject(i).getInt("count");
        }
        // Returning -1 keeps the await loop polling instead of failing while the room has not
        // appeared yet.
        return -1;
    }

    @Test
    public void pollingReportsTheRoomCountAndStopsOnceTheMeetingIsLeft() throws Exception {
        ReplacementServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Me.get().id = "p-poll";
        Me.get().open_eid = "e-poll";
        Group g = new Group();
        g.groupId = "g-poll";
        // The expected count of 2 follows from this setup: the channel joined for g-poll, one
        // other member added, and the call marked as running.
        Agora.getInstance().joinChannel(g);
        Agora.getInstance().memberChange("p-other", true);
        Agora.getInstance().setRuning(true);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm is scheduled with interval argument 30 and carries the group "g-poll" and the
        // room "room2".
        PollingUtils.startPollingService(app, 30, PollingService.class, PollingService.ACTION, "g-poll", "room2");
        // Robolectric never fires alarms by itself, so the first scheduled alarm is fired by hand,
        // and the service it starts is read back as the next started service.
        shadowOf(am).fireAlarm(shadowOf(am).getScheduledAlarms().get(0));
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(PollingService.ACTION, started.getAction());
        // Robolectric does not run started services either, so the service is built from that
        // intent and given start id 1.
        Robolectric.buildService(PollingService.class, started).create().startCommand(0, 1);
        await(() -> {
            try {
                return roomCount("e-poll", "room2") == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // After the channel is left, a second start command (id 2) must stop the polling: no alarm
        // stays scheduled and Agora's running flag is false.
        Agora.getInstance().channelLeave();
        Robolectric.buildService(PollingService.class, started).create().startCommand(0, 2);
        await(() -> shadowOf(am).getScheduledAlarms().isEmpty());
        assertFalse(Agora.getInstance().getRuning());
    }
}
