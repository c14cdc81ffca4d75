/*
 * Static steps that drive the app's own activities and HTTP calls against the local
 * ReplacementServer. A test typically calls freshServer, then signIn, then becomeAnchor, then
 * openLive. uid and user read the AppConfig state that sign-in leaves behind. await is how every
 * step waits for an asynchronous answer.
 */
package com.dalrivia.phonelive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrivia.phonelive.activity.HaierMainActivity;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpCallback3;
import com.dalrivia.phonelive.http.HttpUtil;
import com.yuntongxun.plugin.common.ui.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.LiveServer;
import server.ReplacementServer;

/** Steps the live tests share: sign in the way HaierMainActivity does, become anchor, open a live on the server. */
public final class LiveFlow {

    /**
     * Only static members, so it is never created.
     */
    private LiveFlow() {
    }

    /**
     * Checks the condition before each round, and runs at most 300 rounds of a 20 ms sleep plus
     * idling the main looper, at least about 6 s in all. If time runs out it returns without
     * failing, so the caller's own assert reports the failure.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling runs work posted to the main thread, such as response callbacks, which would
            // otherwise never run in the test.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Puts an empty live server on the route, so a test sees only the lives it opens. */
    public static LiveServer freshServer() {
        LiveServer live = new LiveServer();
        ReplacementServer.start().route("/live", live);
        return live;
    }

    /** Signs in through HaierMainActivity (phone and name extras) and returns the started home screen. */
    public static Intent signIn(String phone, String name) {
        ReplacementServer.start();
        // The permissions are granted before the activity is built, so its setup already sees them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionActivity.needPermissionsInit);
        // HSIAccount is "a" plus the phone from index 7 on: "13800000301" gives "a0301". A phone
        // shorter than 7 characters throws.
        final HaierMainActivity a = Robolectric.buildActivity(HaierMainActivity.class,
                new Intent().putExtra("phone", phone).putExtra("name", name).putExtra("HSIAccount", "a" + phone.substring(7)))
                .setup().get();
        // peek waits without consuming the intent, and the following get then takes it from the
        // queue.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    public static String uid() {
        // Meaningful only after signIn, since it reads the shared AppConfig singleton.
        return AppConfig.getInstance().getUid();
    }

    public static void becomeAnchor() {
        final AtomicReference<Integer> code = new AtomicReference<>();
        // The request is sent with fixed identity values, and the result code is stored but not
        // checked.
        HttpUtil.submitAuth("张三", "13800000000", "11010519491231002X", new HttpCallback() {
            @Override
            public void onSuccess(int c, String msg, String[] info) {
                code.set(c);
            }
        });
        await(() -> code.get() != null);
    }

    /** Creates a live (createLive) and starts it (startLive) as the signed-in anchor; returns its confId. */
    public static String openLive(String title, String roomType, String password) {
        final AtomicReference<String> confId = new AtomicReference<>();
        HttpUtil.startLive("", uid(), title, "", roomType, "", password, "", "", "", 0, new HttpCallback3() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // confId is read from the JSON object in the response's info string.
                confId.set(JSON.parseObject(info).getString("confId"));
            }
        });
        await(() -> confId.get() != null);
        final AtomicReference<Integer> started = new AtomicReference<>();
        // The second request needs the confId from the first, so it is sent only after that wait.
        HttpUtil.createRoom(uid(), confId.get(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                started.set(code);
            }
        });
        await(() -> started.get() != null);
        return confId.get();
    }

    public static UserBean user() {
        return AppConfig.getInstance().getUserBean();
    }

    /** Clicks the first view under root whose text is the given text. */
    public static boolean clickText(View root, String text) {
        // Matches the whole text exactly and searches depth-first in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // A match whose performClick returns false does not stop the search, so a later
                // view with the same text can still be clicked.
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
