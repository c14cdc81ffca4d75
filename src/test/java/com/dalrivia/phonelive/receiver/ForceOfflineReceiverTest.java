package com.dalrivia.phonelive.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dalrivia.phonelive.event.DupLogin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Forced offline: the broadcast the IM layer sends on a duplicate login reaches EventBus as DupLogin. */
@RunWith(RobolectricTestRunner.class)
public class ForceOfflineReceiverTest {

    private int dupLogins;

    @Subscribe
    public void onDupLogin(DupLogin e) {
        dupLogins++;
    }

    @Test
    public void forceOfflineBroadcastPostsDupLogin() {
        EventBus.getDefault().register(this);
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent("com.dalrivia.phonelive.broadcastbestpractive.FORCE_OFFLINE"));
            ShadowLooper.idleMainLooper();
            assertEquals(1, dupLogins);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
