/*
 * Drives the live home with Robolectric-built screens against a LiveServer that LiveFlow prepares.
 * Each test signs users in, sometimes makes one an anchor who opens lives, then builds the home,
 * login or search screen and checks what it shows. LiveFlow.await runs before each assertion on
 * later-arriving data, and its condition mirrors the value asserted right after it. Tests that
 * count list rows first call LiveFlow.freshServer().
 */
package com.dalrivia.phonelive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.LiveFlow;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.two.activity.CeshiLoginActivity;
import com.dalrivia.phonelive.custom.RefreshLayout;
import com.yuntongxun.plugin.common.AppMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.LiveServer;

/** Live sign-in, home list, search and maintenance notice. */
@RunWith(RobolectricTestRunner.class)
public class LiveHomeTest {

    @Test
    public void signInLandsOnHomeWithTheLiveListAndTheMaintenanceNotice() {
        LiveServer server = LiveFlow.freshServer();
        // The maintenance switch and tips are set on the server before anyone signs in, so the
        // home built below has the notice to show.
        server.maintainSwitch = "1";
        server.maintainTips = "今晚22点维护";
        // The anchor opens exactly one live, which is why the viewer's list is expected to hold a
        // single row.
        LiveFlow.signIn("13800000101", "主播甲");
        LiveFlow.becomeAnchor();
        LiveFlow.openLive("设备讲解", "0", "");
        // The home is built from the Intent this second sign-in returns, so it belongs to the
        // viewer rather than to the anchor.
        Intent home = LiveFlow.signIn("13800000102", "观众乙");
        assertEquals(YTXMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("观众乙", AppConfig.getInstance().getUser_nicename());

        final YTXMainActivity main = Robolectric.buildActivity(YTXMainActivity.class, home).setup().get();
        // getAdapter is null-checked first because the list can have no adapter before its first
        // load. The count of 1 is asserted only once at least one row is present.
        LiveFlow.await(() -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The notice is searched for only once a dialog exists, and its exact tips text must match
        // exactly one view in that dialog's decor view.
        LiveFlow.await(() -> ShadowDialog.getLatestDialog() != null);
        ArrayList<View> tips = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(tips, "今晚22点维护", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tips.size());
    }

    @Test
    public void testLoginScreenSignsInToTheLiveHome() {
        AppMgr.setPluginUser(null); // a new user: none that an earlier test signed in is connected again
        CeshiLoginActivity login = Robolectric.buildActivity(CeshiLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("u9");
        ((EditText) login.findViewById(R.id.et_name)).setText("测试");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing marks the end of sign-in. The home it started is then read
        // from the application's shadow, where Robolectric records started activities.
        LiveFlow.await(login::isFinishing);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YTXMainActivity.class.getName(), home.getComponent().getClassName());
        // The account typed into et_account must come through unchanged as the userid extra.
        assertEquals("u9", home.getStringExtra("userid"));
        assertNull(ShadowToast.getLatestToast()); // no failure while it connects
    }

    @Test
    public void forcedOfflineClosesTheHome() {
        YTXMainActivity main = Robolectric.buildActivity(YTXMainActivity.class, LiveFlow.signIn("13800000105", "观众戊")).setup().get();
        // The action string must match the one the home listens for exactly, and the home is
        // expected to finish on receiving it.
        main.sendBroadcast(new Intent("com.dalrivia.phonelive.broadcastbestpractive.FORCE_OFFLINE"));
        LiveFlow.await(main::isFinishing);
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchFindsLivesByKeyword() {
        LiveFlow.freshServer();
        LiveFlow.signIn("13800000103", "主播丙");
        LiveFlow.becomeAnchor();
        // Of the two titles, only the first contains the search key 机床, so the search should
        // return one row.
        LiveFlow.openLive("机床保养", "0", "");
        LiveFlow.openLive("冰箱售后", "0", "");
        LiveFlow.signIn("13800000104", "观众丁");

        // The key extra serves both as the search term and, as checked below, as the text of the
        // title view.
        final YTXSearchActivity search = Robolectric.buildActivity(YTXSearchActivity.class,
                new Intent().putExtra("key", "机床")).setup().get();
        LiveFlow.await(() -> {
            RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerView);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("机床", ((android.widget.TextView) search.findViewById(R.id.title)).getText().toString());
    }

    /** Pulling the home list up when the server has no further page adds no rows and shows no empty notice. */
    @Test
    public void pullingUpPastTheLastPageAddsNoRows() {
        LiveFlow.freshServer();
        Intent home = LiveFlow.signIn("13800000106", "主播己");
        LiveFlow.becomeAnchor();
        // Two lives make the first page exactly two rows, and the gesture starts only after the
        // list shows both.
        LiveFlow.openLive("设备讲解", "0", "");
        LiveFlow.openLive("新品发布", "0", "");
        final YTXMainActivity main = Robolectric.buildActivity(YTXMainActivity.class, home).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        LiveFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        final RefreshLayout pull = (RefreshLayout) main.findViewById(R.id.refreshLayout);
        // This is an upward drag on the refresh layout from y=800 to y=200, 600 pixels. The event
        // times 0, 10 and 20 ms keep the down, move and up events in order.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 800, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
        // The assertions run once the layout has left its refreshing state. The count must still
        // be 2, and the empty notice no_zhubo must stay GONE.
        LiveFlow.await(() -> !pull.isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.no_zhubo).getVisibility());
    }
}
