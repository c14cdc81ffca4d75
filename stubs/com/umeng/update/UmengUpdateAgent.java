// Stand-in for the Umeng update SDK (not served by any registry; an app-store service): keeps the channel and
// delta setting; update() finds no update, since the app's own CheckNewVersion does the real version check.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static String channel;
    private static boolean deltaUpdate = true;

    public static void setChannel(String c) {
        channel = c;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }

    public static void update(Context context) {
        // no Umeng update service here: nothing to offer
    }
}
