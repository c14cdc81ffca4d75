/*
 * Robolectric tests of the meeting screens and the voice meeting, run end to end against
 * ReplacementServer after a sign-in in setUp. The helpers open activities and wait for the intent
 * a screen starts (next). child fills child screens and feeds their results back, pick clicks
 * dialog rows by their text, and group and callStatus go to the server through HttpRemoter
 * directly. Voice meetings are started through VoiceMeetingManager2, and the alarm armed for a
 * lone participant is found and fired through the alarm manager's shadow. Robolectric does not
 * route results between built activities, so each child result is handed back with receiveResult.
 */
package com.melvenix.android.ui.activity;

import static com.melvenix.android.McoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.message.GroupInfoRequest;
import com.dornemex.eas.eclite.message.GroupInfoResponse;
import com.dornemex.eas.eclite.message.PartakeUsersRequest;
import com.dornemex.eas.eclite.message.DelMessageResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.service.AgoraService;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvenix.android.domain.KdDirOrFile;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.agvoice.AgoraVoiceActivity;
import com.melvenix.android.ui.agvoice.VoiceMeetingManager2;
import com.melvenix.android.ui.model.ConferenceNoticeModel;
import com.melvenix.client.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import server.ReplacementServer;

/** Meetings: schedule and list, a free room's voice meeting, history and minutes, the voice meeting's end. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    @Before
    public void setUp() {
        ReplacementServer.start();
        AttendanceJobsTest.signIn();
        // The voice channel comes from a shared instance, so any channel a previous test left
        // joined is left here.
        Agora.getInstance().channelLeave();
        // Drains every queued activity start, so next() in the tests sees only intents started
        // after setUp.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the sign-in's start of the home screen is not ours
        }
    }

    private static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Waits until the activity starts another one and takes that intent off the queue. On timeout,
     * the error carries the latest toast, so the failure shows what the screen reported.
     */
    private static Intent next(Activity a) {
        try {
            await(() -> shadowOf(a).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            throw new AssertionError("nothing started; toast " + toast());
        }
        return shadowOf(a).getNextStartedActivity();
    }

    /** Sets the meeting on the form to tomorrow 10:00 to 11:00 through its date and time dialogs. */
    private static void pickTomorrowTenToEleven(MettingnoticeActivity notice) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        notice.findViewById(R.id.star_time).performClick();
        AlertDialog d = alert();
        ((DatePicker) d.findViewById(R.id.datepicker)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        TimePicker t = d.findViewById(R.id.timepicker);
        // Setting 9 and then 10 makes the last call a real change, whatever hour the picker
        // started at, so a time-changed listener is told 10.
        t.setHour(9);
        t.setHour(10);
        t.setMinute(0);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // toast() is called here only to idle the looper, so the dialog's positive action takes
        // effect before the next click.
        toast();
        notice.findViewById(R.id.end_time).performClick();
        d = alert();
        t = d.findViewById(R.id.timepicker);
        // The same two-step set for the end hour, 12 then 11. The minute is left as the dialog
        // shows it.
        t.setHour(12);
        t.setHour(11);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast();
    }

    /**
     * ProgressDialog extends AlertDialog, so a showing loading dialog is excluded. Only a showing
     * AlertDialog of another kind ends the wait.
     */
    private static AlertDialog alert() {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals text exactly, and clicks
     * the first match. The result is performClick's, true only when a click listener handled the
     * click.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void pick(Dialog bottom, String item) {
        // The item text is the assertion message, so a failure names the row that was not found.
        assertTrue(item, clickText(bottom.getWindow().getDecorView(), item));
    }

    /** Writes text in the topic or place child screen and hands its answer back. */
    private static void child(Activity host, int row, Class<? extends com.melvenix.android.ui.view.MettingFragmentActivity> screen, String text) {
        host.findViewById(row).performClick();
        Intent request = next(host);
        // The child is built with the very intent host started, so it sees the extras the host
        // passed.
        com.melvenix.android.ui.view.MettingFragmentActivity c = open(screen, request);
        ((TextView) c.findViewById(R.id.preparation)).setText(text);
        c.getTitleBar().getTopRightBtn().performClick();
        // Hands the child's result code and intent back to host as if the child had finished.
        shadowOf(host).receiveResult(request, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    private static Group group(String... ids) {
        CreateGroupRequest request = new CreateGroupRequest();
        for (String id : ids) request.addUserId(id);
        // Sends the given user ids plus the signed-in user's open_eid. If the response is not ok,
        // the server's error message fails the test.
        request.setCurrent3gNo(Me.get().open_eid);
        CreateGroupResponse response = new CreateGroupResponse();
        HttpRemoter.doRemote(request, response);
        assertTrue(response.getError(), response.isOk());
        return response.getGroup();
    }

    private static int callStatus(String groupId) {
        GroupInfoRequest request = new GroupInfoRequest();
        request.setGroupId(groupId);
        GroupInfoResponse response = new GroupInfoResponse();
        HttpRemoter.doRemote(request, response);
        // The tests read 1 while a meeting runs and 0 once it has ended.
        return response.getGroup().mCallStatus;
    }

    /** Starts the group's voice meeting as the screens do and opens the meeting screen it asks for. */
    private static ActivityController<AgoraVoiceActivity> voice(Group g) {
        // A plain Activity serves only as the context that starts AgoraVoiceActivity, so
        // next(from) returns that start.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceMeetingManager2 manager = new VoiceMeetingManager2(from);
        manager.init(g, g.groupId);
        manager.createVoiceSession();
        // setup() runs the activity through create, start and resume, so the returned controller's
        // activity is already showing.
        return Robolectric.buildActivity(AgoraVoiceActivity.class, next(from)).setup();
    }

    @Test
    public void aScheduledMeetingIsListedInMyMeetingsAndOpens() {
        ActivityController<MymeetingActivity> ctl = Robolectric.buildActivity(MymeetingActivity.class).setup();
        MymeetingActivity home = ctl.get();
        TextView room1 = home.findViewById(R.id.meetroom_one_name);
        // A non-empty first room name means the server's first answer has been applied.
        await(() -> room1.getText().length() > 0);
        home.findViewById(R.id.layout_sponsor_conference).performClick();
        MettingnoticeActivity notice = open(MettingnoticeActivity.class, next(home));
        // nanoTime makes the topic unique, so rows left on the shared server by other tests cannot
        // match.
        String topic = "季度评审" + System.nanoTime();
        child(notice, R.id.layout_conference_theme, ConferencethemeActivity.class, topic);
        notice.findViewById(R.id.conference_form).performClick();
        // Picks the offline meeting type by its label in the latest dialog.
        pick(ShadowDialog.getLatestDialog(), notice.getString(R.string.offline_conference));
        child(notice, R.id.layout_dominant_person, ConferencePlaceActivity.class, "三楼会议室");
        notice.findViewById(R.id.layout_participant).performClick();
        pick(ShadowDialog.getLatestDialog(), notice.getString(R.string.people_select));
        Intent people = next(notice);
        ArrayList<PersonDetail> two = new ArrayList<>();
        for (String id : new String[]{"p-0101", "p-0102"}) {
            PersonDetail p = new PersonDetail();
            p.id = id;
            p.name = id;
            two.add(p);
        }
        // Result code 2 with two PersonDetail entries stands in for the person picker's answer.
        shadowOf(notice).receiveResult(people, 2, new Intent().putExtra("personList", two));

        pickTomorrowTenToEleven(notice);
        String startText = ((TextView) notice.findViewById(R.id.star_time)).getText().toString();
        // The toast is appended to the message, so a rejected time shows its reason.
        assertTrue(startText + toast(), startText.endsWith(" 10:00"));
        notice.findViewById(R.id.layout_sponsor_conference).performClick();
        await(notice::isFinishing);

        // The list is read after a pause and resume, the point at which the screen is expected to
        // load again.
        ctl.pause().resume();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.listview)).getRefreshableView();
        int[] row = {-1};
        await(() -> {
            // Starts at 1 because row 0 is not a meeting row, and the cast below would not hold
            // for it.
            for (int i = 1; i < list.getAdapter().getCount(); i++) {
                if (topic.equals(((ConferenceNoticeModel) list.getAdapter().getItem(i)).getMeetTopic())) row[0] = i;
            }
            // The one-element array lets the lambda record the row, since a lambda cannot assign a
            // local variable.
            return row[0] > 0;
        });
        ConferenceNoticeModel m = (ConferenceNoticeModel) list.getAdapter().getItem(row[0]);
        assertEquals("三楼会议室", m.getMeetPlace());
        // 3: the two people picked plus the signed-in user.
        assertEquals(3, m.getParticipantList().size());
        // Clicks with a null view; only the position and id reach the click listener.
        list.performItemClick(null, row[0], 0);
        Intent details = next(home);
        assertEquals(Meetingdetailss.class.getName(), details.getComponent().getClassName());
        assertEquals(m.getMeetId(), details.getStringExtra("meetId"));
    }

    @Test
    public void aFreeRoomStartsAVoiceMeetingThatClosingFreesAgain() {
        ActivityController<MymeetingActivity> ctl = Robolectric.buildActivity(MymeetingActivity.class).setup();
        MymeetingActivity home = ctl.get();
        TextView room1 = home.findViewById(R.id.meetroom_one_name);
        // The first room must show its free label first. Otherwise a meeting left open elsewhere
        // would occupy it.
        await(() -> home.getString(R.string.room_one_off).equals(room1.getText().toString()));
        home.findViewById(R.id.huiyishiyi).performClick();
        Intent toRoom = next(home);
        // The notice screen receives the first room as meetNo room1.
        assertEquals("room1", toRoom.getStringExtra("meetNo"));
        MettingRoomNoticeActivity room = open(MettingRoomNoticeActivity.class, toRoom);
        child(room, R.id.layout_conference_theme, ConferencethemeActivity.class, "晨会");
        ((TextView) room.findViewById(R.id.password_editext)).setText("123456");
        room.findViewById(R.id.layout_sponsor_conference).performClick();

        AgoraVoiceActivity voice = open(AgoraVoiceActivity.class, next(room));
        // Opening the voice screen is expected to join the channel at once.
        assertTrue(Agora.getInstance().isJoin());
        ctl.pause().resume();
        // After a reload, the first room must show its busy label.
        await(() -> home.getString(R.string.room_one_on).equals(room1.getText().toString()));

        // alone, the organizer's quit closes the meeting for all (call status 0)
        voice.getTitleBar().findViewById(R.id.btn_text).performClick();
        // The positive button on the quit dialog. The organizer is alone, so the meeting must end,
        // the channel must be left and the room must show as free again.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(voice::isFinishing);
        assertFalse(Agora.getInstance().isJoin());
        ctl.pause().resume();
        await(() -> home.getString(R.string.room_one_off).equals(room1.getText().toString()));
    }

    /** Fires the alarm AgoraService arms for a meeting left with one person. */
    private static void fireLoneAlarm() {
        // The lone-person alarm is recognised only by its ELAPSED_REALTIME_WAKEUP type. If several
        // such alarms are scheduled, the last one listed is fired.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm[] lone = {null};
        await(() -> {
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                if (a.type == AlarmManager.ELAPSED_REALTIME_WAKEUP) lone[0] = a;
            }
            return lone[0] != null;
        });
        // Delivers the alarm's pending intent as if its time had come.
        alarms.fireAlarm(lone[0]);
    }

    @Test
    public void theAlarmEndsAMeetingLeftWithOnePerson() {
        // The service must exist before the meeting starts, because it arms the alarm fired below.
        Robolectric.buildService(AgoraService.class).create();
        // A group of only the signed-in user, so the meeting starts with one person.
        Group g = group(Me.get().id);
        voice(g);
        // 1 confirms the meeting is running before the alarm fires.
        assertEquals(1, callStatus(g.groupId));
        fireLoneAlarm();
        await(() -> !Agora.getInstance().isJoin());
        assertEquals(0, callStatus(g.groupId));
    }

    @Test
    public void theAlarmWithTheVoiceScreenInFrontEndsTheMeeting() {
        Robolectric.buildService(AgoraService.class).create();
        Group g = group(Me.get().id);
        AgoraVoiceActivity voice = voice(g).get();
        // The activity manager now reports the voice screen as the top activity of the running
        // task. This covers the case where that screen is in front when the alarm fires.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = voice.getComponentName();
        shadowOf((ActivityManager) voice.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        fireLoneAlarm();
        await(voice::isFinishing);
        assertFalse(Agora.getInstance().isJoin());
        assertEquals(0, callStatus(g.groupId));
    }

    private static String get(String path) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole body.
        try (InputStream in = new URL(ReplacementServer.baseUrl() + "/melvenix" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void aPastMeetingIsFoundByTopicAndGetsMinutesWithAnAttachment() throws Exception {
        Group g = group(Me.get().id);
        String topic = "复盘" + System.nanoTime();
        // Starts three hours ago and lasts one hour (3600000 ms), so the meeting ended two hours
        // ago and counts as past.
        long start = System.currentTimeMillis() - 3 * 3600000;
        get("/clout/addMeet.json?eId=" + Me.get().open_eid + "&userId=" + Me.get().id + "&groupId=" + g.groupId
                + "&meetTopic=" + java.net.URLEncoder.encode(topic, "UTF-8") + "&meetStartTime=" + start
                + "&meetEndTime=" + (start + 3600000) + "&meetType=x&meetHostId=" + Me.get().id);
        HistoricmeetingActivity history = open(HistoricmeetingActivity.class, null);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.listview)).getRefreshableView();
        await(() -> list.getAdapter().getCount() > 1); // the opening search of all past meetings
        ((TextView) history.findViewById(R.id.txtSearchedit)).setText(topic);
        history.findViewById(R.id.search).performClick();
        // 2 rows: the non-meeting row at 0 plus the one match, since the topic is unique.
        await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        Intent toDetails = next(history);
        Meetingdetails details = open(Meetingdetails.class, toDetails);
        TextView subject = details.findViewById(R.id.subject_content);
        await(() -> topic.equals(subject.getText().toString()));

        // nothing written and nothing attached: it asks first
        details.findViewById(R.id.layout_submit).performClick();
        AlertDialog ask = alert();
        assertEquals("当前会议纪要为空，是否继续上传", shadowOf(ask).getMessage().toString());
        // Declines the empty upload, leaving the screen open for the minutes written below.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        ((TextView) details.findViewById(R.id.huiyijiyao)).setText("结论：按期上线");
        details.findViewById(R.id.file_icon).performClick();
        Intent picker = next(details);
        ArrayList<KdDirOrFile> files = new ArrayList<>();
        // A single attachment whose JSON gives its file id, name and time.
        files.add(new KdDirOrFile(null, new KdDocInfos(new JSONObject().put("fileId", "f-1").put("fileName", "纪要.docx").put("time", "1"))));
        // Feeds the picker's answer straight back with RESULT_OK instead of opening a file picker.
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("fileList", files));
        details.findViewById(R.id.layout_submit).performClick();
        await(details::isFinishing);

        // Opened again with the same intent to read back what the server saved. accessory_num 1
        // counts the one attachment.
        Meetingdetails again = open(Meetingdetails.class, toDetails);
        TextView minutes = again.findViewById(R.id.huiyijiyao);
        await(() -> "结论：按期上线".equals(minutes.getText().toString()));
        assertEquals("1", ((TextView) again.findViewById(R.id.accessory_num)).getText().toString());
    }

    /** Opens the group's voice meeting, then p-0201 joins it too. */
    private static ActivityController<AgoraVoiceActivity> voiceWithOther(Group g) {
        // User p-0201 joins the group's meeting after it has started. DelMessageResponse only
        // receives the answer, which is not checked.
        PartakeUsersRequest other = new PartakeUsersRequest();
        other.setGroupId(g.groupId);
        other.setCurrentUserId("p-0201");
        other.setCurrentUserName("p-0201");
        ActivityController<AgoraVoiceActivity> ctl = voice(g);
        HttpRemoter.doRemote(other, new DelMessageResponse());
        ctl.pause().resume(); // the member list is loaded again
        // Two members: the signed-in user and p-0201.
        await(() -> Agora.getInstance().getCount() == 2);
        return ctl;
    }

    @Test
    public void theOrganizerLeavingKeepsTheMeetingForTheOthers() {
        Group g = group(Me.get().id, "p-0201");
        ActivityController<AgoraVoiceActivity> ctl = voiceWithOther(g);
        AgoraVoiceActivity voice = ctl.get();
        voice.getTitleBar().findViewById(R.id.btn_text).performClick();
        // Neutral rather than positive: the organizer leaves without ending the meeting, so the
        // call status must stay 1 for the other member.
        alert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // 离开
        await(voice::isFinishing);
        assertFalse(Agora.getInstance().isJoin());
        assertEquals(1, callStatus(g.groupId));
    }

    /** A mute reported for someone the grid doesn't show leaves the grid's tiles as they are. */
    @Test
    public void aMuteOfSomeoneNotShownAddsNoTile() {
        GridView grid = voiceWithOther(group(Me.get().id, "p-0201")).get().findViewById(R.id.agora_grid);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        int tiles = grid.getAdapter().getCount();
        // p-0299 is not in the meeting, so the tile count must not change once the main looper has
        // run.
        Agora.getInstance().muteRemote("p-0299", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tiles, grid.getAdapter().getCount());
    }

    @Test
    public void theScheduleFormRefusesMissingFieldsAndSurvivesACancelledChild() {
        MettingnoticeActivity notice = open(MettingnoticeActivity.class, null);
        notice.findViewById(R.id.layout_conference_theme).performClick();
        // The theme child is cancelled without data. The form must keep working afterwards, as the
        // next click checks.
        shadowOf(notice).receiveResult(next(notice), Activity.RESULT_CANCELED, null);
        notice.findViewById(R.id.layout_sponsor_conference).performClick();
        assertEquals("请输入会议主题！", toast());
        child(notice, R.id.layout_conference_theme, ConferencethemeActivity.class, "周会");
        notice.findViewById(R.id.layout_sponsor_conference).performClick();
        assertEquals("请输入会议开始时间！", toast());
        // A refused submit must leave the button enabled for another try.
        assertTrue(notice.findViewById(R.id.layout_sponsor_conference).isEnabled());
    }

    /** A new pick of participants replaces the earlier one: the meeting's group is the user and the last picked people. */
    @Test
    public void aNewParticipantPickReplacesTheEarlierOne() throws Exception {
        MettingnoticeActivity notice = open(MettingnoticeActivity.class, null);
        String topic = "站会" + System.nanoTime();
        child(notice, R.id.layout_conference_theme, ConferencethemeActivity.class, topic);
        PersonDetail a = new PersonDetail(), b = new PersonDetail();
        a.id = a.name = "p-0301";
        b.id = b.name = "p-0302";
        // Two rounds of picking: first a and b, then only a. The second pick must replace the
        // first.
        for (List<PersonDetail> people : Arrays.asList(Arrays.asList(a, b), Collections.singletonList(a))) {
            notice.findViewById(R.id.layout_participant).performClick();
            pick(ShadowDialog.getLatestDialog(), notice.getString(R.string.people_select));
            shadowOf(notice).receiveResult(next(notice), 2, new Intent().putExtra("personList", new ArrayList<>(people)));
        }
        pickTomorrowTenToEleven(notice);
        notice.findViewById(R.id.layout_sponsor_conference).performClick();
        await(notice::isFinishing);

        // Reads the server's meeting list directly, outside the screens.
        JSONArray list = new JSONObject(get("/clout/getMeetList.json?userId=" + Me.get().id)).getJSONObject("data").getJSONArray("list");
        JSONArray members = null;
        for (int i = 0; i < list.length(); i++) {
            if (topic.equals(list.getJSONObject(i).getString("meetTopic"))) members = list.getJSONObject(i).getJSONArray("confirmUser");
        }
        // 2: the signed-in user plus a, with a expected at index 1.
        assertEquals(members.toString(), 2, members.length());
        assertEquals("p-0301", members.getJSONObject(1).getString("userId"));
    }
}
