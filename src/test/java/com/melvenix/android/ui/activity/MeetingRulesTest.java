/*
 * Tests the meeting rules on their own: DateTimePickDialogUtil.check on fixed strings with a fixed
 * "now", the DateTimePickDialog end-time picker, and the server's join window and room states.
 * setUp starts the replacement server, registers the application context with the utility and
 * plugin modules, and points HttpRemoter at the server's /emp endpoint. It then clears the local
 * store and recreates it under files/meet, registering the group, participant and person caches
 * before the database helper is set up. Requests in the server tests are sent as "rules", which
 * matches the eId in the direct URLs.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.message.MCallRequest;
import com.dornemex.eas.eclite.message.MCallResponse;
import com.dornemex.eas.eclite.message.MeetRoomInfoRequest;
import com.dornemex.eas.eclite.message.MeetRoomInfoResponse;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.melvenix.android.ui.model.MeetRoomInfoModel;
import com.yuntongxun.plugin.common.YHCApplicationContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Scanner;

import server.ReplacementServer;

/** The rules the meeting screens rest on: time checks, the 10-minute join window, the room states. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRulesTest {

    @Before
    public void setUp() {
        ReplacementServer.start();
        AndroidUtils.regAppContext(RuntimeEnvironment.getApplication());
        ShellContextParamsModule.getInstance().initContext(RuntimeEnvironment.getApplication());
        HttpRemoter.setupEMPServerEndPoint(ReplacementServer.baseUrl() + "/emp");
        YHCApplicationContext.setContext(RuntimeEnvironment.getApplication());
        StoreManager.dbName("xt");
        StoreManager.dbPath(RuntimeEnvironment.getApplication().getFilesDir() + "/meet");
        StoreManager.clear();
        StoreManager.regStores(GroupCacheItem.DUMY, ParticipantCacheItem.DUMY, PersonCacheItem.DUMY);
        StoreManager.getInstance().initDBOpenHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startTimeIsRefusedBeforeNowOrAfterTheChosenEnd() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = f.parse("2030-01-01 10:00").getTime();
        assertNull(DateTimePickDialogUtil.check("2030-01-01 15:00", "结束时间", now));
        assertNull(DateTimePickDialogUtil.check("2030-01-01 15:00", "16:00", now));
        assertEquals("输入日期时间不能小于当前时间", DateTimePickDialogUtil.check("2030-01-01 09:00", "", now));
        assertEquals("发起会议时间不能大于结束会议时间", DateTimePickDialogUtil.check("2030-01-01 17:00", "16:00", now));
    }

    @Test
    public void endTimeBeforeTheStartIsRefusedByDateTimePickDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView end = new TextView(activity);
        end.setText("结束时间");
        // The dialog gets a current end of 14:00 and a start of 2030-01-01 15:00, and writes an
        // accepted time into `end`.
        new DateTimePickDialog(activity, "14:00", "2030-01-01 15:00").dateTimePicKDialog(end);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TimePicker picker = (TimePicker) dialog.findViewById(com.dalrivia.phonelive.R.id.timepicker);
        // Setting 14 and then 13 forces a change event; 13:xx is before the 15:00 start, so the
        // text is left unchanged and the end-before-start toast is shown.
        picker.setHour(14);
        picker.setHour(13);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast is read only after the main looper has been idled.
        ShadowLooper.idleMainLooper();
        assertEquals("结束时间", end.getText().toString());
        assertEquals("结束会议时间不能小于发起会议时间", ShadowToast.getTextOfLatestToast());

        new DateTimePickDialog(activity, "14:00", "2030-01-01 15:00").dateTimePicKDialog(end);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        picker = (TimePicker) dialog.findViewById(com.dalrivia.phonelive.R.id.timepicker);
        // Going from 15 to 16 gives an end after the start, so it is accepted; only the hour is
        // checked because the minutes come from the picker.
        picker.setHour(15);
        picker.setHour(16);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(end.getText().toString(), end.getText().toString().startsWith("16:"));
    }

    private static JSONObject get(String path) throws Exception {
        // try-with-resources closes the stream; the \A delimiter makes Scanner return the whole
        // body as one token, which is then parsed as JSON.
        try (InputStream in = new URL(ReplacementServer.baseUrl() + "/melvenix" + path).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    private static CreateGroupResponse group(String room, String password) {
        CreateGroupRequest request = new CreateGroupRequest();
        request.addUserId("p-0001");
        request.setCurrent3gNo("rules");
        request.setRoom(room);
        request.setPassword(password);
        // occupy is "1" only when a room is named; a null room creates a plain group with no room
        // or password.
        request.setOccupy(room == null ? null : "1");
        CreateGroupResponse response = new CreateGroupResponse();
        HttpRemoter.doRemote(request, response);
        assertTrue(response.getError(), response.isOk());
        return response;
    }

    @Test
    public void aVoiceMeetingCanBeJoinedFromTenMinutesBeforeItsStart() throws Exception {
        String groupId = group(null, null).getGroup().groupId;
        // The meeting starts one hour from now and lasts 3600000 ms. Joining 11 minutes before the
        // start gives retState 0, 9 minutes before gives 1, and 1 ms past the end gives 0 again.
        long start = System.currentTimeMillis() + 60 * 60 * 1000;
        get("/clout/addMeet.json?eId=rules&userId=p-0001&groupId=" + groupId + "&meetTopic=t&meetStartTime=" + start
                + "&meetEndTime=" + (start + 3600000) + "&meetType=x&meetHostId=p-0001&meetContent=&meetPlace=");
        String ask = "/clout/isMeetDate.json?eId=rules&groupId=" + groupId + "&phoneTime=";
        assertEquals(0, get(ask + (start - 11 * 60 * 1000)).getJSONObject("data").getInt("retState"));
        assertEquals(1, get(ask + (start - 9 * 60 * 1000)).getJSONObject("data").getInt("retState"));
        assertEquals(0, get(ask + (start + 3600001)).getJSONObject("data").getInt("retState"));
        // an end before the start is not kept
        assertEquals(false, get("/clout/addMeet.json?eId=rules&userId=p-0001&groupId=" + groupId
                + "&meetTopic=t&meetStartTime=" + start + "&meetEndTime=" + (start - 1)).getBoolean("success"));
    }

    private static MeetRoomInfoModel room(String name) {
        MeetRoomInfoRequest request = new MeetRoomInfoRequest();
        request.setCurrent3gNo("rules");
        MeetRoomInfoResponse response = new MeetRoomInfoResponse();
        HttpRemoter.doRemote(request, response);
        // Returns the entry whose name matches, or null if the list has none; getRoom() is
        // dereferenced, so each entry needs a room name.
        for (MeetRoomInfoModel m : response.getList()) {
            if (m.getRoom().equals(name)) return m;
        }
        return null;
    }

    @Test
    public void aRoomIsTakenWithItsPasswordAndFreedWhenItsMeetingCloses() {
        // room2 is free ("0") before the group is created, then shows "1" with the group's
        // password and id, while room4 stays free.
        assertEquals("0", room("room2").getState());
        String groupId = group("room2", "123456").getGroup().groupId;
        MeetRoomInfoModel taken = room("room2");
        assertEquals("1", taken.getState());
        assertEquals("123456", taken.getPassword());
        assertEquals(groupId, taken.getGroupId());
        assertNotNull(room("room4"));
        assertEquals("0", room("room4").getState());

        MCallRequest call = new MCallRequest();
        call.setGroupId(groupId);
        // mCall status 1 starts the meeting and the response echoes 1; status 0 closes it, which
        // frees room2 and clears its password to "".
        call.setStatus(1);
        MCallResponse started = new MCallResponse();
        HttpRemoter.doRemote(call, started);
        assertEquals(1, started.getStatus());
        call.setStatus(0);
        HttpRemoter.doRemote(call, new MCallResponse());
        assertEquals("0", room("room2").getState());
        assertEquals("", room("room2").getPassword());
    }
}
