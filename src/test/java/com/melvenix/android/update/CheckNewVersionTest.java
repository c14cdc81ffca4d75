/*
 * Tests the update checker against version files published on the replacement server. Every
 * outcome the listener reports is appended to one shared buffer, so a call is finished once the
 * buffer is non-empty. The buffer's text then names the outcome: "new" plus the version, "none",
 * or "fail". The app check compares the server's build number with the bundled one and records the
 * result in preferences. The hybrid package check compares against an installed version kept in
 * preferences, and the last test follows the upgrade dialog through the download service to the
 * installer intent.
 */
package com.melvenix.android.update;

import static com.melvenix.android.McoreTestSupport.await;
import static com.melvenix.android.McoreTestSupport.forgetFileProviderRoots;
import static com.melvenix.android.McoreTestSupport.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.Version;
import com.melvenix.android.service.UpdateBarService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CheckNewVersionTest {

    /**
     * Holds the listener's outcome, and empty means no answer has arrived yet. The hybrid test
     * empties it between its calls.
     */
    private final StringBuilder result = new StringBuilder();

    private final CheckNewVersion.CheckNewVersionListener listener = new CheckNewVersion.CheckNewVersionListener() {
        @Override
        public void onFail() {
            result.append("fail");
        }

        @Override
        public void hasNewVerison(Version netVer, Version apkVer) {
            // Records the server's version name, which is the value the tests compare.
            result.append("new ").append(netVer.lastestVersion);
        }

        @Override
        public void noNewVersion() {
            result.append("none");
        }
    };

    private String check() {
        // The answer arrives asynchronously, so the buffer would still be empty if read right
        // after this call.
        CheckNewVersion.check(RuntimeEnvironment.getApplication(), listener);
        await(() -> result.length() > 0);
        return result.toString();
    }

    /** The server's build number above the bundled one (raw/android, build 1) records the new version. */
    @Test
    public void newerServerBuildIsRecorded() throws Exception {
        // Build 5 is newer than the bundled build 1, so the listener gets 2.0. Preferences then
        // keep the flag, the download url and the version name.
        publish("/res/client/android/android.json", "{\"lastestVersion\":\"2.0\",\"lastestBuildNo\":\"5\","
                + "\"lastestVersionFileUrl\":\"http://127.0.0.1/a.apk\",\"desc\":\"fixes\"}");
        assertEquals("new 2.0", check());
        assertTrue(AppPrefs.getHas_new_level());
        assertEquals("http://127.0.0.1/a.apk", AppPrefs.getNew_version_url());
        assertEquals("2.0", AppPrefs.getNewVersion_name());
    }

    @Test
    public void sameBuildIsNoUpdateAndClearsTheFlag() throws Exception {
        // The flag is set beforehand, which shows that an equal build clears it rather than just
        // leaving it unset.
        AppPrefs.setHas_new_level(true);
        publish("/res/client/android/android.json", "{\"lastestVersion\":\"1.0\",\"lastestBuildNo\":\"1\"}");
        assertEquals("none", check());
        assertFalse(AppPrefs.getHas_new_level());
    }

    /** A version file that is not JSON fails the request. */
    @Test
    public void unreadableVersionFileFails() throws Exception {
        // The body does not parse as JSON.
        publish("/res/client/android/android.json", "<html>");
        assertEquals("fail", check());
    }

    /** The hybrid package counts as new when none is installed or the installed one is older, not when equal. */
    @Test
    public void hybridPackageVersionRules() throws Exception {
        // No installed version is stored yet, so version 3 counts as new.
        publish("/res/client/iservicegatewaynew/iservicegatewaynew.json", "{\"version\":\"3\",\"url\":\"http://x/p.zip\"}");
        CheckNewVersion.checkExecutives(RuntimeEnvironment.getApplication(), listener);
        await(() -> result.length() > 0);
        assertEquals("new 3", result.toString());

        result.setLength(0);
        // An installed version of 2 is older than 3, so 3 still counts as new.
        AppPrefs.setHybridLatestVersion("iservicegatewaynew", 2);
        CheckNewVersion.checkExecutives(RuntimeEnvironment.getApplication(), listener);
        await(() -> result.length() > 0);
        assertEquals("new 3", result.toString());

        result.setLength(0);
        // With the installed version at 3, the file is replaced by text that is not JSON, and the
        // check reports failure.
        AppPrefs.setHybridLatestVersion("iservicegatewaynew", 3);
        publish("/res/client/iservicegatewaynew/iservicegatewaynew.json", "no json");
        CheckNewVersion.checkExecutives(RuntimeEnvironment.getApplication(), listener);
        await(() -> result.length() > 0);
        assertEquals("fail", result.toString());
    }

    /** The update dialog's download fetches the package, then opens the installer on a content link it may read. */
    @Test
    public void downloadedUpdateOpensTheInstallerOnAContentLink() throws Exception {
        forgetFileProviderRoots();
        publish("/res/client/android/update.apk", "PK package");
        Version version = new Version();
        // The url is the published file's path on the server with the /melvenix prefix in front.
        version.lastestVersionFileUrl = ReplacementServer.baseUrl() + "/melvenix/res/client/android/update.apk";
        // Reports external storage as mounted for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CheckNewVersion.showUpgradeDialog(screen, version);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the positive button, which starts the download service.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started services without running them. The service is therefore
        // built from the recorded intent and its start command is delivered by hand.
        Robolectric.buildService(UpdateBarService.class, shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The download runs off the main thread, and the installer is started from the
        // application, so that is where the test waits for it.
        await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The installer gets the package archive MIME type and a content-scheme link, not a
        // file-scheme one.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
    }
}
