/*
 * Robolectric tests of the attendance screens against ReplacementServer. setUp starts the server,
 * grants fine location and simulates a GPS fix at 31.2,121.5. It then signs in through the login
 * screen and stores today's date under logincheck. Each test then drives one screen and checks the
 * list, toast or result intent it produces. await, post and signIn are static so that
 * MeetingJobsTest can reuse signIn, which in turn uses this class's await.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.login.ECLoginActivity;
import com.melvenix.android.domain.Sign;
import com.melvenix.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** Attendance: sign in at the device's position, the out-of-range branch, the place picker, the repeat days. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    private Application app;

    /**
     * Each pass idles the main looper, so posted UI work and callbacks run while polling. The
     * condition is rechecked every 20 ms, and an AssertionError is thrown after 15 seconds.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Posts a form straight to the server, outside the app, to set up server state. The response
     * code is read so the request completes, but its value is not checked.
     */
    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ReplacementServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
    }

    /** Signs in through the sign-in screen (13800000000 / 123456). */
    static void signIn() {
        ECLoginActivity login = Robolectric.buildActivity(ECLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_et_username)).setText("13800000000");
        ((TextView) login.findViewById(R.id.login_et_password)).setText("123456");
        login.findViewById(R.id.login_btn_login).performClick();
        // Either outcome ends the wait: a started activity or a toast. A failed sign-in is
        // therefore not caught here.
        await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        shadowOf(login).getNextStartedActivity(); // the home screen it opens: not the screens' under test
    }

    @Before
    public void setUp() {
        ReplacementServer.start();
        app = RuntimeEnvironment.getApplication();
        // The shadow player gives every data source a 100 ms duration and no preparation delay, so
        // media the screens play can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(android.location.LocationManager.GPS_PROVIDER);
        l.setLatitude(31.2);
        l.setLongitude(121.5);
        l.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        signIn();
        // today's app check-in done (fetchString answers null for a key never set, which onResume's trim() does not take)
        com.dornemex.emp.shell.module.AppSPConfigModule.getInstance().putString("logincheck",
                new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
    }

    /**
     * Keeps only adapter items that are Sign objects, so counts and indexes below refer to signs
     * alone.
     */
    private static List<Sign> signsShown(MobileCheckInActivity a) {
        ListView list = a.findViewById(R.id.listView);
        List<Sign> signs = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof Sign) signs.add((Sign) o);
        }
        return signs;
    }

    /** The check-in screen once its list came from the server. */
    private static MobileCheckInActivity opened() {
        MobileCheckInActivity a = Robolectric.buildActivity(MobileCheckInActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        android.support.v4.widget.SwipeRefreshLayout ptr = a.findViewById(R.id.ptr_layout);
        // The screen counts as loaded once an adapter exists and the refresh spinner has stopped.
        await(() -> list.getAdapter() != null && !ptr.isRefreshing());
        return a;
    }

    @Test
    public void signAtDevicePositionIsListed() {
        MobileCheckInActivity a = opened();
        int before = signsShown(a).size();
        a.findViewById(R.id.checkin).performClick();
        // The new sign is expected at position 0, the top of the list.
        await(() -> signsShown(a).size() == before + 1);
        Sign sign = signsShown(a).get(0);
        // The test expects status 1 and the simulated coordinates on the new sign.
        assertEquals(1, sign.status);
        assertEquals(31.2, sign.latitude, 1e-6);
        assertEquals(121.5, sign.longitude, 1e-6);
    }

    @Test
    public void signOutOfEveryCheckPointIsRefused() throws Exception {
        // Adds a check point at 39.9,116.4, far from the simulated 31.2,121.5, so signing in falls
        // outside every check point. The finally block deletes it, so later tests are not refused
        // as well.
        post("/melvenix/attendance/saveOrUpdateAttendSet.json", "attendSetID=far&lat=39.9&lon=116.4&positionName=HQ");
        try {
            MobileCheckInActivity a = opened();
            int before = signsShown(a).size();
            a.findViewById(R.id.checkin).performClick();
            await(() -> "您未进入签到范围，请在指定位置签到".equals(ShadowToast.getTextOfLatestToast()));
            // The refusal must leave the number of signs unchanged.
            assertEquals(before, signsShown(a).size());
        } finally {
            post("/melvenix/attendance/delAttendanceSet.json", "attendSetID=far");
        }
    }

    @Test
    public void pickingAPlaceReturnsItsNameAndPosition() {
        List<Address> found = new ArrayList<>();
        // Two geocoder results. The picker must show at least three rows, and clicking item 2 is
        // expected to return the second address, so one row precedes the addresses.
        for (String[] p : new String[][] {{"世纪大道1号", "31.2", "121.5"}, {"东方明珠", "31.24", "121.49"}}) {
            Address a = new Address(Locale.CHINA);
            a.setFeatureName(p[0]);
            a.setAddressLine(0, "上海市" + p[0]);
            a.setLatitude(Double.parseDouble(p[1]));
            a.setLongitude(Double.parseDouble(p[2]));
            found.add(a);
        }
        shadowOf(com.amap.api.location.AMapLocationClient.geocoder(app)).setFromLocation(found);
        // Starting coordinates and come_from MOBILE_SIGN are passed as extras.
        Intent in = new Intent(app, SelectLocationActivity.class).putExtra("mLat", 31.2).putExtra("mLon", 121.5)
                .putExtra("come_from", "MOBILE_SIGN");
        SelectLocationActivity s = Robolectric.buildActivity(SelectLocationActivity.class, in).setup().get();
        ListView list = s.findViewById(R.id.list_address);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        shadowOf(list).performItemClick(2);
        Intent result = shadowOf(s).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("东方明珠", result.getStringExtra("address"));
        assertEquals(31.24, result.getDoubleExtra("mLat", 0), 1e-6);
    }

    /** The settings screen opens the repeat picker with its days and keeps what comes back. */
    @Test
    public void repeatDaysChosenOnThePicker() {
        MobileCheckInSetupActivity setup = Robolectric.buildActivity(MobileCheckInSetupActivity.class).setup().get();
        setup.findViewById(R.id.setup_repeat_layout).performClick();
        Intent open = shadowOf(setup).getNextStartedActivity();
        // The setup screen passes its current repeat label, the weekday one, to the picker.
        assertEquals("周一至周五", open.getStringExtra("choosedDays"));
        MobileSignRepeatActivity r = Robolectric.buildActivity(MobileSignRepeatActivity.class, open).setup().get();
        // Adding Saturday and Sunday to Monday–Friday ticks all seven days. The picker then
        // returns its every-day label, which ends in two spaces.
        r.findViewById(R.id.saturday_layout).performClick();
        r.findViewById(R.id.sunday_layout).performClick();
        r.getTitleBar().getTopRightBtn().performClick();
        assertEquals("每天  ", shadowOf(r).getResultIntent().getStringExtra("days_choosed"));
        // 1122 is the result code the picker sets. The same code is then fed into the setup
        // screen.
        assertEquals(1122, shadowOf(r).getResultCode());
        // Robolectric does not route results between separately built activities, so the picker's
        // result is handed to the setup screen by hand.
        shadowOf(setup).receiveResult(open, 1122, shadowOf(r).getResultIntent());
        assertEquals("每天  ", ((TextView) setup.findViewById(R.id.setup_repeat_value)).getText().toString());
    }

    /** Repeat-day rules: none chosen is "never", a passed-in list ticks its days, unticking leaves the rest. */
    @Test
    public void repeatDayRules() {
        // Each case opens the picker with an incoming label, taps the listed days, confirms and
        // compares the returned label. For example, the weekday label with a tap on 4 (Friday)
        // unticks Friday and leaves Monday to Thursday. All seven tapped on the every-day label
        // untick everything and give the never label.
        String[][] cases = {
                // incoming, days tapped (0 = Monday), expected result
                {"永不  ", "", "永不  "},
                {"每周一,三", "", "每周一,三"},
                {"每天  ", "0123456", "永不  "},
                {"永不  ", "01234", "周一至周五"},
                {"每周二", "1", "永不  "},
                {"周一至周五", "4", "每周一,二,三,四"},
        };
        int[] rows = {R.id.monday_layout, R.id.tuesday_layout, R.id.wednesday_layout, R.id.thursday_layout,
                R.id.friday_layout, R.id.saturday_layout, R.id.sunday_layout};
        for (String[] c : cases) {
            Intent in = new Intent(app, MobileSignRepeatActivity.class).putExtra("choosedDays", c[0]);
            MobileSignRepeatActivity r = Robolectric.buildActivity(MobileSignRepeatActivity.class, in).setup().get();
            // Each digit indexes rows, so '0' taps Monday and '6' taps Sunday. A tap toggles that
            // day.
            for (char d : c[1].toCharArray()) r.findViewById(rows[d - '0']).performClick();
            r.getTitleBar().getTopRightBtn().performClick();
            // The message names the case, incoming plus taps, so a failing row can be identified.
            assertEquals(c[0] + " + " + c[1], c[2], shadowOf(r).getResultIntent().getStringExtra("days_choosed"));
        }
    }
}
