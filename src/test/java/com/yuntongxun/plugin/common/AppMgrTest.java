/*
 * Tests that the plugin user saved through the manager survives the loss of its in-memory copy.
 * The static field is cleared by reflection, and the getter must then rebuild the user with all
 * its fields from preferences.
 */
package com.yuntongxun.plugin.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.yuntongxun.ecsdk.ECInitParams;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMgrTest {

    @Test
    public void passwordUserIsReadBackFromPreferencesAfterRestart() throws Exception {
        // The context is set before saving, so the preferences the manager writes have an
        // application to live in.
        YHCApplicationContext.setContext(RuntimeEnvironment.getApplication());
        PluginUser user = new PluginUser.UserBuilder("20001", "Ann").setPwd("secret").setPhone("13800138000").build();
        AppMgr.setPluginUser(user);

        Field current = AppMgr.class.getDeclaredField("mUser");
        current.setAccessible(true);
        current.set(null, null); // a new process: only the preference is left

        PluginUser read = AppMgr.getPluginUser();
        assertEquals("20001", read.getUserId());
        assertEquals("Ann", read.getUserName());
        assertEquals("secret", read.getPassword());
        assertEquals("13800138000", read.getUserPhone());
        // The user was built with a password, and it comes back with password authentication.
        assertEquals(ECInitParams.LoginAuthType.PASSWORD_AUTH, read.getLoginAuthType());
        // No app key was set on the builder, yet the user read back carries the key asserted here.
        assertEquals("YOUR_APP_KEY", read.getAppKey());
    }
}
