package com.dalrivia.phonelive.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.dalrivia.phonelive.AppConfig;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.dalrivia.phonelive.bean.UserBean;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds where the device is and keeps the city on the logged-in user (shown as the live room's city).
 */
public class LocationUtil {

    private static final LocationUtil sInstance = new LocationUtil();

    public static LocationUtil getInstance() {
        return sInstance;
    }

    /** Uses the last location the system knows (network or GPS); does nothing without the location permission. */
    public void startLocation() {
        Context context = YHCApplicationContext.getContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location location = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (location == null || l.getTime() > location.getTime())) {
                    location = l;
                }
            }
        } catch (SecurityException e) {
            return;
        }
        UserBean user = AppConfig.getInstance().getUserBean();
        if (location == null || user == null || !Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                user.setCity(addresses.get(0).getLocality());
            }
        } catch (IOException e) {
            L.e("LocationUtil", "no address: " + e);
        }
    }
}
