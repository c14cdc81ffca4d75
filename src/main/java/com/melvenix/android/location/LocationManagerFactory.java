/*
 * Static factory that hands out Baidu or AMap implementations of LocationManager and holds the
 * coordinate offsets GDLocationToKDLocation subtracts from AMap fixes, both starting at zero.
 */
package com.melvenix.android.location;

import android.content.Context;

public class LocationManagerFactory {

    public static double latOffset = -0.0;
    public static double lonOffset = 0.0;

    private LocationManagerFactory() {

    }

    public static LocationManager getBaiduLocationManager(Context context) {
        LocationManager baiduLocationManger = new BaiduLocationManager(context);
        return baiduLocationManger;
    }

    public static LocationManager getGaodeLoactionManager(Context context) {
        LocationManager gaodeLocationManger = new GaodeLocationManager(context);
        return gaodeLocationManger;
    }
}
