package com.dornemex.eas.eclite.support.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.ui.async.AsynCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends requests off the UI thread and hands the decoded answer back on it. */
public class NetInterface {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Sends req; callback gets resp on the UI thread. */
    public static void doSimpleHttpRemoter(final Request req, final Response resp, final AsynCallback<Response> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpRemoter.doRemote(req, resp);
                if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(resp);
                        }
                    });
                }
            }
        });
    }

    /** Like doSimpleHttpRemoter, for a screen: the callback is dropped once the activity is finishing. */
    public static void doHttpRemote(final Activity act, final Request req, final Response resp, final AsynCallback<Response> callback) {
        doSimpleHttpRemoter(req, resp, new AsynCallback<Response>() {
            @Override
            public void callback(Response result) {
                if (act != null && act.isFinishing()) {
                    return;
                }
                if (callback != null) {
                    callback.callback(result);
                }
            }
        });
    }
}
