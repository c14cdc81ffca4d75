/*
 * Covers the request and response classes used with HttpRemoter. A request exposes a type, an
 * action path, a pure-JSON flag and an ordered array of Pair parameters, and HttpRemoter joins a
 * configured endpoint with that path. A response decodes a JSON envelope of success, errorCode,
 * error and data, or can be failed locally with no body at all.
 */
package com.dornemex.eas.eclite.support.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.message.MCallRequest;
import com.dornemex.eas.eclite.message.MeetRoomInfoRequest;
import com.dornemex.eas.eclite.message.QueryUserInfoResponse;
import com.dornemex.eas.eclite.message.openserver.GetPhoneByUserNameRequest;
import com.dornemex.emp.net.message.mcloud.AuthTokenResponse;
import com.dornemex.emp.net.message.mcloud.MicroStationTokenRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request contract (path, type, mode, parameters) and the answer envelope. */
@RunWith(RobolectricTestRunner.class)
public class RequestResponseTest {

    @Test
    public void pathTypeAndModeComeFromGenMetaData() {
        MeetRoomInfoRequest rooms = new MeetRoomInfoRequest();
        // The type, the path and the JSON mode come with the request class itself; nothing is set
        // on it beforehand.
        assertEquals(1, rooms.getType());
        assertEquals("ecLite/convers/meetRoomList.action", rooms.getActionPath());
        assertTrue(rooms.isPureJSONRequestMode());
        MCallRequest call = new MCallRequest();
        assertFalse(call.isPureJSONRequestMode());
        assertTrue(new GetPhoneByUserNameRequest().isPureJSONRequestMode());

        // a leading "/" is optional
        call.setActionPath("//ecLite/x.action");
        // Both leading slashes are dropped, so an endpoint ending in "/" joins the path with
        // exactly one separator.
        assertEquals("ecLite/x.action", call.getActionPath());
        HttpRemoter.setupEMPServerEndPoint("http://h/emp/");
        assertEquals("http://h/emp/ecLite/x.action", HttpRemoter.getRequestUrl(call));
    }

    @Test
    public void pairChainsKeepOrderAndTheDefaultJsonBodyHoldsThem() throws Exception {
        MCallRequest call = new MCallRequest();
        call.setGroupId("g1");
        call.setStatus(1);
        Pair[] params = call.getParams();
        // Four parameters exist before any meeting id is set, in a fixed order. Setting the
        // meeting id adds two more.
        assertEquals(4, params.length);
        assertEquals("groupId", params[0].getName());
        assertEquals("status", params[1].getName());
        assertEquals("1", params[1].getStringValue());
        assertEquals("", params[2].getStringValue()); // null channelId is sent empty
        call.setMeetingId("m1");
        assertEquals(6, call.getParams().length);

        MicroStationTokenRequest token = new MicroStationTokenRequest();
        token.setPhone("138");
        // getPureJSON builds the body from the parameters, so the phone setter's value appears
        // under the key "phone".
        JSONObject json = token.getPureJSON();
        assertEquals("138", json.getString("phone"));
    }

    @Test
    public void successDecodesTheBody() throws Exception {
        QueryUserInfoResponse resp = new QueryUserInfoResponse();
        // With success true, the data object is decoded into the typed fields.
        resp.decode("{\"success\":true,\"errorCode\":0,\"data\":{\"name\":\"n\",\"department\":\"d\"}}".getBytes("UTF-8"));
        assertTrue(resp.isOk());
        assertEquals("n", resp.getName());
    }

    @Test
    public void errorKeepsTheServersMessageAndSkipsAnEmptyBody() throws Exception {
        // QueryUserInfoResponse would throw on a missing data object: it is not asked to decode
        QueryUserInfoResponse resp = new QueryUserInfoResponse();
        // The failed envelope fills errorCode and error and leaves the response not ok.
        resp.decode("{\"success\":false,\"errorCode\":101,\"error\":\"busy\"}".getBytes("UTF-8"));
        assertFalse(resp.isOk());
        assertEquals(101, resp.getErrorCode());
        assertEquals("busy", resp.getError());

        // an error that carries data is decoded (AuthResponse-style answers)
        AuthTokenResponse auth = new AuthTokenResponse();
        // Here the data object is decoded even though success is false, and is kept as extra data.
        auth.decode("{\"success\":false,\"errorCode\":2,\"data\":{\"id\":\"p\"}}".getBytes("UTF-8"));
        assertEquals("p", auth.getExtraData().plainObject.getString("id"));

        AuthTokenResponse local = new AuthTokenResponse();
        // A locally raised failure stores the message as the error and leaves no extra data.
        local.raiseException("net down");
        assertFalse(local.isOk());
        assertEquals("net down", local.getError());
        assertNull(local.getExtraData());
    }

    @Test
    public void unconfiguredServerFailsTheCallWithoutThrowing() {
        // With an empty cloud endpoint, doRemote marks the response as failed and as an exception
        // instead of throwing.
        HttpRemoter.setupCloudServerEndPoint("");
        AuthTokenResponse resp = new AuthTokenResponse();
        HttpRemoter.doRemote(new MicroStationTokenRequest(), resp);
        assertFalse(resp.isOk());
        assertTrue(resp.isException());
    }
}
