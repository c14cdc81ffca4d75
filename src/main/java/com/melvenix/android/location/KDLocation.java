/*
 * A Location with provider name "kd" and no extra fields.
 */
package com.melvenix.android.location;

import android.location.Location;

/**
 * 定位结果（经纬度已按 LocationManagerFactory 的偏移校正）
 */
public class KDLocation extends Location {

    public KDLocation() {
        super("kd");
    }
}
