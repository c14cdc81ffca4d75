/*
 * Checks two helpers the conference screens depend on. ConferenceHelper.dealTime trims a
 * start-time string, and ConferenceService.handlerMemberState folds an integer state mask into a
 * NetMeetingMember's type and its speak and render flags. One member object is reused across
 * calls, so each assertion sees the state left by the call before it.
 */
package com.dalrivia.phonelive.plugin_conference;

import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.yuntongxun.plugin.common.YHCApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the detail and running screens rest on: start-time text and member state bits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfServiceRulesTest {

    @Test
    public void dealTimeDropsTheSecondsOnly() {
        // Only the value with a seconds field loses text. The shorter inputs come back unchanged,
        // and null comes back as null.
        assertEquals("2024-05-01 10:30", ConferenceHelper.dealTime("2024-05-01 10:30:00"));
        assertEquals(":30", ConferenceHelper.dealTime(":30"));
        assertEquals("2024-05-01", ConferenceHelper.dealTime("2024-05-01"));
        assertNull(ConferenceHelper.dealTime(null));
    }

    @Test
    public void memberStateBitsDriveTypeVoiceAndVideo() {
        // The context and the service singleton are set up before the first state call, and the
        // test keeps that order.
        YHCApplicationContext.setContext(RuntimeEnvironment.getApplication());
        ConferenceService.getInstance();
        NetMeetingMember m = new NetMeetingMember();
        m.setAccount("u2");
        ConferenceService.handlerMemberState(1024, m, "", null, false);
        assertEquals(NetMeetingMember.Type.INVITE, m.type);
        // joining (no UI attached): in the room and speaking; the video bit is trusted only on a full query
        boolean render = m.canRender();
        ConferenceService.handlerMemberState(256 | 64 | 4, m, "", null, false);
        assertTrue(m.active());
        assertTrue(m.canSpeaker());
        assertEquals(render, m.canRender());
        // This is the same mask without 64, now with the last argument true: speaking turns off
        // and rendering turns on.
        ConferenceService.handlerMemberState(256 | 4, m, "", null, true);
        assertFalse(m.canSpeaker());
        assertTrue(m.canRender());
        ConferenceService.handlerMemberState(256, m, "", null, true);
        assertFalse(m.canRender());
        // A mask of 2048 alone moves the member from the in-room state to OFF_LINE.
        ConferenceService.handlerMemberState(2048, m, "", null, false);
        assertEquals(NetMeetingMember.Type.OFF_LINE, m.type);
    }
}
