/*
 * Keeps the push channel open as an OkHttp WebSocket. initConnetion builds the request, and connet
 * opens the socket; on open it publishes the socket and a per-connection single-thread executor.
 * sendMsg queues text onto that executor so sends go out one at a time in order, and incoming text
 * goes to onReceiveMessage. Closing or failing shuts the executor down, after which sendMsg drops
 * messages until a new connection opens. State queries read the shared code in PushStatus rather
 * than the socket itself.
 */
package com.melvenix.android.push;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.TrackUtil;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class OKHttpWSPush extends PushBaseTask {
    /**
     * One client per instance, with a 30 second read timeout applied to the socket.
     */
    final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private WebSocket mWebSocket = null;
    private Request mRequest;
    private ExecutorService mSendExecutor;

    @Override
    protected void initConnetion(final ConnetListener listener) {
        // Must run before connet, which uses this request. The token and user agent are read at
        // this moment, so a later token change needs a new call.
        mRequest = new Request.Builder()
                .url(MelvenixConfiguration.getXtSocketIp() + PushUtils.WEBSOCKET_URI + "?useMS=true")
                .header("openToken", AppSPConfigModule.getInstance().fetchString("openToken"))
                .header("User-Agent", HttpRemoter.genUserAgentHeader())
                .build();
    }

    @Override
    protected void connet(final ConnetListener listener) {
        client.newWebSocket(mRequest, new WebSocketListener() {
            // Created for each connection attempt. It becomes mSendExecutor only when the socket
            // opens, so a failed attempt does not expose it.
            private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mWebSocket = webSocket;
                mSendExecutor = sendExecutor;
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                onReceiveMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames go to the base listener and are not delivered to onReceiveMessage.
                super.onMessage(webSocket, bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                PushUtils.logcat("WebSocketClient onClose: code = " + code);
                PushUtils.logcat("WebSocketClient onClose: reason = " + reason);
                if (sendExecutor != null && !sendExecutor.isShutdown()) {
                    sendExecutor.shutdown();
                }
                if (listener != null) {
                    listener.onClose("code==" + code + "  reason== " + reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                // On failure the listener receives onFailed and then onClose, both with the same
                // message.
                if (sendExecutor != null && !sendExecutor.isShutdown()) {
                    sendExecutor.shutdown();
                }
                if (listener != null) {
                    listener.onFailed(t.getMessage());
                }
                if (listener != null) {
                    listener.onClose(t.getMessage());
                }
            }
        });
    }

    @Override
    protected void closeConnet() {
        // Asks for a normal close with code 1000 and then cancels, which drops the socket at once
        // without waiting for the server's acknowledgement.
        if (mWebSocket != null) {
            try {
                mWebSocket.close(1000, "byUser");
            } catch (Exception e) {
                PushUtils.logcat("WebSocketClient closeConnet: Exception = " + e.getMessage());
            }
        }
        if (mWebSocket != null) {
            mWebSocket.cancel();
        }
    }

    @Override
    protected void sendMsg(final String msg) {
        try {
            // Messages sent before the socket opens, or after the executor was shut down, are
            // silently dropped.
            if (mSendExecutor != null && !mSendExecutor.isShutdown()) {
                mSendExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The open check runs on the executor thread just before sending,
                            // against the shared PushStatus code.
                            if (isOpen()) {
                                PushUtils.logcat("sendMsg == " + msg);
                                mWebSocket.send(msg);
                            }
                        } catch (Exception e) {
                            PushUtils.logcat("WebSocketClient sendMsg: Exception = " + e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            TrackUtil.reportError(AndroidUtils.appCtx(), "sendMsg msg == " + msg + ">>>>>" + e.getMessage());
        }
    }

    @Override
    public boolean isConnecting() {
        // Status codes: 0 means open and 1 means connecting, while 2 is reported for closing,
        // flush-and-close and closed alike.
        return PushStatus.getConnetStatus() == 1;
    }

    @Override
    public boolean isOpen() {
        return PushStatus.getConnetStatus() == 0;
    }

    @Override
    public boolean isClosing() {
        return PushStatus.getConnetStatus() == 2;
    }

    @Override
    public boolean isFlushAndClose() {
        return PushStatus.getConnetStatus() == 2;
    }

    @Override
    public boolean isClosed() {
        return PushStatus.getConnetStatus() == 2;
    }
}
