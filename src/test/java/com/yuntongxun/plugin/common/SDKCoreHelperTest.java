/*
 * Tests the SDK login outcome through the connect broadcast the helper sends. A receiver
 * registered before each test keeps every broadcast in arrival order. Each test idles the main
 * looper and then judges only the last broadcast.
 */
package com.yuntongxun.plugin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKCoreHelperTest {

    /**
     * Every connect broadcast received, in order. The tests read only the last one.
     */
    private final List<Intent> connects = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The helper gets the context before the receiver is registered and before any test logs
        // in.
        SDKCoreHelper.setContext(app);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                connects.add(intent);
            }
        }, new IntentFilter(SDKCoreHelper.ACTION_SDK_CONNECT));
    }

    @Test
    public void loginWithPrivateServerEndsInConnectSuccessBroadcast() {
        PluginUser user = new PluginUser.UserBuilder("10086", "Tom").setAppKey("key").setAppToken("token").build();
        // Logs in with the named private server configuration file.
        SDKCoreHelper.login(user, "server_config_sd.xml");
        // Idling delivers the broadcasts queued during login to the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Intent last = connects.get(connects.size() - 1);
        // Success arrives as error 200, and the state is sent as the ordinal of CONNECT_SUCCESS.
        assertEquals(200, last.getIntExtra("error", 0));
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS.ordinal(), last.getIntExtra("state", -1));
        assertTrue(SDKCoreHelper.isLoginSuccess(last));
        assertTrue(SDKCoreHelper.isConnected());
        assertEquals("10086", AppMgr.getUserId());
    }

    @Test
    public void userWithoutAppKeyFailsWithParamsError() {
        // A user built from only an id has no app key.
        AppMgr.setPluginUser(new PluginUser("10010"));
        SDKCoreHelper.init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();

        Intent last = connects.get(connects.size() - 1);
        // The missing key is reported as error -1, which isLoginSuccess treats as a failure.
        assertEquals(-1, last.getIntExtra("error", 0));
        assertFalse(SDKCoreHelper.isLoginSuccess(last));
    }
}
