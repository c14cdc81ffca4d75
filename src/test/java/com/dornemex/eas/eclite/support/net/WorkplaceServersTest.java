/*
 * Runs HttpRemoter calls over real HTTP against a local replacement server. setUp starts that
 * server, then points the EMP and Open endpoints at its /emp and /open paths before each test. The
 * sign-in test checks the error text of a rejected password, then the identity that a successful
 * answer writes into the shared Me object. The meeting test chains its calls: the channel id from
 * the start answer ends the meeting, and the same end request with an unknown group checks the
 * error path.
 */
package com.dornemex.eas.eclite.support.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.message.AddGroupUserResponse;
import com.dornemex.eas.eclite.message.MCallRequest;
import com.dornemex.eas.eclite.message.MCallResponse;
import com.dornemex.eas.eclite.message.QueryUserInfoRequest;
import com.dornemex.eas.eclite.message.QueryUserInfoResponse;
import com.dornemex.eas.eclite.message.UpdateMeetRoomRequest;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.net.message.mcloud.LoginRequest;
import com.dornemex.emp.net.message.mcloud.LoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/** HttpRemoter against the replacement EMP and Open servers: form and JSON bodies, answers and errors. */
@RunWith(RobolectricTestRunner.class)
public class WorkplaceServersTest {

    @Before
    public void setUp() {
        // start must come first, because both endpoint URLs are built from its baseUrl.
        ReplacementServer.start();
        // The Robolectric application is registered as the app context before any remote call is
        // made.
        AndroidUtils.regAppContext(RuntimeEnvironment.getApplication());
        HttpRemoter.setupEMPServerEndPoint(ReplacementServer.baseUrl() + "/emp");
        HttpRemoter.setupOpenServerEndPoint(ReplacementServer.baseUrl() + "/open");
    }

    @Test
    public void signInRecordsTheOpenIdentityAndWrongPasswordFails() {
        LoginRequest req = new LoginRequest();
        req.setUserName("13800000000");
        req.setPassword("bad");
        LoginResponse resp = new LoginResponse();
        // The same request object is sent twice and only the password changes, so the password
        // alone decides between failure and success.
        HttpRemoter.doRemote(req, resp);
        assertFalse(resp.isOk());
        assertEquals("用户名或密码错误", resp.getError());

        req.setPassword("123456");
        resp = new LoginResponse();
        HttpRemoter.doRemote(req, resp);
        assertTrue(resp.getError(), resp.isOk());
        // Success is checked through what it writes into the process-wide Me singleton, not
        // through the response object.
        assertEquals("10109", Me.get().open_eid);
        assertEquals("o-p-0001", Me.get().openId);
    }

    @Test
    public void meetingStartsAndEndsAndUserInfoIsFound() {
        MCallRequest start = new MCallRequest();
        start.setGroupId("gm");
        start.setStatus(1);
        MCallResponse started = new MCallResponse();
        HttpRemoter.doRemote(start, started);
        assertTrue(started.isOk());
        assertEquals(1, started.getStatus());
        assertFalse(started.getChannelId().isEmpty());

        MCallRequest end = new MCallRequest();
        end.setGroupId("gm");
        // The end call passes back the channel id from the start answer, and status 0 reports that
        // the meeting has closed.
        end.setChannelId(started.getChannelId());
        MCallResponse ended = new MCallResponse();
        HttpRemoter.doRemote(end, ended);
        assertEquals(0, ended.getStatus());
        // The request is reused with a group that was never started, and error code 2 is the
        // server's answer for that case.
        end.setGroupId("never");
        MCallResponse unknown = new MCallResponse();
        HttpRemoter.doRemote(end, unknown);
        assertEquals(2, unknown.getErrorCode());

        UpdateMeetRoomRequest room = new UpdateMeetRoomRequest();
        room.setCurrent3gNo("10109");
        room.setRoom("r1");
        room.setGroupId("gm");
        room.setCount("3");
        AddGroupUserResponse roomResp = new AddGroupUserResponse();
        HttpRemoter.doRemote(room, roomResp); // JSON body (mode 2)
        assertTrue(roomResp.isOk());

        // The id is set on Me before the lookup, because the QueryUserInfoRequest below is built
        // with no fields set.
        Me.get().id = "p-0001";
        QueryUserInfoResponse info = new QueryUserInfoResponse();
        HttpRemoter.doRemote(new QueryUserInfoRequest(), info);
        assertEquals("测试用户", info.getName());
    }
}
