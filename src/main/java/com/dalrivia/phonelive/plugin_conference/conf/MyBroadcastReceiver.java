/*
 * Restarts the ringing feedback to match the phone's new ringer mode each time a
 * ringer-mode-changed broadcast arrives. The sound and vibration themselves are driven through
 * SoundPoolUtils.
 */
package com.dalrivia.phonelive.plugin_conference.conf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class MyBroadcastReceiver extends BroadcastReceiver {
    private static MyBroadcastReceiver myBroadcastRecriver;
    public static final String TAG = "MyBroadcastReceiver";


    /**
     * Created lazily on first use. Synchronized so concurrent first calls still share one
     * instance.
     */
    public static synchronized MyBroadcastReceiver getInstance() {
        if(myBroadcastRecriver == null) {
            myBroadcastRecriver = new MyBroadcastReceiver();
        }
        return myBroadcastRecriver; 
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int ringMode = am.getRingerMode();
            // Both outputs are stopped first so a mode change never leaves the old sound or
            // vibration running. Normal mode then restarts both, vibrate mode restarts only
            // vibration, and silent leaves both off.
            SoundPoolUtils.stopAlarm();
            SoundPoolUtils.stopViberate();
            switch (ringMode) {
                case AudioManager.RINGER_MODE_NORMAL://普通
                    SoundPoolUtils.startAlarm(context);
                    SoundPoolUtils.startVibrate(context);
                    break;
                case AudioManager.RINGER_MODE_SILENT://静音
                    SoundPoolUtils.stopAlarm();
                    SoundPoolUtils.stopViberate();
                    break;
                case AudioManager.RINGER_MODE_VIBRATE://震动
                    SoundPoolUtils.startVibrate(context);
                    break;
                default:
                    break;
            }
        }
    }

}
