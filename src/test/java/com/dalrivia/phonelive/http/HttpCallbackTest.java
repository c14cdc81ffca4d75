/*
 * Posts JSON with OkGo to a ReplacementServer started before each test, and records in calls the
 * order in which a Recorder's onSuccess, onError and onFinish run. @Config makes the application a
 * plain android.app.Application, and setUp gives YHCApplicationContext that same context. Each
 * Recorder asks for a loading dialog and keeps it in dialog, so a test can check that the dialog
 * is no longer showing once the request has ended.
 */
package com.dalrivia.phonelive.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.dalrivia.phonelive.bean.UserBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.yuntongxun.plugin.common.YHCApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

/** How the live server's answers reach the callers: every code goes to onSuccess, failures to onError. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpCallbackTest {

    /**
     * JUnit creates a new instance for each test method, so this list starts empty for each test.
     * Tests clear it between posts because post() stops on the first "finish" it finds.
     */
    private final List<String> calls = new ArrayList<>();
    private Dialog dialog;

    @Before
    public void setUp() {
        ReplacementServer.start();
        YHCApplicationContext.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Each override records its name. onError and onFinish then call up to HttpCallback, so the
     * base handling, including the loading dialog, still runs. code stays -1 until onSuccess
     * stores the answer.
     */
    private class Recorder extends HttpCallback {
        int code = -1;
        String msg;
        String[] info;

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            calls.add("success");
            this.code = code;
            this.msg = msg;
            this.info = info;
        }

        @Override
        public void onError(Response<JsonBean> response) {
            calls.add("error");
            super.onError(response);
        }

        @Override
        public void onFinish() {
            calls.add("finish");
            super.onFinish();
        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }

        @Override
        public Dialog createLoadingDialog() {
            dialog = new Dialog(RuntimeEnvironment.getApplication());
            return dialog;
        }
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper each round so that
     * callbacks posted to it can run. It returns the Recorder even after a timeout, with code left
     * at -1.
     */
    private Recorder post(String path, String json) throws InterruptedException {
        Recorder cb = new Recorder();
        OkGo.<JsonBean>post(ReplacementServer.baseUrl() + path).upJson(json).execute(cb);
        for (int i = 0; i < 250 && !calls.contains("finish"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return cb;
    }

    @Test
    public void everyCodeReachesOnSuccess() throws Exception {
        Recorder ok = post("/live/user/Accounts_Get_User_msg", "{\"phone\":\"13800000000\",\"name\":\"张三\",\"HSIAccount\":\"a10000\"}");
        assertEquals(0, ok.code);
        // The first info entry carries the user as JSON, parsed here with fastjson.
        UserBean user = JSON.parseObject(ok.info[0], UserBean.class);
        assertEquals("张三", user.getUser_nicename());
        assertEquals("a10000", user.getUser_login());
        assertNotNull(user.getAccessToken());
        assertFalse(dialog.isShowing());

        calls.clear();
        // Without a name the server answers code 1 with its message. This still goes to onSuccess
        // and then onFinish, with no onError.
        Recorder refused = post("/live/user/Accounts_Get_User_msg", "{\"phone\":\"13800000000\"}");
        assertEquals(1, refused.code);
        assertEquals("手机号和姓名不能为空", refused.msg);
        assertEquals("[success, finish]", calls.toString());

        calls.clear();
        // This call, with no token, must be answered with code 700, which is also delivered to
        // onSuccess.
        Recorder noToken = post("/live/v1/config/getConfig", "{}");
        assertEquals(700, noToken.code);
    }

    @Test
    public void failedOrUnreadableAnswersGoToOnError() throws Exception {
        // An unknown path must reach onError and then onFinish, never onSuccess, so info stays
        // null.
        Recorder missing = post("/no/such/server", "{}");
        assertEquals("[error, finish]", calls.toString());
        assertNull(missing.info);
        assertFalse(dialog.isShowing());

        calls.clear();
        // post() always prefixes the server's base URL, so this request to loopback port 1 is sent
        // directly, with its own copy of the wait loop.
        OkGo.<JsonBean>post("http://127.0.0.1:1/closed").upJson("{}").execute(new Recorder());
        for (int i = 0; i < 250 && !calls.contains("finish"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(calls.toString(), calls.equals(java.util.Arrays.asList("error", "finish")));
    }
}
