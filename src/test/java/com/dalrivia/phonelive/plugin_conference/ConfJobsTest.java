/*
 * Runs the conference plugin's jobs under Robolectric. A user logs in through SDKCoreHelper, and
 * then screens such as YHCJoinConfActivity, YHCReserConfActivity, YHCConfDetailActivity and
 * ConfMembersActivity are built and clicked. Results are checked through ECDevice's conference
 * manager, ConferenceService, toasts, notifications and the intents started from the application.
 * Robolectric only records started screens as intents, so each test builds the next screen from
 * that intent itself. Each step whose outcome comes through a callback is followed by idle()
 * before the outcome is read. setUp calls ECDevice.unInitial and ConferenceService's
 * markMeetingDel before every test.
 */
package com.dalrivia.phonelive.plugin_conference;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalrivia.phonelive.activity.LiveAnchorActivity;
import com.dalrivia.phonelive.plugin_conference.bean.ConferenceSort;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfInfo;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.view.activity.ConfMembersActivity;
import com.dalrivia.phonelive.plugin_conference.view.activity.YHCConfDetailActivity;
import com.dalrivia.phonelive.plugin_conference.view.activity.YHCJoinConfActivity;
import com.dalrivia.phonelive.plugin_conference.view.activity.YHCReserConfActivity;
import com.dalrivia.phonelive.plugin_conference.view.fragment.YHCHistoryListFragment;
import com.dalrivia.phonelive.plugin_conference.view.port.IConferenceView;
import com.dalrivia.phonelive.plugin_conference.view.ui.PickerView;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.PluginUser;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conference jobs, run through the plugin as the app's AppContext joins it, the SDK stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class ConfJobsTest {
    /**
     * The application provides the permissions, the ANDROID_ID setting, the record of started
     * intents and the notification service for every test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Camera, audio, storage and audio-settings permissions are granted up front, so the
        // screens find them granted without any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        ECDevice.unInitial(); // a fresh SDK stand-in for each test
        ConferenceService.getInstance().markMeetingDel();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, which is where the tests expect callbacks and
        // started activities to appear.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String id, String name) {
        // The phone is "1380000" followed by the id, for example "1380000u1" for u1, and the app
        // key is the fixed "key".
        SDKCoreHelper.login(new PluginUser.UserBuilder(id, name).setAppKey("key").setPhone("1380000" + id).build());
        idle();
    }

    /** What the running screen (LiveAnchorActivity) does on create: hands itself to the service. */
    private static void runningScreenCreates(String name) {
        // A dynamic proxy implements IConferenceView by answering false for boolean methods, 0 for
        // int methods and null for everything else. The primitive answers are needed because a
        // proxy returning null for a boolean or int method throws a NullPointerException on
        // unboxing. Void methods accept the null.
        IConferenceView ui = (IConferenceView) Proxy.newProxyInstance(IConferenceView.class.getClassLoader(),
                new Class[]{IConferenceView.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false
                        : m.getReturnType() == int.class ? 0 : null);
        ConferenceService.onUICreate(ui, name, false);
        idle();
    }

    private static int state(String account) {
        // A one-element array lets the lambda write the result. It stays -1 when the account is
        // not in the member list, which the removal check relies on. It is read only after idle()
        // has let the callback run.
        final int[] s = {-1};
        ECDevice.getECConferenceManager().getMemberListOfConference(ConferenceService.getInstance().mMeetingNo, null, (e, list) -> {
            for (ECConferenceMemberInfo m : list) {
                if (m.getMember().getAccountId().equals(account)) s[0] = m.getState();
            }
        });
        idle();
        return s[0];
    }

    /** u1 reserves a conference through the reservation screen; returns the detail screen's intent. */
    private Intent reserve(String theme) {
        // A reservation screen is built with no intent, given only a theme and submitted. The next
        // started intent must open the detail screen.
        YHCReserConfActivity reser = Robolectric.buildActivity(YHCReserConfActivity.class).setup().get();
        ((EditText) reser.findViewById(R.id.theme_tv)).setText(theme);
        reser.findViewById(R.id.conf_reser).performClick();
        idle();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(YHCConfDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    @Test
    public void visitorJoinsAConferenceById() {
        login("u1", "Alice");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-7");
        final String[] id = new String[1];
        // Only the conference id from the callback is kept. It is read after idle(), once the
        // callback has run.
        ECDevice.getECConferenceManager().createConference(new ECConferenceInfo(), 0, 0, "", "", "", 30, 0, 0, 0, 0, 1, 0,
                (ECError e, ECConferenceInfo c) -> id[0] = c.getConferenceId());
        idle();
        // IS_VISTOR set to true makes this a visitor join. The name typed in ytx_join_conf_name
        // must reach the running screen's intent as confrunningactivity_join_name, and the
        // service's mMeetingNo must equal the id joined.
        Intent start = new Intent(app, YHCJoinConfActivity.class).putExtra("ConferenceId", id[0])
                .putExtra(YHCJoinConfActivity.IS_VISTOR, true);
        YHCJoinConfActivity join = Robolectric.buildActivity(YHCJoinConfActivity.class, start).setup().get();
        ((EditText) join.findViewById(R.id.ytx_join_conf_name)).setText("Guest");
        join.findViewById(R.id.ytx_join_conf_enter).performClick();
        idle();
        Intent running = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveAnchorActivity.class.getName(), running.getComponent().getClassName());
        assertEquals("Guest", running.getStringExtra("confrunningactivity_join_name"));
        assertEquals(id[0], ConferenceService.getInstance().mMeetingNo);
    }

    @Test
    public void wrongIdIsAnsweredWithTheAppsMessage() {
        login("u1", "Alice");
        // This id was never created with the freshly reset SDK, so the join must show
        // yh_str_id_error prefixed with "✖ " and start no screen.
        Intent start = new Intent(app, YHCJoinConfActivity.class).putExtra("ConferenceId", "99999999");
        YHCJoinConfActivity join = Robolectric.buildActivity(YHCJoinConfActivity.class, start).setup().get();
        join.findViewById(R.id.ytx_join_conf_enter).performClick();
        idle();
        assertEquals("✖ " + app.getString(R.string.yh_str_id_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** u1 starts a conference by name; the running screen opens (from the Application, as a new task) and u1 is in it. */
    private void start(String name) {
        login("u1", "Alice");
        YHCConfInfo info = new YHCConfInfo();
        info.setConfName(name);
        // The next started intent must be the running screen with FLAG_ACTIVITY_NEW_TASK set and
        // confrunning_is_conf_create true.
        YHCConferenceMgr.getManager().startConference(info);
        Intent running = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveAnchorActivity.class.getName(), running.getComponent().getClassName());
        assertTrue((running.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(running.getBooleanExtra("confrunning_is_conf_create", false));
        // Robolectric does not launch the recorded intent, so the running screen's create step is
        // performed by hand to give ConferenceService a view.
        runningScreenCreates(name);
    }

    @Test
    public void runningConferenceHoldsSelfWhoMutesAndUnmutes() {
        start("周会");
        // state is read as a set of bits. u1's state must have 256 set, bit 64 must be clear after
        // MuteVoice(false) and set again after MuteVoice(true). For example, 320 has both 256 and
        // 64 set. The MuteVoice callbacks ignore their code.
        assertTrue((state("u1") & 256) != 0);
        assertEquals("u1", ConferenceService.self().getAccount());
        ConferenceService.MuteVoice(false, code -> { });
        idle();
        assertEquals(0, state("u1") & 64);
        ConferenceService.MuteVoice(true, code -> { });
        idle();
        assertTrue((state("u1") & 64) != 0);
    }

    @Test
    public void membersScreenInvitesUnmutesAllAndKicks() {
        start("周会");
        NetMeetingMember bob = new NetMeetingMember();
        bob.setAccount("u2");
        bob.setNickName("Bob");
        // One member is invited, as the picker would return it, and u2's state must then equal
        // 1024 exactly, not merely contain that bit.
        ConferenceService.inviteMembers(java.util.Collections.singletonList(bob)); // the picker's result
        idle();
        assertEquals(1024, state("u2"));
        // conf_members_close_all_mute is clicked on a freshly built members screen. Afterwards
        // u1's state must have bit 64 set.
        Robolectric.buildActivity(ConfMembersActivity.class).setup().get()
                .findViewById(R.id.conf_members_close_all_mute).performClick(); // 解除全体静音
        idle();
        assertTrue((state("u1") & 64) != 0);
        // getMemberUser finds the invited member by account. After removal, u2 is missing from the
        // list, so state returns its starting -1.
        ConferenceService.removeMember(ConferenceService.getMemberUser("u2")); // 踢出
        idle();
        assertEquals(-1, state("u2"));
    }

    @Test
    public void reserveShowEditAndCancel() {
        login("u1", "Alice");
        Intent detailIntent = reserve("评审会");
        YHCConfDetailActivity detail = Robolectric.buildActivity(YHCConfDetailActivity.class, detailIntent).setup().get();
        idle();
        assertEquals("评审会", ((android.widget.TextView) detail.findViewById(R.id.conf_detail_theme)).getText().toString());
        detail.findViewById(R.id.conf_detail_edit).performClick();
        // The edit click starts the edit screen, and the same editIntent is used again below to
        // build a second edit screen for the cancel.
        Intent editIntent = shadowOf(app).getNextStartedActivity();
        YHCReserConfActivity edit = Robolectric.buildActivity(YHCReserConfActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.theme_tv)).setText("评审会二");
        edit.findViewById(R.id.conf_reser).performClick();
        idle();
        // The conference id comes from the detail intent's extra, and the manager is asked for
        // that conference's current name.
        String confId = detailIntent.getStringExtra("newConfDetailActivity_conference_id");
        final String[] name = new String[1];
        ECDevice.getECConferenceManager().getConference(confId, (e, c) -> name[0] = c.getConfName());
        idle();
        assertEquals("评审会二", name[0]);
        edit = Robolectric.buildActivity(YHCReserConfActivity.class, editIntent).setup().get();
        // text_right followed by the alert's positive button cancels the reservation.
        // getConference must then report error code 814006 in its callback.
        edit.findViewById(R.id.text_right).performClick(); // cancel the reservation
        ((RXAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        final int[] code = new int[1];
        ECDevice.getECConferenceManager().getConference(confId, (e, c) -> code[0] = e.errorCode);
        idle();
        assertEquals(814006, code[0]);
    }

    @Test
    public void movedReservationIsNotified() {
        login("u1", "Alice");
        Intent detailIntent = reserve("评审会");
        Robolectric.buildActivity(YHCConfDetailActivity.class, detailIntent).setup().get().findViewById(R.id.conf_detail_edit).performClick();
        idle();
        YHCReserConfActivity edit = Robolectric.buildActivity(YHCReserConfActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.time_view).performClick();
        // The picker is reached by position. The content view's first child is the picker layout,
        // the first child of its second child is a PickerView set to index 1, and the second child
        // of its first child is the confirm button. Any change to that order breaks these indexes.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((PickerView) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setSelected(1); // the next day
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick(); // 确定
        edit.findViewById(R.id.conf_reser).performClick();
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The change must post notification id 1 with the title 会议时间已变更.
        assertEquals("会议时间已变更", shadowOf(shadowOf(nm).getNotification(1)).getContentTitle().toString());
    }

    /** A reservation is made with the duration picked in the duration dialog. */
    @Test
    public void reservationKeepsThePickedDuration() {
        login("u1", "Alice");
        YHCReserConfActivity reser = Robolectric.buildActivity(YHCReserConfActivity.class).setup().get();
        ((EditText) reser.findViewById(R.id.theme_tv)).setText("评审会");
        reser.findViewById(R.id.duration_tv).performClick();
        // After hourPv is set to index 1, an ACTION_UP is sent so the picker takes that as the
        // chosen value. tv_select then confirms, and the saved duration is expected to be 60, one
        // hour counted in minutes.
        PickerView hours = (PickerView) ShadowDialog.getLatestDialog().findViewById(R.id.hourPv);
        hours.setSelected(1);
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)); // lets go on 1 hour
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick(); // 确定
        reser.findViewById(R.id.conf_reser).performClick();
        idle();
        String confId = shadowOf(app).getNextStartedActivity().getStringExtra("newConfDetailActivity_conference_id");
        final ECConferenceInfo[] conf = new ECConferenceInfo[1];
        ECDevice.getECConferenceManager().getConference(confId, (e, c) -> conf[0] = c);
        idle();
        assertEquals("评审会", conf[0].getConfName());
        assertEquals(60, conf[0].getDuration());
    }

    @Test
    public void cancelledConferenceIsNotifiedAndListedInHistory() {
        login("u1", "Alice");
        ECConferenceInfo conf = new ECConferenceInfo();
        conf.setConferenceId(reserve("旧会").getStringExtra("newConfDetailActivity_conference_id"));
        // The delete callback does nothing. Notification id 1's contentIntent must carry the
        // cancelled id, and a detail screen built from that intent must not finish itself.
        ECDevice.getECConferenceManager().deleteConference(conf, e -> { }); // SDK sends the delete notification
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(conf.getConferenceId(), open.getStringExtra("newConfDetailActivity_conference_id"));
        assertFalse(Robolectric.buildActivity(YHCConfDetailActivity.class, open).setup().get().isFinishing());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        YHCHistoryListFragment history = new YHCHistoryListFragment();
        // The fragment is attached with commitNow before the hint turns true, so its view exists
        // when the visible hint and the following idle() let it load the list.
        history.setUserVisibleHint(false); // as a pager host adds a page, then shows it
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        history.setUserVisibleHint(true);
        idle();
        RecyclerView list = host.findViewById(R.id.ytx_conference_list);
        // The adapter's first data item must be a ConferenceSort titled 今天 that holds a single
        // conference.
        ConferenceSort today = (ConferenceSort) ((ConfBaseQuickAdapter) list.getAdapter()).getData().get(0);
        assertEquals("今天", today.title);
        assertEquals(1, today.getSubItems().size());
    }
}
