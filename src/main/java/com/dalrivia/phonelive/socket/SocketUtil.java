/*
 * Holds one shared WebSocket and sends all outgoing traffic through send. send reads the server
 * address each time and reconnects when there is no socket or the address has changed. It then
 * builds the message from the current user and room and queues it. The listener callbacks share
 * the instance's lock with send, so mSocket and mBroken change under one monitor.
 */
package com.dalrivia.phonelive.socket;

import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.event.ConnEvent;
import com.dalrivia.phonelive.utils.L;
import com.dalrivia.phonelive.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The live room's socket (a WebSocket to the address the room info gives, AppConfig.getSocketServer()). Each
 * message goes out as JSON {_method_, action, ct, uid, uname, roomnum}. It connects on the first message; a
 * break posts ConnEvent(0), the next successful connection ConnEvent(1). Without an address nothing is sent.
 */
public class SocketUtil {

    private static final SocketUtil sInstance = new SocketUtil();

    private final OkHttpClient mClient = new OkHttpClient();
    private WebSocket mSocket;
    private String mUrl;
    /**
     * The very first open finds this false and posts nothing; only an open after a break reports
     * recovery.
     */
    private boolean mBroken;

    public static SocketUtil getInstance() {
        return sInstance;
    }

    public void sendChatMsg(String text) {
        send("SendMsg", "0", text, null);
    }

    /** The anchor changed the time charge of the room. */
    public void changeTimeCharge(String typeVal) {
        send("changeLive", "1", typeVal, null);
    }

    /** Mutes ("1") or unmutes ("0") a user of the room. */
    public void shutUpUser(String touid, String id, String shutUp) {
        JSONObject extra = new JSONObject();
        extra.put("touid", touid);
        extra.put("id", id);
        // shutUp doubles as the action field, and the ct text is chosen by whether it equals "1";
        // touid and id are merged into the message.
        send("ShutUpUser", shutUp, "1".equals(shutUp) ? "被禁言" : "被解除禁言", extra);
    }

    private synchronized void send(String method, String action, String ct, JSONObject extra) {
        String url = AppConfig.getInstance().getSocketServer();
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // A missing socket (never opened, or cleared by a close or failure) or a changed address
        // triggers a new connection before sending.
        if (mSocket == null || !url.equals(mUrl)) {
            connect(url);
        }
        JSONObject msg = new JSONObject();
        msg.put("_method_", method);
        msg.put("action", action);
        msg.put("ct", ct);
        UserBean user = AppConfig.getInstance().getUserBean();
        msg.put("uid", AppConfig.getInstance().getUid());
        msg.put("uname", user == null ? null : user.getUser_nicename());
        msg.put("roomnum", AppConfig.getInstance().getConfId());
        if (extra != null) {
            msg.putAll(extra);
        }
        // This can run right after connect, before the handshake finishes; OkHttp enqueues the
        // message and writes it once the socket is open.
        mSocket.send(msg.toJSONString());
    }

    private void connect(String url) {
        if (mSocket != null) {
            // The old socket is closed with the normal code 1000; its later onClosing no longer
            // matches mSocket and posts nothing.
            mSocket.close(1000, null);
        }
        mUrl = url;
        mSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (SocketUtil.this) {
                    if (mBroken) {
                        mBroken = false;
                        EventBus.getDefault().post(new ConnEvent(1));
                    }
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Completes the close handshake that the server started.
                webSocket.close(1000, null);
                boolean broken = false;
                synchronized (SocketUtil.this) {
                    // Only the current socket's closing counts; a socket that connect has already
                    // replaced is ignored.
                    if (webSocket == mSocket) {
                        mSocket = null;
                        mBroken = true;
                        broken = true;
                    }
                }
                if (broken) {
                    EventBus.getDefault().post(new ConnEvent(0));
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                L.e("SocketUtil", "socket broken: " + t);
                synchronized (SocketUtil.this) {
                    // Only the current socket is cleared, so the next send reconnects, but the
                    // break flag and ConnEvent(0) apply even to a socket that is no longer
                    // current.
                    if (webSocket == mSocket) {
                        mSocket = null;
                    }
                    mBroken = true;
                }
                EventBus.getDefault().post(new ConnEvent(0));
            }
        });
    }
}
