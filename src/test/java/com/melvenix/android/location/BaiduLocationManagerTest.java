/*
 * Robolectric tests for the location manager that LocationManagerFactory hands out. Each test may
 * first seed the shadow location service and the geocoder. start() then registers a callback that
 * writes "lat,lon" or "fail" into the shared buffer, starts location and waits until something has
 * been written. The assertions check the buffer, the static address field and whether the manager
 * stopped itself.
 */
package com.melvenix.android.location;

import static com.melvenix.android.McoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BaiduLocationManagerTest {

    /**
     * Filled by whichever callback fires. JUnit builds a new test instance per test, so each test
     * starts with it empty.
     */
    private final StringBuilder result = new StringBuilder();

    private LocationManager start() {
        LocationManager m = LocationManagerFactory.getBaiduLocationManager(RuntimeEnvironment.getApplication());
        m.setLocationCallback(new LocationCallback() {
            @Override
            public void locationSuccess(KDLocation location) {
                result.append(location.getLatitude()).append(',').append(location.getLongitude());
            }

            @Override
            public void locationFail(int locationType, String msg) {
                result.append("fail");
            }
        });
        m.startLocation();
        // The callback may come later than startLocation returns, so reading result before this
        // wait could see it empty.
        await(() -> result.length() > 0);
        return m;
    }

    /** The callers' manager reports the device's position and fills the address the pickers read. */
    @Test
    public void reportsDevicePositionAndAddress() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(android.location.LocationManager.GPS_PROVIDER);
        l.setLatitude(31.2);
        l.setLongitude(121.5);
        l.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(l);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "上海市浦东新区世纪大道1号");
        // The geocoder answers this one address for a lookup, and the test expects that line to
        // end up in the static mLocationAddress.
        shadowOf(com.amap.api.location.AMapLocationClient.geocoder(app)).setFromLocation(Collections.singletonList(a));

        LocationManager m = start();
        assertEquals("31.2,121.5", result.toString());
        assertEquals("上海市浦东新区世纪大道1号", BaiduLocationManager.mLocationAddress);
        // The manager is expected to stop on its own after one report.
        assertEquals(false, m.isStarted());
    }

    /** Without a position on the device the manager reports a failure and stops. */
    @Test
    public void noPositionFails() {
        // No permission is granted and no fix is simulated here, so the callback is expected to
        // take the locationFail branch.
        LocationManager m = start();
        assertEquals("fail", result.toString());
        assertEquals(false, m.isStarted());
    }
}
