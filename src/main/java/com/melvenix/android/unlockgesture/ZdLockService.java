/*
 * While this service runs, clears the lock-in-duration flag each time the screen turns off; the
 * unlock screen sets that flag again on a correct password. The receiver is registered in onCreate
 * and removed in onDestroy. The static helpers start and stop the service.
 */
package com.melvenix.android.unlockgesture;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.melvenix.android.data.prefs.AppPrefs;

/**
 * 手势锁：运行期间屏幕一关就记为离开超时，回到应用时要用手势解锁
 */
public class ZdLockService extends Service {

    public static void startService(Context context) {
        context.startService(new Intent(context, ZdLockService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, ZdLockService.class));
    }

    private final BroadcastReceiver screenOff = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppPrefs.setIslockinduration(false);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_SCREEN_OFF is only delivered to receivers registered at runtime, so it is
        // registered here rather than in the manifest.
        registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOff);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: binding returns no interface.
        return null;
    }
}
