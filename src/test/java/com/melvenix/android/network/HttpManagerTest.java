/*
 * Robolectric tests that push packets through HttpManager's concurrent engine manager to the local
 * ReplacementServer, which is started before each test. send() registers a callback that records
 * "ok <packet class>" or "fail <status code>" in the shared buffer, and returns the id the manager
 * assigns. Each test waits for the buffer to fill, then checks the fields the packet parsed from
 * the answer. Tests that send twice clear the buffer in between, because the wait only checks that
 * the buffer is non-empty.
 */
package com.melvenix.android.network;

import static com.melvenix.android.McoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvenix.android.network.base.GJHttpPacket;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.HttpClientMultipartUploadPacket;

import oauth.signpost.http.HttpParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private final StringBuilder result = new StringBuilder();

    @Before
    public void setUp() {
        ReplacementServer.start();
    }

    /**
     * Returns putHttpEngine's id. chainAndCancel hands that id to cancelById.
     */
    private int send(GJHttpPacket packet) {
        return HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet,
                RuntimeEnvironment.getApplication(), new GJHttpCallBack<Object>() {
                    @Override
                    public void onSuccess(int id, Object p) {
                        // Records the simple class name of the packet handed to onSuccess, so the
                        // assertion shows which packet type came back.
                        result.append("ok ").append(p.getClass().getSimpleName());
                    }

                    @Override
                    public void onFail(int id, Object p, AbsException e) {
                        // The code is whatever the exception carries. The tests expect the HTTP
                        // status (404) for a missing end point and -998 for a cancelled request.
                        result.append("fail ").append(e.getStatusCode());
                    }
                });
    }

    /**
     * Builds a feedback POST with a fixed title and the given content, aimed at the relative
     * feedback end point.
     */
    private static HttpClientKDCommonPostPacket feedback(String content) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mHttpParameters.put("title", "Android");
        p.mHttpParameters.put("content", content);
        p.mInterfaceUrl = "/users/feedback.json";
        return p;
    }

    /** A feedback form is posted to the server, which keeps it and answers its id. */
    @Test
    public void postReachesServerAndAnswerIsParsed() {
        HttpClientKDCommonPostPacket p = feedback("#Android,X1,9#慢");
        send(p);
        await(() -> result.length() > 0);
        assertEquals("ok HttpClientKDCommonPostPacket", result.toString());
        assertTrue(p.mJsonObject.optBoolean("success"));
        assertFalse(p.mJsonObject.optString("id").isEmpty());
    }

    /** GET parameters are encoded into the query; a missing end point fails with the HTTP status. */
    @Test
    public void getParametersAndHttpErrors() {
        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        // The value holds a space, an ampersand and non-ASCII text, so it only reaches the server
        // intact if it is encoded into the query.
        p.mHttpParameters.put("invite_name", "张 三&");
        p.mInterfaceUrl = "/invite/getShortLink.json";
        send(p);
        await(() -> result.length() > 0);
        assertTrue(p.mJsonObject.optString("url").contains("/invite/s/"));

        // Cleared so that the next await waits for the second request's answer, not the first's.
        result.setLength(0);
        HttpClientKDCommonGetPacket missing = new HttpClientKDCommonGetPacket();
        missing.setBranchType(null);
        missing.setRemoveNetworkType(true);
        missing.mInterfaceUrl = "/res/none.json";
        send(missing);
        await(() -> result.length() > 0);
        assertEquals("fail 404", result.toString());
    }

    /** A chain is sent in order and the callback gets its last packet; a cancelled request reports -998. */
    @Test
    public void chainAndCancel() {
        HttpClientKDCommonPostPacket first = feedback("one");
        HttpClientKDCommonPostPacket last = feedback("two");
        // Links the two packets. getHeadPacket on last is expected to lead back to first, so
        // sending it starts the chain at its beginning.
        first.next(last);
        send(last.getHeadPacket());
        await(() -> result.length() > 0);
        assertEquals("ok HttpClientKDCommonPostPacket", result.toString());
        // Each answer's id is parsed as a number. The test requires the later post's id to be
        // larger, which shows the two were sent in order.
        assertTrue(Integer.parseInt(last.mJsonObject.optString("id")) > Integer.parseInt(first.mJsonObject.optString("id")));

        result.setLength(0);
        int id = send(feedback("three"));
        // Cancelled right after being queued, with true as the second argument. The callback must
        // then report the failure with -998.
        HttpManager.getInstance().getConcurrentEngineManager().cancelById(id, true);
        await(() -> result.length() > 0);
        assertEquals("fail -998", result.toString());
    }

    /** The upload reaches the server and takes the id it gives; the temp copy is removed. */
    @Test
    public void multipartUploadTakesServerId() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.pdf");
        // Three bytes of content are enough, since only the upload's outcome and the id are
        // checked.
        Files.write(f.toPath(), "pdf".getBytes());
        HttpParameters.FileParameter fp = new HttpParameters.FileParameter();
        fp.key = "file";
        fp.path = f.getAbsolutePath();
        fp.fileType = "application/pdf";
        HttpClientMultipartUploadPacket p = new HttpClientMultipartUploadPacket(fp);
        send(p);
        await(() -> result.length() > 0);
        assertEquals("ok HttpClientMultipartUploadPacket", result.toString());
        // mID comes from the server's answer, and the test expects it to start with "f".
        assertTrue(p.mID.startsWith("f"));
        // No file named after the source plus ".tmp" may remain once the upload has succeeded.
        assertFalse(new File(f.getAbsolutePath() + ".tmp").exists());
    }
}
