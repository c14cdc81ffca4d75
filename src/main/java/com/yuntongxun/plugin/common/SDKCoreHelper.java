/*
 * Drives the EC SDK session through one lazily created shared instance. login and init record the
 * user and login mode, then either start SDK initialization or, if the SDK is already initialized,
 * call onInitialized directly. onInitialized builds login parameters from the stored plugin user,
 * attaches the chat, live-room, conference and connection listeners, and calls ECDevice.login. SDK
 * callbacks then update the connection state, notify the registered OnConnectStateListener and
 * send broadcasts (connect result, kick-off, group sync, logout). setContext must store an
 * Application context before login, because login and onLogout read it from YHCApplicationContext.
 */
package com.yuntongxun.plugin.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDevice.ECConnectState;
import com.yuntongxun.ecsdk.ECDevice.InitListener;
import com.yuntongxun.ecsdk.ECDevice.OnECDeviceConnectListener;
import com.yuntongxun.ecsdk.ECDevice.OnLogoutListener;
import com.yuntongxun.ecsdk.ECDevice.OnSetPersonInfoListener;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECInitParams.LoginMode;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;
import com.yuntongxun.ecsdk.ECLiveEnums;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.OnConferenceListener;
import com.yuntongxun.ecsdk.OnLiveChatRoomListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;

/**
 * SDK Engine
 */
public class SDKCoreHelper implements InitListener ,
        OnECDeviceConnectListener, OnLogoutListener {

    public static final String TAG = "RongXin.SDKCoreHelper";

    /**
     * Created on the first getInstance call; every static helper goes through it, so mode,
     * context, connection state and listeners are shared across the process.
     */
    private static SDKCoreHelper sInstance;

    /**
     * Static, unlike the other listeners, and read only in onInitialized, so it reaches the
     * conference manager only at the next login.
     */
    private static OnConferenceListener onConferenceListener;

    /**
     * 连接网络状态
     */
    private ECConnectState mConnect = ECConnectState.CONNECT_FAILED;
    /**
     * Set by each init call and copied into the login params in onInitialized: login always passes
     * FORCE_LOGIN, and init(Context) passes AUTO.
     */
    private LoginMode mMode = LoginMode.FORCE_LOGIN;
    /**
     * Reused across logins and rebuilt only when null or its parameter map is empty; onLogout
     * clears the map and nulls the field.
     */
    private ECInitParams mInitParams;
    /**
     * Context from the most recent init call, used for the toast and for the broadcasts sent from
     * SDK callbacks.
     */
    private Context mContext;
    private OnConnectStateListener mOnConnectStateListener;
    private OnChatReceiveListener mOnChatReceiveListener;
    private OnLiveChatRoomListener onLiveChatRoomListener;

    /**
     * onConnectFailed fires only for the kick-off error and on logout, not for other failures;
     * onConnectSuccess fires only on a successful connect with error code 200.
     */
    public interface OnConnectStateListener {
        void onConnectFailed();

        void onConnectSuccess();
    }

    private SDKCoreHelper() {
    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static SDKCoreHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SDKCoreHelper();
        }
        return sInstance;
    }


    /**
     * Passes a null private address, so login resets the SDK server with ECDevice.resetServer.
     */
    @Deprecated
    public static void login(PluginUser user) {
        login(user, null);
    }

    /**
     * Anything that is not an Application, such as an Activity, throws IllegalStateException
     * before it can be stored.
     */
    public static void setContext(Context context) {
        if(!(context instanceof Application)) {
            throw new IllegalStateException("Yuntx Context must is application context.");
        }
        YHCApplicationContext.setContext(context);
    }

    /**
     * 登入
     *
     * @param user
     */
    public static void login(PluginUser user, String privateAddress) {
        LogUtil.d(TAG, "login user:" + user +",privateAddress:"+privateAddress+",CustomerType:"+ AppMgr.getCustomerType());
        if (TextUtil.isEmpty(privateAddress)) {
            ECDevice.resetServer(YHCApplicationContext.getContext());
        } else {
            AppMgr.initServerConfig(YHCApplicationContext.getContext(), privateAddress);
        }
        AppMgr.setPluginUser(user);
        init(YHCApplicationContext.getContext(), LoginMode.FORCE_LOGIN);
    }

    /**
     * 设置连接状态监听
     *
     * @param onConnectStateListener
     */
    public static void setOnConnectStateListener(OnConnectStateListener onConnectStateListener) {
        // Read when each callback arrives, so it can be set before or after login.
        getInstance().mOnConnectStateListener = onConnectStateListener;
    }


    /**
     * Handed to the SDK only inside onInitialized, so set it before login or init for it to take
     * effect.
     */
    public static void setOnChatReceiveListener(OnChatReceiveListener onChatReceiveListener) {
        getInstance().mOnChatReceiveListener = onChatReceiveListener;
    }

    /**
     * Like the chat listener, this is applied only in onInitialized.
     */
    public static void setOnLiveChatRoomListener(OnLiveChatRoomListener onLiveChatRoomListener) {
        getInstance().onLiveChatRoomListener = onLiveChatRoomListener;
    }


    /**
     * SDK初始化
     *
     * @param ctx
     */
    public static void init(Context ctx) {
        init(ctx, LoginMode.AUTO);
    }

    /**
     * SDK初始化
     *
     * @param ctx
     * @param mode
     */
    public static void init(Context ctx, LoginMode mode) {
        // Mode and context are stored before anything else so that onInitialized and the later
        // callbacks see the values from this call.
        getInstance().mMode = mode;
        getInstance().mContext = ctx;

        LogUtil.d(TAG, "[init] start regist.. " + ECDevice.isInitialized() + " " + ctx);
        // The first call marks the state CONNECTING and starts asynchronous initialization, with
        // this instance as InitListener so that onInitialized or onError follows. Later calls skip
        // initialization and log in again at once.
        if (!ECDevice.isInitialized()) {
            getInstance().mConnect = ECConnectState.CONNECTING;
            ECDevice.initial(ctx, getInstance());
        } else {
            // SDK已经初始化成功
            LogUtil.d(TAG, " SDK has inited , then regist..");
            getInstance().onInitialized();
        }
    }

    public static ECLiveNotifyWrapper buildNotify() {
        // Builds a wrapper for the current AppMgr user with notifications switched on.
        ECLiveNotifyWrapper notifyWrapper = new ECLiveNotifyWrapper(AppMgr.getUserId(),
                ECLiveEnums.ECNotifyOption.ECNotifyOption_ON);
        return notifyWrapper;
    }


    public static ECLiveChatRoomManager getLiveManager() {
        return ECDevice.getECLiveChatRoomManager();
    }

    /**
     * Sent on every connection-state change (with extras "error", "state" as the enum ordinal, and
     * "time"), and also with error -1 for invalid login params and -3 for initialization failure.
     */
    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";

    /**
     * 设置SDK请求的版本地址、用户名和密码，以及昵称之后进行登录，该接口调用成功后才能够进行IM的使用，
     */
    @Override
    public void onInitialized() {
        LogUtil.d(TAG, "ECSDK is ready");
        // Ring tones are set again on each call, but only when the VoIP setup manager is
        // available.
        ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
        if (setupManager != null) {
            setupManager.setInComingRingUrl(true, "assets://phonering.mp3");
            setupManager.setOutGoingRingUrl(true, "assets://phonering.mp3");
            setupManager.setBusyRingTone(true, "assets://busy.ogg");
        }
        PluginUser clientUser = AppMgr.getPluginUser();
        // With no stored user the method returns without logging in or sending any broadcast.
        if (clientUser == null) {
            LogUtil.e(TAG, " connect SDK user null.");
            return;
        }
        LogUtil.e(TAG, " connect SDK userId is " + clientUser.getUserId());
        if (mInitParams == null ||
                mInitParams.getInitParams() == null || mInitParams.getInitParams().isEmpty()) {
            mInitParams = ECInitParams.createParams();
        }
        // The params are reset and refilled on every call, so each field comes from the current
        // plugin user.
        mInitParams.reset();
        mInitParams.setUserid(clientUser.getUserId());
        mInitParams.setAppKey(clientUser.getAppKey());
        mInitParams.setToken(clientUser.getAppToken());
        mInitParams.setMode(getInstance().mMode);

        // Password and auth type are set only when present, so users without them log in with app
        // key and token alone.
        if (!TextUtils.isEmpty(clientUser.getPassword())) {
            // 第三方注册的用户名密码方式登陆
            mInitParams.setPwd(clientUser.getPassword());
        }

        if (clientUser.getLoginAuthType() != null) {
            mInitParams.setAuthType(clientUser.getLoginAuthType());
        }

        // On invalid params the user sees a toast and ACTION_SDK_CONNECT goes out with error -1;
        // no listeners are attached and login is not attempted.
        if (!mInitParams.validate()) {
            ToastUtil.showMessage(mContext.getString(R.string.regist_params_error));
            Intent intent = new Intent(ACTION_SDK_CONNECT);
            intent.putExtra("error", -1);
            mContext.sendBroadcast(intent);
            return;
        }
        // The listeners are attached before ECDevice.login so that the connect callbacks for this
        // login reach them and this instance.
        ECDevice.setOnChatReceiveListener(mOnChatReceiveListener);
        getLiveManager().setOnLiveChatRoomListener(getInstance().onLiveChatRoomListener);
        ECDevice.setOnDeviceConnectListener(this);
        if(ECDevice.getECConferenceManager() != null) {
            ECDevice.getECConferenceManager().setConferenceListener(onConferenceListener);
        }
        ECDevice.login(mInitParams);
    }

    /**
     * Broadcast when the account is kicked off, with the SDK error message in the "kickoffText"
     * extra.
     */
    public static final String ACTION_KICK_OFF = "com.yuntongxun.Intent_ACTION_KICK_OFF";

    /**
     * Broadcast from onLogout through the application context.
     */
    public static final String ACTION_LOGOUT = "com.yuntongxun.RongXin_logout";

    /**
     * SDK初始化失败时广播的错误码
     */
    private static final int ERROR_CODE_INIT = -3;

    /**
     * Left empty; connection changes are handled in onConnectState.
     */
    @Override
    public void onConnect() {
    }

    @Override
    public void onDisconnect(ECError error) {
        // SDK与容联云通讯平台网络断开后，会触发该回调
    }


    @Override
    public void onConnectState(ECConnectState state, ECError error) {
        // Stored first so that isConnected and getConnectState reflect this state while listeners
        // and receivers run.
        getInstance().mConnect = state;
        LogUtil.e(TAG, "[onConnectState] " + state.toString() +
                "  " + error.errorCode + " " + error.errorMsg);
        // For the kick-off error, the registration is marked inactive and the kick-off flag and
        // text are saved as preferences before ACTION_KICK_OFF is sent.
        if (state == ECConnectState.CONNECT_FAILED && error.errorCode == 175004) {
            // 账号异地登录
            if (mOnConnectStateListener != null) {
                mOnConnectStateListener.onConnectFailed();
            }
            AppMgr.savePreference(ECPreferenceSettings.SETTINGS_REGIST_ISACTIVE, false);
            AppMgr.savePreference(ECPreferenceSettings.SETTINGS_KICKOFF, true);
            AppMgr.savePreference(ECPreferenceSettings.SETTINGS_KICKOFF_TEXT, error.errorMsg);
            Intent intent = new Intent(ACTION_KICK_OFF);
            intent.putExtra("kickoffText", error.errorMsg);
            mContext.sendBroadcast(intent);
        } else if (state == ECConnectState.CONNECT_SUCCESS && error.errorCode == 200) {

            if (mOnConnectStateListener != null) {
                mOnConnectStateListener.onConnectSuccess();
            }

            // 注册成功
            LogUtil.e(TAG, "[onConnectState] sdk connect success, start groupService sync," +
                    "Listener:" + mOnConnectStateListener);

            // Pushes the nickname and caller info for the logged-in user, then asks for group sync
            // by broadcast.
            initCallSettings(AppMgr.getPluginUser());
            Intent intent = new Intent("com.yuntongxun.plugin.im.intent.StartGroupSync");
            mContext.sendBroadcast(intent);
        }

        // Sent for every state, including both cases above and after their own broadcasts;
        // isLoginSuccess reads its "error" extra.
        Intent intent = new Intent(ACTION_SDK_CONNECT);
        intent.putExtra("error", error.errorCode);
        intent.putExtra("state", state.ordinal());
        intent.putExtra("time", System.currentTimeMillis());
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onLogout() {
        LogUtil.e(TAG, " SDK onLogout.");
        getInstance().mConnect = ECConnectState.CONNECT_FAILED;
        // Clearing the map and nulling the field makes the next onInitialized build fresh params.
        if (mInitParams != null && mInitParams.getInitParams() != null) {
            mInitParams.getInitParams().clear();
        }
        mInitParams = null;
        if (mOnConnectStateListener != null) {
            mOnConnectStateListener.onConnectFailed();
        }
        Intent intent = new Intent(ACTION_LOGOUT);
        // Uses the application context, not mContext, for this broadcast.
        YHCApplicationContext.getContext().sendBroadcast(intent);
    }

    @Override
    public void onError(Exception exception) {
        // 初始化异常，无法使用ECSDK功能
        LogUtil.e(TAG, "ECSDK couldn't start: " + exception.getLocalizedMessage());
        // Broadcasts ERROR_CODE_INIT, then calls ECDevice.unInitial.
        Intent intent = new Intent(ACTION_SDK_CONNECT);
        intent.putExtra("error", ERROR_CODE_INIT);
        mContext.sendBroadcast(intent);
        ECDevice.unInitial();
    }


    public static void logout() {
        // NOT_NOTIFY mode is used, and this instance is the listener, so onLogout runs when the
        // SDK finishes.
        ECDevice.logout(ECDevice.NotifyMode.NOT_NOTIFY, getInstance());
    }


    /**
     * The user id serves as both the PersonInfo id and the VoIP phone number, and the user name as
     * the nickname in both.
     */
    private void initCallSettings(PluginUser clientUser) {
        PersonInfo personInfo = new PersonInfo();
        personInfo.setUserId(clientUser.getUserId());
        personInfo.setNickName(clientUser.getUserName());
        ECDevice.setPersonInfo(personInfo, new OnSetPersonInfoListener() {
            @Override
            public void onSetPersonInfoComplete(ECError ecError, int i) {

            }
        });
        ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
        VoIPCallUserInfo mUserInfo = new VoIPCallUserInfo();
        mUserInfo.setNickName(clientUser.getUserName());
        mUserInfo.setPhoneNumber(clientUser.getUserId());
        if (setupManager != null) {
            setupManager.setVoIPCallUserInfo(mUserInfo);
        }
    }

    /**
     * Reports only whether the SDK is initialized and does not check any UI.
     */
    public static boolean isUIShowing() {
        return ECDevice.isInitialized();
    }

    /**
     * True only after onConnectState has recorded CONNECT_SUCCESS. The state starts as
     * CONNECT_FAILED, is CONNECTING during initialization, and is reset by onLogout.
     */
    public static boolean isConnected() {
        return getInstance().mConnect == ECConnectState.CONNECT_SUCCESS;
    }

    /**
     * Needs both the current state to be CONNECT_SUCCESS and the intent's "error" to equal 200.
     * For example, an ACTION_SDK_CONNECT intent carrying -1 yields false, and an intent without
     * "error" is logged and yields false.
     */
    public static boolean isLoginSuccess(Intent intent) {
        boolean success = false;
        if (intent == null || !intent.hasExtra("error")) {
            LogUtil.e(TAG, " isLoginSuccess intent is null or error not exits...");
        } else {
            success = getConnectState() == ECConnectState.CONNECT_SUCCESS
                    && intent.getIntExtra("error", 0) == 200;
        }
        return success;
    }

    public static ECConnectState getConnectState() {
        return getInstance().mConnect;
    }


    /**
     * Static, so the listener applies to whichever login runs next, through onInitialized.
     */
    public static void setOnConferenceListener(OnConferenceListener onConferenceListener) {
        SDKCoreHelper.onConferenceListener = onConferenceListener;
    }
}
