/*
 * Tests the push path in two ways. handle() runs GetCommonMsgService's onHandleIntent directly
 * with a given message extra, and the broadcasts it sends are checked. webSocketPushReachesTheApp
 * starts push against a local socket server, publishes commands and checks which service each one
 * starts, with which extras. Both tests read broadcasts and started services from the
 * application's Robolectric shadow.
 */
package com.melvenix.android.push;

import static com.melvenix.android.McoreTestSupport.await;
import static com.melvenix.android.McoreTestSupport.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import server.PushSocketServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String COMMON = "com.melvenix.android.push.GetCommonMsgService";
    private final Application app = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private void handle(String message) throws Exception {
        // The service is created through Robolectric, and its protected onHandleIntent is made
        // accessible and invoked directly. The message is therefore handled on the test thread,
        // and broadcasts can be checked right after the call.
        Class<? extends IntentService> c = (Class<? extends IntentService>) Class.forName(COMMON);
        IntentService s = Robolectric.buildService(c).create().get();
        Method m = c.getDeclaredMethod("onHandleIntent", Intent.class);
        m.setAccessible(true);
        m.invoke(s, new Intent().putExtra("message", message));
    }

    /** GetCommonMsgService: kickOut broadcasts the logout action the main screen listens for; others broadcast nothing. */
    @Test
    public void kickOutBroadcastsLogout() throws Exception {
        // Neither another command nor a bare, non-JSON "kickOut" may broadcast. The count is
        // checked before the one message that should broadcast.
        handle("{\"cmd\":\"appSub\"}");
        handle("kickOut");
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        handle("{\"cmd\":\"kickOut\"}");
        assertEquals("com.melvenix.logout.brad", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    /** A command pushed over the web socket reaches the service that handles it; "message" goes to the group list. */
    @Test
    public void webSocketPushReachesTheApp() throws Exception {
        PushSocketServer ws = PushSocketServer.start();
        // The app context and an open token are put in place before startPush runs.
        com.dornemex.eas.eclite.ui.utils.AndroidUtils.regAppContext(app);
        com.dornemex.emp.shell.module.AppSPConfigModule.getInstance().putString("openToken", "t1");
        PushUtils.startPush(app, null);
        // Both sides must be ready: the client status OPEN and at least one connection counted by
        // the server. Otherwise a publish could reach no client.
        await(() -> PushStatus.getConnetStatus() == PushStatus.OPEN && ws.connections() > 0);

        publish("/push/send", "{\"cmd\":\"kickOut\"}");
        // peek waits without taking the intent. getNextStartedService then removes it, leaving the
        // queue empty for the next command.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(COMMON, i.getComponent().getClassName());
        assertEquals("{\"cmd\":\"kickOut\"}", i.getStringExtra("message"));

        publish("/push/send", "{\"cmd\":\"message\",\"lastUpdateTime\":\"20240101\"}");
        await(() -> shadowOf(app).peekNextStartedService() != null);
        i = shadowOf(app).getNextStartedService();
        assertEquals("com.melvenix.android.push.GetGroupListService", i.getComponent().getClassName());
        assertEquals("20240101", i.getStringExtra("lastUpdateTime"));

        publish("/push/send", "not json");
        // Input that starts nothing gives no event to await, so the test pauses for a fixed time
        // and then checks that the queue is still empty.
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedService());
        // Stops push at the end of the test.
        PushUtils.stopPush();
    }
}
