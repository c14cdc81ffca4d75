/*
 * Drives CheckLivePresenter against a running home activity. LiveFlow signs users in and opens
 * live rooms, and watch() builds the home screen as a viewer and asks the presenter to watch a
 * given room. The tests read the outcome from the latest dialog, toast or started activity. The
 * last test fakes an ongoing live by writing ConferenceService's meeting number and duration, and
 * restores them afterwards.
 */
package com.dalrivia.phonelive.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalrivia.phonelive.LiveFlow;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.LiveAnchorActivity;
import com.dalrivia.phonelive.activity.YTXMainActivity;
import com.dalrivia.phonelive.bean.LiveBean;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** CheckLivePresenter's branches as the home list calls it: room password, open room, already in a live. */
@RunWith(RobolectricTestRunner.class)
public class CheckLivePresenterTest {

    /**
     * Holds the home screen from the latest watch() call; each call replaces it.
     */
    private Activity home;

    private void watch(String phone, String confId, String roomType) {
        home = Robolectric.buildActivity(YTXMainActivity.class, LiveFlow.signIn(phone, "观众")).setup().get();
        while (shadowOf(home).getNextStartedActivity() != null) ; // the home's own permission request
        LiveBean bean = new LiveBean();
        bean.setConfId(confId);
        // Room type "1" marks the password room and "0" the open room, matching the type each room
        // was opened with.
        bean.setRoom_type(roomType);
        CheckLivePresenter p = new CheckLivePresenter(home);
        p.setSelectLiveBean(bean);
        p.watchLive();
    }

    /**
     * Walks the view tree recursively and sets the text of every EditText it finds, so the
     * dialog's input is filled without knowing its id.
     */
    private static void type(View v, String text) {
        if (v instanceof EditText) ((EditText) v).setText(text);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) type(((ViewGroup) v).getChildAt(i), text);
    }

    /**
     * Fills the field, clicks the button by its label, then idles the main looper so posted work
     * and toasts run before the latest toast is read.
     */
    private String confirm(Dialog ask, String password) {
        type(ask.getWindow().getDecorView(), password);
        LiveFlow.clickText(ask.getWindow().getDecorView(), "确定");
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void roomPasswordMustBeFourCharsAndRight() {
        LiveFlow.signIn("13800000301", "主播甲");
        LiveFlow.becomeAnchor();
        String confId = LiveFlow.openLive("密码房", "1", "1234");
        watch("13800000302", confId, "1");
        Dialog ask = ShadowDialog.getLatestDialog();
        // Empty input and two-character input are each rejected with their own message, and the
        // dialog stays open for another try.
        assertEquals(home.getString(R.string.please_input_password), confirm(ask, ""));
        assertEquals(home.getString(R.string.password_length), confirm(ask, "12"));
        assertTrue(ask.isShowing());
        // A wrong four-character password passes the length check. The rejection arrives later,
        // hence the wait for the toast, and no room is started.
        confirm(ask, "4321");
        LiveFlow.await(() -> "✖ 房间密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("✖ 房间密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void openRoomJoinsWithoutAPassword() {
        LiveFlow.signIn("13800000303", "主播乙");
        LiveFlow.becomeAnchor();
        String confId = LiveFlow.openLive("公开房", "0", "");
        watch("13800000304", confId, "0");
        // No password is asked for. The room activity starts after an asynchronous step and
        // carries the room id and an empty password.
        LiveFlow.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveAnchorActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(confId, room.getStringExtra("confId"));
        assertEquals("", room.getStringExtra("password"));
    }

    @Test
    public void whileInALiveOnlyYourOwnRoomReopens() {
        ConferenceService conf = ConferenceService.getInstance();
        // A meeting number plus a start time makes the app behave as if a live is in progress.
        conf.mMeetingNo = "600001";
        conf.mDuration = System.currentTimeMillis();
        try {
            // Another room is refused with a toast, while the same room reopens in the
            // minimized-window mode.
            watch("13800000305", "600002", "1");
            assertEquals("✖ 您正在直播，请返回直播间", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
            watch("13800000305", "600001", "1");
            Intent room = shadowOf(home).getNextStartedActivity();
            assertEquals(LiveAnchorActivity.class.getName(), room.getComponent().getClassName());
            assertTrue(room.getBooleanExtra("confrunningactivity_is_min_win", false));
        } finally {
            conf.mMeetingNo = null;
            conf.mDuration = -1;
        }
    }
}
