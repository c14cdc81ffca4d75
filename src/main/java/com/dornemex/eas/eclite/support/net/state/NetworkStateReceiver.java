package com.dornemex.eas.eclite.support.net.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps whether the device is online; before a connectivity broadcast has come it asks the
 * connectivity service, and before the app context is registered it takes the device as online.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static Boolean available;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        available = query(ctx);
    }

    public static boolean isNetworkAvailable() {
        if (available != null) {
            return available;
        }
        Context ctx = com.dornemex.eas.eclite.ui.utils.AndroidUtils.appCtx();
        return ctx == null || query(ctx);
    }

    private static boolean query(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
