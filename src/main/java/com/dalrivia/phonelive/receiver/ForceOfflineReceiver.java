/*
 * Turns any broadcast it receives into a DupLogin event on the default EventBus, so that event's
 * subscribers can react.
 */
package com.dalrivia.phonelive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrivia.phonelive.event.DupLogin;

import org.greenrobot.eventbus.EventBus;

public class ForceOfflineReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new DupLogin());
    }
}
