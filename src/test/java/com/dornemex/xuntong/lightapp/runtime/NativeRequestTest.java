/*
 * Checks how NativeRequest parses bridge URLs and how LightAppNativeResponse encodes its answers.
 * The decoded params contain colons of their own, so the parser must keep everything after the
 * callback id together as one part. Missing or empty params give an empty JSON object, and a
 * missing callback id gives null. A failed answer has success false, an error text and no data
 * key, and switching success off on a filled answer also drops data.
 */
package com.dornemex.xuntong.lightapp.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bridge protocol: xuntong:<method>:<callbackId>:<URL-encoded JSON>, answered as JSON. */
@RunWith(RobolectricTestRunner.class)
public class NativeRequestTest {

    @Test
    public void parsesMethodCallbackIdAndParams() throws Exception {
        NativeRequest<Object> req = new NativeRequest<>();
        // The params decode to {"title":"a:b","n":2}, and both the JSON and its value contain
        // colons.
        req.parse("xuntong:selectPersons:12:%7B%22title%22%3A%22a%3Ab%22%2C%22n%22%3A2%7D");
        assertEquals("selectPersons", req.getMethod());
        assertEquals("12", req.getCallbackId());
        assertEquals("a:b", req.getParams().getString("title"));
        assertEquals(2, req.getParams().getInt("n"));

        // The same object is parsed again, and nothing from the first parse may carry over: the
        // callback id becomes null and the params become empty.
        req.parse("xuntong:close");
        assertEquals("close", req.getMethod());
        assertNull(req.getCallbackId());
        assertEquals(0, req.getParams().length());

        // A trailing colon with nothing after it still yields the callback id "5" and empty
        // params.
        req.parse("xuntong:getNetworkType:5:");
        assertEquals("5", req.getCallbackId());
        assertEquals(0, req.getParams().length());
    }

    @Test
    public void malformedParamsThrow() {
        try {
            // "%7Btitle" decodes to an unclosed object, so the JSON parse fails; an exception of
            // any type passes the test.
            new NativeRequest<Object>().parse("xuntong:setWebViewTitle:1:%7Btitle");
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void answerCarriesFailureOrLocation() throws Exception {
        LightAppNativeResponse resp = new LightAppNativeResponse();
        resp.fail("no");
        JSONObject json = new JSONObject(resp.encode());
        assertFalse(json.getBoolean("success"));
        assertEquals("no", json.getString("error"));
        assertFalse(json.has("data"));

        resp = new LightAppNativeResponse();
        resp.setType(LightAppNativeResponse.TYPE_POSITION);
        resp.setDetailAddress("Main St 1");
        resp.setLatitude(30.5);
        resp.setLongitude(120.25);
        JSONObject data = new JSONObject(resp.encode()).getJSONObject("data");
        assertEquals("Main St 1", data.getString("address"));
        assertEquals(30.5, data.getDouble("latitude"), 0);
        assertEquals(120.25, data.getDouble("longitude"), 0);

        // success is switched off after the location was set, and data is still dropped, so encode
        // reads success when it runs, not when the fields were set.
        resp.setSuccess(false);
        assertFalse(new JSONObject(resp.encode()).has("data"));
    }
}
