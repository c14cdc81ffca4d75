/*
 * Tests the settings getters against preferences. Before anything is saved each getter returns its
 * default, and afterwards it returns the saved value. Saving a value of an unsupported type
 * throws.
 */
package com.yuntongxun.plugin.common.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.yuntongxun.plugin.common.YHCApplicationContext;

import java.io.InvalidClassException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YHSettingUtilsTest {

    @Before
    public void setUp() {
        // The preferences read and written below go through this application context.
        YHCApplicationContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsGiveTheirDefaultsUntilSavedThenTheSavedValue() throws Exception {
        // The defaults are notify on and report off.
        assertTrue(YHSettingUtils.getConfNotify());
        assertFalse(YHSettingUtils.getConfReport());

        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CONF_NOTIFY, false, true);
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CONF_REPORT, true, false);

        // The saved values now take effect. Audio EC was never saved, so it keeps its default of
        // true.
        assertFalse(YHSettingUtils.getConfNotify());
        assertTrue(YHSettingUtils.getConfReport());
        assertTrue(YHSettingUtils.getAudioEC());
    }

    @Test
    public void unsupportedValueTypeIsRefused() {
        try {
            // A plain Object is not a supported value type, so the save throws
            // InvalidClassException before fail is reached.
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CONF_SSRC, new Object(), true);
            fail();
        } catch (InvalidClassException expected) {
        }
    }
}
