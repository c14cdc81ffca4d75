package com.melvenix.android.util;

import android.content.Context;
import android.provider.Settings;

/** Facts of this device. */
public class DeviceTool {

    /** The device's Android id ("" when it has none). */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
