/*
 * Robolectric tests that drive the meeting screens against the replacement server started in
 * setUp, after the sign-in helper runs and any voice channel joined earlier is left. The helpers
 * let a test follow one screen's hand-off to the next: they pop the next started intent, wait for
 * a showing alert dialog, or create a group on the server. voice() opens a voice meeting from a
 * plain activity, then registers one other member through the server before the member list
 * reloads. The tests cover the schedule form's end-time check, joining an occupied room by its
 * password after a group-list push, toggling mute, the online-details counts and a calendar
 * reminder insert.
 */
package com.melvenix.android.ui.activity;

import static com.melvenix.android.McoreTestSupport.await;
import static com.melvenix.android.McoreTestSupport.other;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.message.DelMessageResponse;
import com.dornemex.eas.eclite.message.PartakeUsersRequest;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.melvenix.android.domain.MarkInfo;
import com.melvenix.android.push.GetGroupListService;
import com.melvenix.android.push.PushStatus;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.agvoice.AgoraVoiceActivity;
import com.melvenix.android.ui.agvoice.VoiceMeetingManager2;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.viewmodel.AgoraItemSource;
import com.melvenix.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import server.ReplacementServer;

/** Meetings: an end before the start, an occupied room, the voice meeting's members, mute and details, a reminder. */
@RunWith(RobolectricTestRunner.class)
public class MeetingMoreJobsTest {

    @Before
    public void setUp() {
        ReplacementServer.start();
        AttendanceJobsTest.signIn();
        // Agora is a single shared instance, so leaving its channel here means isJoin, getGroupId
        // and getOrganizer in a later test reflect only that test.
        Agora.getInstance().channelLeave();
        // Each getNextStartedActivity call removes one queued intent, so this loop with an empty
        // body drains the queue and stops at the first null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the sign-in's start of the home screen is not ours
        }
    }

    private static String toast() {
        // Idling the main looper first runs handler-posted work, so a toast queued after a click
        // is shown before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent next(Activity a) {
        // The wait condition uses peek so it doesn't consume the intent; only the return line pops
        // it, giving the caller the intent its click or call started.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static AlertDialog alert() {
        // ProgressDialog extends AlertDialog, so it is excluded; otherwise a loading spinner shown
        // over the screen would be returned instead of the real alert.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Group group(String... ids) {
        // The group is created on the server as the signed-in user's open_eid, and the test fails
        // with the server's error text if the response isn't ok.
        CreateGroupRequest request = new CreateGroupRequest();
        for (String id : ids) request.addUserId(id);
        request.setCurrent3gNo(Me.get().open_eid);
        CreateGroupResponse response = new CreateGroupResponse();
        HttpRemoter.doRemote(request, response);
        assertTrue(response.getError(), response.isOk());
        return response.getGroup();
    }

    /** The group's voice meeting as a chat screen starts it, with one other member taking part. */
    private static ActivityController<AgoraVoiceActivity> voice(Group g, String other) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceMeetingManager2 manager = new VoiceMeetingManager2(from);
        manager.init(g, g.groupId);
        // createVoiceSession starts the voice screen from `from`, and next(from) takes that intent
        // so AgoraVoiceActivity is built with the extras the manager put in it.
        manager.createVoiceSession();
        ActivityController<AgoraVoiceActivity> ctl = Robolectric.buildActivity(AgoraVoiceActivity.class, next(from)).setup();
        // The partake request tells the server that `other` took part in the group's meeting,
        // using the id as the display name as well; the response is not read.
        PartakeUsersRequest partake = new PartakeUsersRequest();
        partake.setGroupId(g.groupId);
        partake.setCurrentUserId(other);
        partake.setCurrentUserName(other);
        HttpRemoter.doRemote(partake, new DelMessageResponse());
        ctl.pause().resume(); // the member list is loaded again
        GridView grid = ctl.get().findViewById(R.id.agora_grid);
        // A count of 1 whose first item is `other` shows that the grid lists only the member who
        // took part, not every group member; the wait fails if the reload after resume missed the
        // partake.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals(other, ((AgoraItemSource) grid.getAdapter().getItem(0)).getPerson().id);
        return ctl;
    }

    @Test
    public void theScheduleFormRefusesAnEndBeforeTheStart() {
        MymeetingActivity home = Robolectric.buildActivity(MymeetingActivity.class).setup().get();
        home.findViewById(R.id.layout_sponsor_conference).performClick();
        MettingnoticeActivity notice = Robolectric.buildActivity(MettingnoticeActivity.class, next(home)).setup().get();
        ((TextView) notice.findViewById(R.id.star_time)).setText("2030-01-01 10:00"); // as its picker leaves it
        // The end-time click opens the picker dialog, and alert() waits until it is showing before
        // the hour is set.
        notice.findViewById(R.id.end_time).performClick();
        AlertDialog d = alert();
        TimePicker t = d.findViewById(com.dalrivia.phonelive.R.id.timepicker);
        // Setting 10 and then 9 makes the final value differ from the one before it, so the
        // picker's change callback runs; end 09:00 is before the start of 10:00, so the form
        // refuses it.
        t.setHour(10);
        t.setHour(9);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("结束会议时间不能小于发起会议时间", toast());
        // After the refusal the end field still holds its placeholder text, not the rejected time.
        assertEquals("结束时间", ((TextView) notice.findViewById(R.id.end_time)).getText().toString());
    }

    @Test
    public void anOccupiedRoomIsJoinedWithItsPasswordOnly() throws Exception {
        Robolectric.buildActivity(HomeMainFragmentActivity.class).setup(); // it connects the push
        // The group-change push can only reach this device once the push connection is open.
        await(() -> PushStatus.getConnetStatus() == PushStatus.OPEN);
        // Through other(), a group with p-0301 is created on room3 with password 654321 and occupy
        // 1, and mCall status 1 starts its meeting, so the room list should show room three as in
        // use.
        String groupId = other("createGroup.action", "{\"userIds\":[\"p-0301\"],\"current3gNo\":\"" + Me.get().open_eid
                + "\",\"room\":\"room3\",\"password\":\"654321\",\"occupy\":\"1\",\"count\":\"1\"}").getString("groupId");
        other("mCall.action", "{\"groupId\":\"" + groupId + "\",\"status\":1}");
        MymeetingActivity home = Robolectric.buildActivity(MymeetingActivity.class).setup().get();
        TextView room3 = home.findViewById(R.id.meetroom_three_name);
        await(() -> home.getString(R.string.room_three_on).equals(room3.getText().toString()));
        home.findViewById(R.id.huiyishisan).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        TextView password = pop.getContentView().findViewById(R.id.passwordInputView);
        // Typing a wrong six-digit password brings up an alert with the password-error text; after
        // it is dismissed the popup stays open for another try.
        password.setText("111111");
        AlertDialog refused = alert();
        assertEquals(home.getString(R.string.inputPassword_err), shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only called to idle the looper so the dismiss handling runs before the popup is checked.
        toast();
        assertTrue(pop.isShowing());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // what the screens started before is not ours
        }
        password.setText("654321");
        // the push that the group changed starts the group-list service, which the device runs
        Intent[] fetch = {null};
        // Every started service is drained on each poll and only a GetGroupListService intent is
        // kept, because other services may be started around it.
        await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (GetGroupListService.class.getName().equals(i.getComponent().getClassName())) fetch[0] = i;
            }
            return fetch[0] != null;
        });
        // The service is run by hand on its own intent: create, then startCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(GetGroupListService.class, fetch[0]).create().startCommand(0, 1);
        // the screen reads the group from the cache a second later: the clock goes on (no faster than the real one)
        await(() -> {
            // Each poll moves the clock on by 20 ms, so the screen's delayed cache read comes due
            // while await keeps polling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        // Building the voice screen from the intent the room screen started is what joins the
        // channel; the asserts check the room's group, the joined flag and p-0301 as organizer.
        Robolectric.buildActivity(AgoraVoiceActivity.class, next(home)).setup();
        assertEquals(groupId, Agora.getInstance().getGroupId());
        assertTrue(Agora.getInstance().isJoin());
        assertEquals("p-0301", Agora.getInstance().getOrganizer());
    }

    @Test
    public void theVoiceMeetingShowsItsMembersAndMutesTheMicrophone() {
        Group g = group(Me.get().id, "p-0311");
        AgoraVoiceActivity voice = voice(g, "p-0311").get();
        TextView mute = voice.findViewById(R.id.agora_mute);
        // Each click flips local mute and the button label; toast() idles the looper so any posted
        // work finishes before the asserts.
        mute.performClick();
        toast();
        assertTrue(Agora.getInstance().isLocalMute());
        assertEquals(voice.getString(R.string.voicemeeting_mic_off), mute.getText().toString());
        mute.performClick();
        toast();
        assertEquals(false, Agora.getInstance().isLocalMute());
        assertEquals(voice.getString(R.string.voicemeeting_mic_on), mute.getText().toString());
    }

    @Test
    public void theOnlineDetailsShowWhoJoinedAndWhoNot() {
        Group g = group(Me.get().id, "p-0321", "p-0322");
        AgoraVoiceActivity voice = voice(g, "p-0321").get();
        // The title bar's right button opens the online details for the same group.
        voice.getTitleBar().getTopRightBtn().performClick();
        Intent toDetails = next(voice);
        MeetingOnlineDetails details = Robolectric.buildActivity(MeetingOnlineDetails.class, toDetails).setup().get();
        TextView joined = details.findViewById(R.id.join_people);
        // Of three members, the user who opened the session and p-0321 have joined, which gives 2,
        // and p-0322 is the 1 not joined.
        await(() -> "2人".equals(joined.getText().toString()));
        assertEquals("1人", ((TextView) details.findViewById(R.id.not_join_people)).getText().toString());
    }

    @Test
    public void aMeetingReminderIsWrittenToTheCalendar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The cursor returns a single calendar row with _ID 7 for Calendars.CONTENT_URI, so the
        // event is written to calendar 7.
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Collections.singletonList(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{7L}});
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        MarkInfo mark = new MarkInfo();
        mark.title = "季度评审";
        mark.text = "三楼会议室";
        SetCalendarActivity set = Robolectric.buildActivity(SetCalendarActivity.class,
                new Intent().putExtra("bundle_key_markinfo", mark)).setup().get();
        // The tomorrow button adds the event, shows the success toast and finishes the screen.
        set.findViewById(R.id.set_calendar_tomorrow).performClick();
        assertEquals(set.getString(R.string.share_calendar_add_ok), toast());
        assertTrue(set.isFinishing());

        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        // The event is the second-to-last insert and the reminder is the last one, as the final
        // assert on the Reminders URI confirms.
        android.content.ContentValues event = inserts.get(inserts.size() - 2).getContentValues();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Adding 86400000 ms gives the same time one day later, and substring(0, 11) keeps the
        // date with its trailing space, for example "2030-01-02 ", so that "09:00:00" can be
        // appended.
        String tomorrow = f.format(System.currentTimeMillis() + 86400000).substring(0, 11);
        assertEquals(7L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals("季度评审", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(tomorrow + "09:00:00", f.format(event.getAsLong(CalendarContract.Events.DTSTART)));
        assertEquals(tomorrow + "10:00:00", f.format(event.getAsLong(CalendarContract.Events.DTEND)));
        assertEquals(CalendarContract.Reminders.CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
    }
}
