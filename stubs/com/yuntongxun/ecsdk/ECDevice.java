// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): the device entry point. initial() reports onInitialized, login() checks its parameters and reports the
// connect state, logout() reports onLogout; every callback arrives on the main thread.
package com.yuntongxun.ecsdk;

import android.content.Context;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

public class ECDevice {
    public enum ECConnectState { CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED }

    public enum NotifyMode { NOT_NOTIFY }

    public interface InitListener {
        void onInitialized();

        void onError(Exception e);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    /** Error code that comes with the CONNECTING state; the app's receivers read it as "still connecting". */
    static final int ERROR_CONNECTING = 100;

    /** Error code of a login whose parameters are missing or invalid, or made before initial(). */
    static final int ERROR_LOGIN_PARAMS = 400;

    private static boolean initialized;
    private static Context context;
    private static String serverConfig;
    private static ECNotifyOptions notifyOptions;
    private static OnECDeviceConnectListener connectListener;
    private static OnChatReceiveListener chatReceiveListener;
    private static ECConnectState connectState = ECConnectState.CONNECT_FAILED;
    private static String userId;
    private static String appKey;
    private static String nickName;
    private static int personVersion;

    private static ECChatManager chatManager;
    private static ECConferenceManager conferenceManager;
    private static ECLiveChatRoomManager liveChatRoomManager;
    private static ECMeetingManager meetingManager;
    private static ECVoIPCallManager voIPCallManager;
    private static ECVoIPSetupManager voIPSetupManager;

    static void post(Runnable r) {
        ECHandlerHelper.postRunnOnUI(r);
    }

    public static void initial(Context ctx, final InitListener listener) {
        if (ctx == null) {
            post(() -> listener.onError(new IllegalArgumentException("context is null")));
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (!initialized) {
            initialized = true;
            chatManager = new ECChatManager();
            conferenceManager = new ECConferenceManager();
            liveChatRoomManager = new ECLiveChatRoomManager();
            meetingManager = new ECMeetingManager();
            voIPCallManager = new ECVoIPCallManager();
            voIPSetupManager = new ECVoIPSetupManager(context);
        }
        post(listener::onInitialized);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void unInitial() {
        initialized = false;
        connectState = ECConnectState.CONNECT_FAILED;
        userId = null;
        appKey = null;
        connectListener = null;
        chatReceiveListener = null;
        chatManager = null;
        conferenceManager = null;
        liveChatRoomManager = null;
        meetingManager = null;
        voIPCallManager = null;
        voIPSetupManager = null;
    }

    /** Takes the server configuration XML; false when it is empty or not well-formed. */
    public static boolean initServer(Context ctx, String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return false;
        }
        try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return false;
        }
        serverConfig = xml;
        return true;
    }

    public static void resetServer(Context ctx) {
        serverConfig = null;
    }

    public static void setNotifyOptions(ECNotifyOptions options) {
        notifyOptions = options;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatReceiveListener = listener;
    }

    static OnChatReceiveListener getChatReceiveListener() {
        return chatReceiveListener;
    }

    public static void login(ECInitParams params) {
        final OnECDeviceConnectListener l = connectListener;
        if (!initialized || params == null || !params.validate()) {
            connectState = ECConnectState.CONNECT_FAILED;
            if (l != null) {
                final ECError error = new ECError(ERROR_LOGIN_PARAMS, initialized ? "invalid login params" : "SDK not initialized");
                post(() -> l.onConnectState(ECConnectState.CONNECT_FAILED, error));
            }
            return;
        }
        userId = params.get("userid");
        appKey = params.get("appKey");
        // Connection success comes only from the local parameter check, with no server round trip,
        // so in this stub a wrong token still gives CONNECT_SUCCESS; the cloud SDK itself checks
        // the login against its servers.
        connectState = ECConnectState.CONNECT_SUCCESS;
        if (l != null) {
            post(() -> {
                l.onConnectState(ECConnectState.CONNECTING, new ECError(ERROR_CONNECTING, ""));
                l.onConnect();
                l.onConnectState(ECConnectState.CONNECT_SUCCESS, ECError.ok());
            });
        }
    }

    public static void logout(NotifyMode mode, final OnLogoutListener listener) {
        userId = null;
        appKey = null;
        connectState = ECConnectState.CONNECT_FAILED;
        if (listener != null) {
            post(listener::onLogout);
        }
    }

    public static void setPersonInfo(PersonInfo info, final OnSetPersonInfoListener listener) {
        final ECError error;
        if (userId == null || info == null) {
            error = new ECError(ERROR_LOGIN_PARAMS, "not logged in");
        } else {
            nickName = info.nickName;
            personVersion++;
            error = ECError.ok();
        }
        final int version = personVersion;
        if (listener != null) {
            post(() -> listener.onSetPersonInfoComplete(error, version));
        }
    }

    /** The logged-in user id, or null. */
    static String userId() {
        return connectState == ECConnectState.CONNECT_SUCCESS ? userId : null;
    }

    static String appKey() {
        return appKey;
    }

    static String nickName() {
        return nickName;
    }

    public static ECChatManager getECChatManager() { return chatManager; }
    public static ECConferenceManager getECConferenceManager() { return conferenceManager; }
    public static ECLiveChatRoomManager getECLiveChatRoomManager() { return liveChatRoomManager; }
    public static ECMeetingManager getECMeetingManager() { return meetingManager; }
    public static ECVoIPCallManager getECVoIPCallManager() { return voIPCallManager; }
    public static ECVoIPSetupManager getECVoIPSetupManager() { return voIPSetupManager; }
}
