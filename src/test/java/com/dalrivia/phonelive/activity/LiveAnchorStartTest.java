/*
 * Each test runs the app's real screens and HTTP calls on Robolectric against the local servers,
 * and waits with LiveFlow.await before asserting. startLive is the shared path from a fresh live
 * server to the started LiveAnchorActivity intent. Lives are counted by asking the server's live
 * list, and the @After hook clears the meeting state the tests leave.
 */
package com.dalrivia.phonelive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrivia.phonelive.LiveFlow;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.two.activity.GetReadyActivity;
import com.dalrivia.phonelive.bean.LiveBean;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.presenter.CheckLivePresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Starting a live as anchor: GetReadyActivity → conference → LiveAnchorActivity, live on the server, then closed. */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorStartTest {

    /**
     * Sends one list request per call and waits for it. It is called inside outer awaits, so each
     * poll is a full round trip.
     */
    private int livesOnServer() {
        final AtomicReference<String> list = new AtomicReference<>();
        HttpUtil.getLiving("", 1, 10, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The callback keeps only info[0], which holds the JSON whose "list" array is
                // counted.
                list.set(info[0]);
            }
        });
        LiveFlow.await(() -> list.get() != null);
        return com.alibaba.fastjson.JSON.parseObject(list.get()).getJSONArray("list").size();
    }

    private Intent startLive(String phone) {
        // The fresh server comes first so the count reflects only the lives this test opens.
        LiveFlow.freshServer();
        LiveFlow.signIn(phone, "主播甲");
        LiveFlow.becomeAnchor();
        GetReadyActivity ready = Robolectric.buildActivity(GetReadyActivity.class).setup().get();
        ((EditText) ready.findViewById(R.id.edit_title)).setText("晨会直播");
        ready.findViewById(R.id.btn_start_live).performClick();
        // The start is watched on the application rather than on the ready screen.
        LiveFlow.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails unless the start button led to LiveAnchorActivity. The intent is returned so tests
        // build the room with its extras.
        assertEquals(LiveAnchorActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @After
    public void leaveMeeting() {
        ConferenceService.getInstance().markMeetingDel(); // later tests start outside any meeting
    }

    @Test
    public void anchorStartsAndClosesALive() {
        Intent started = startLive("13800000301");
        LiveAnchorActivity room = Robolectric.buildActivity(LiveAnchorActivity.class, started).setup().get();
        // The poll is followed by an assert because await gives up silently.
        LiveFlow.await(() -> livesOnServer() == 1);
        assertEquals(1, livesOnServer());

        room.findViewById(R.id.btn_close).performClick();
        // Takes the confirm dialog shown by the close button and taps its button by its text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        LiveFlow.clickText(confirm.getWindow().getDecorView(), "确定");
        LiveFlow.await(() -> livesOnServer() == 0);
        assertEquals(0, livesOnServer());
    }

    @Test
    public void forcedOfflineClosesTheRoom() {
        LiveAnchorActivity room = Robolectric.buildActivity(LiveAnchorActivity.class, startLive("13800000303")).setup().get();
        // Sends the forced-offline broadcast action while the room is open.
        room.sendBroadcast(new Intent("com.dalrivia.phonelive.broadcastbestpractive.FORCE_OFFLINE"));
        // Waits for both the finish and the end of the meeting state, then asserts each one.
        LiveFlow.await(() -> room.isFinishing() && !ConferenceService.isInMeeting());
        assertTrue(room.isFinishing());
        assertFalse(ConferenceService.isInMeeting());
    }

    @Test
    public void coAnchorRoomShowsTheGiftButton() {
        Intent started = startLive("13800000302");
        // Roles are changed before the room is built, so its setup sees the members in that role.
        for (NetMeetingMember m : ConferenceService.getMembers()) m.setRoleId(3); // as invited by setFuBo
        LiveAnchorActivity room = Robolectric.buildActivity(LiveAnchorActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, room.findViewById(R.id.btn_gift).getVisibility());
    }

    /** Turning all-mute on from the function menu says it is on, and the menu then offers to lift it. */
    @Test
    public void allMuteTurnedOnFromTheMenuStaysOn() {
        // The home screen is built from the intent that sign-in started.
        Activity home = Robolectric.buildActivity(YTXMainActivity.class, LiveFlow.signIn("13800000304", "主播甲")).setup().get();
        LiveFlow.becomeAnchor();
        LiveBean live = new LiveBean();
        // The live is opened directly over HTTP rather than through GetReadyActivity, and its
        // confId and room type are put on the bean used to enter.
        live.setConfId(LiveFlow.openLive("晨会直播", "0", ""));
        live.setRoom_type("0");
        while (shadowOf(home).getNextStartedActivity() != null) ; // the home's own permission request
        CheckLivePresenter enter = new CheckLivePresenter(home);
        enter.setSelectLiveBean(live);
        // Entering goes through the presenter and starts the room from the home screen, so the
        // room's intent is read from home.
        enter.watchLive();
        LiveFlow.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        LiveAnchorActivity room = Robolectric.buildActivity(LiveAnchorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // A filled room number shows that the room info has been read.
        LiveFlow.await(() -> ((TextView) room.findViewById(R.id.room_num)).getText().length() > 0);
        // the tap must follow the room's own first mode request, sent once the room info is read
        LiveFlow.await(() -> ShadowToast.showedToast("房间信息被修改"));

        // Opens the function menu, then taps the all-mute entry in the popup it shows.
        room.findViewById(R.id.btn_function).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_banned).performClick();
        LiveFlow.await(() -> "已成功禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已成功禁言", ShadowToast.getTextOfLatestToast());
        // Reopening the menu shows a new popup, and the latest one must now offer the lift-mute
        // entry.
        room.findViewById(R.id.btn_function).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_pop_jcbanned).getVisibility());
    }
}
