/*
 * Adds no behavior; construction and every call go to GaodeLocationManager.
 */
package com.melvenix.android.location;

import android.content.Context;

/**
 * 各界面取得的定位管理器。项目中没有百度定位的实现，这里就是高德定位（GaodeLocationManager），
 * 定位到的地址也写在同一个 mLocationAddress 上
 */
public class BaiduLocationManager extends GaodeLocationManager {

    public BaiduLocationManager(Context context) {
        super(context);
    }
}
