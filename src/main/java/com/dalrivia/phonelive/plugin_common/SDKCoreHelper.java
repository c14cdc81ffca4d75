/*
 * Drives the ECDevice SDK lifecycle through one lazily created singleton. login picks the server,
 * stores the PluginUser and calls init, which either starts SDK initialization or, if already
 * initialized, goes straight to onInitialized. onInitialized builds login parameters from that
 * stored user, hands the stored listeners to the SDK and logs in. The connect, logout and error
 * callbacks then update the cached connection state and broadcast intents. Listeners set through
 * the static setters reach the SDK only in onInitialized, so they must be set before init runs,
 * and setContext must come before login because login reads the context back from
 * YHCApplicationContext.
 */
package com.dalrivia.phonelive.plugin_common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;
import com.yuntongxun.ecsdk.ECLiveEnums;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.OnConferenceListener;
import com.yuntongxun.ecsdk.OnLiveChatRoomListener;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.PluginUser;
import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;

public class SDKCoreHelper implements ECDevice.InitListener,
		ECDevice.OnECDeviceConnectListener, ECDevice.OnLogoutListener {
	
	public static final String ACTION_LOGOUT = "com.yuntongxun.RongXin_logout";
	/**
	 * Sent as the error extra of ACTION_SDK_CONNECT when initialization throws, so receivers can
	 * tell it apart from the -1 sent for invalid parameters.
	 */
	private static final int ERROR_CODE_INIT = -3;
	public static final String TAG = "RongXin.SDKCoreHelper";	
	/**
	 * Created on first use by getInstance without synchronization; every static method works on
	 * this one instance.
	 */
	private static SDKCoreHelper sInstance;
	/** 连通状态监听 */
	private OnConnectStateListener mOnConnectStateListener;
	/**
	 * Read by isConnected and getConnectState; set to CONNECTING by init, overwritten by every
	 * onConnectState and reset to CONNECT_FAILED by onLogout.
	 */
	private ECDevice.ECConnectState mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
	/**
	 * Stored by init and copied into the login parameters in onInitialized.
	 */
	private ECInitParams.LoginMode 	mMode = ECInitParams.LoginMode.FORCE_LOGIN;
	/**
	 * Set by init and used for the toast and for most broadcasts; onLogout uses the global context
	 * instead.
	 */
	private Context mContext;
	/**
	 * Reused between logins unless missing or empty; onLogout clears and nulls it.
	 */
	private ECInitParams mInitParams;
	private OnLiveChatRoomListener onLiveChatRoomListener;
	private OnChatReceiveListener mOnChatReceiveListener;
	public static final String ACTION_KICK_OFF = "com.yuntongxun.Intent_ACTION_KICK_OFF";
	public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";
	/**
	 * Static, unlike the other listeners, and passed on only if the conference manager exists when
	 * onInitialized runs.
	 */
	private static OnConferenceListener onConferenceListener;
	private SDKCoreHelper() {
		super();
	}
	
	public static SDKCoreHelper getInstance() {
		if (sInstance == null) {
			sInstance = new SDKCoreHelper();
		}
		return sInstance;
	}

	@Deprecated
	/**
	 * 登陆云通讯顺序
	 * 
	 * 	1.setContext(context)
	 *  2.login(...)
	 *  3.init(...)
	 */
	public static void login(PluginUser user) {
		// A null address makes login reset the SDK to its default server.
		login(user, null);
	}
	
	public static void setContext(Context context) {
		// An Activity or any other non-Application context is rejected with IllegalStateException
		// before anything is stored.
		if(!(context instanceof Application)) {
			throw new IllegalStateException("Yuntx Context must is application context.");
		}
		YHCApplicationContext.setContext(context);
	}
	
    /*
     * 需要设置用户账号信息到系统中，否则无法正常连接 voip 与 im
     * 并且将应用的Context通过setContext设置进来
     */
    public static void login(PluginUser user, String privateAddress) {
    	LogUtil.d(TAG, "login user:" + user + ",privateAddress:" + privateAddress + ",CustomerType:" + AppMgr.getCustomerType());
		// A null or empty address resets the SDK server; any other value configures that server
		// before logging in.
		if(TextUtil.isEmpty(privateAddress)) {
			ECDevice.resetServer(YHCApplicationContext.getContext());
		} else {
			
			AppMgr.initServerConfig(YHCApplicationContext.getContext(), privateAddress);
		}
		// The user must be stored before init, because onInitialized reads it back from AppMgr;
		// this path always uses FORCE_LOGIN.
		AppMgr.setPluginUser(user);
    	SDKCoreHelper.init(YHCApplicationContext.getContext(), ECInitParams.LoginMode.FORCE_LOGIN);
    }
	
	public interface OnConnectStateListener {
		void onConnectFailed();
		void onConnectSuccess();
	}
	
	public static void setOnConnectStateListener(
			OnConnectStateListener listener) {
		// Stored on the singleton and called from onConnectState and onLogout.
		getInstance().mOnConnectStateListener = listener;
	}
	
	
	public static void setOnChatReceiveListener(OnChatReceiveListener onChatReceiveListener) {
		// Takes effect only at the next onInitialized, which passes it to ECDevice.
		getInstance().mOnChatReceiveListener = onChatReceiveListener;
	}
	
	public static void setOnLiveChatRoomListener(OnLiveChatRoomListener liveChatRoomListener) {
		getInstance().onLiveChatRoomListener = liveChatRoomListener;
	}
	
	public static void init(Context ctx) {
		// Uses AUTO mode, whereas login always forces FORCE_LOGIN.
		init(ctx, ECInitParams.LoginMode.AUTO);
	}
	
	/**
	 * 系统初始化
	 * 
	 * @param ctx 应用全局的上下文
	 * @param mode ECSDK的登陆模式
	 */
	public static void init(Context ctx, ECInitParams.LoginMode mode) {
		// Mode and context are stored first because onInitialized, which may run directly below,
		// reads both.
		getInstance().mMode = mode;
		getInstance().mContext = ctx;
		LogUtil.e(TAG , "[init] start regist.. " + ECDevice.isInitialized() + " " + ctx);
		// If the SDK is not yet initialized, initial is started and the SDK later calls
		// onInitialized or onError; otherwise onInitialized runs at once so login still happens.
		if (!ECDevice.isInitialized()) {
			// 初始化SDK
			getInstance().mConnect = ECDevice.ECConnectState.CONNECTING;
			ECDevice.initial(ctx, getInstance());
		} else {
			LogUtil.d(TAG, " SDK has inited , then regist..");
			getInstance().onInitialized();
		}
	}
	
	
	public static ECLiveNotifyWrapper buildNotify() {
		ECLiveNotifyWrapper notifyWrapper = new ECLiveNotifyWrapper(AppMgr.getUserId(), ECLiveEnums.ECNotifyOption.ECNotifyOption_ON);
		return notifyWrapper;
	}
	
	/**
	 * SDK需要初始化完成后再调用和聊天室相关的接口
	 */
	public static ECLiveChatRoomManager getLiveManager() {
		return ECDevice.getECLiveChatRoomManager();
	}
	
	@Override
	public void onInitialized() {
			
		LogUtil.d(TAG, "ECSDK is ready");
		
		// Ring tones are configured only when the VoIP setup manager is available.
		ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
		
		if(null != setupManager ) {
			setupManager.setInComingRingUrl(true, "assets://phonering.mp3");
			setupManager.setOutGoingRingUrl(true, "assets://phonering.mp3");
			setupManager.setBusyRingTone(true,"assets://busy.ogg");
		}
		
		//发起注册请求
		PluginUser clientUser = AppMgr.getPluginUser();	
		
		// Without a stored user no login is attempted and no broadcast is sent, so receivers
		// waiting on ACTION_SDK_CONNECT hear nothing.
		if(clientUser == null) {
			LogUtil.e(TAG, " connect SDK user null.");
			return;
			
		} else {
			LogUtil.e(TAG, " connect SDK userId is " + clientUser.getUserId());
		}
		//判断注册参数是否正确
		if(mInitParams == null || mInitParams.getInitParams() == null || mInitParams.getInitParams().isEmpty()) {
			mInitParams = ECInitParams.createParams();
		} 
		mInitParams.reset();
		mInitParams.setUserid(clientUser.getUserId());
		mInitParams.setAppKey(clientUser.getAppKey());
		mInitParams.setToken(clientUser.getAppToken());
		mInitParams.setMode(getInstance().mMode);
		
		// 主动传入登陆密码则通过密码登陆
		if(!TextUtils.isEmpty(clientUser.getPassword())) {
			mInitParams.setPwd(clientUser.getPassword());
		}
		
		if(clientUser.getLoginAuthType() != null) {
			mInitParams.setAuthType(clientUser.getLoginAuthType());
		}
		
		// On invalid parameters a toast is shown and ACTION_SDK_CONNECT goes out with error -1,
		// and login is skipped.
		if (!mInitParams.validate()) {
			ToastUtil.showMessage(mContext.getString(R.string.regist_params_error));
			Intent intent = new Intent(ACTION_SDK_CONNECT);
			intent.putExtra("error" , -1);
			mContext.sendBroadcast(intent);
			return ;
		}
		// 等待连接状态回调
		ECDevice.setOnChatReceiveListener(mOnChatReceiveListener);
		getLiveManager().setOnLiveChatRoomListener(getInstance().onLiveChatRoomListener);
		ECDevice.setOnDeviceConnectListener(this);
		//设置会议监听
		if(null != ECDevice.getECConferenceManager()) {
			ECDevice.getECConferenceManager().setConferenceListener(onConferenceListener);
		}
		
		ECDevice.login(mInitParams);

	}

	@Override
	public void onConnect() {
	}

	@Override
	public void onDisconnect(ECError error) {
	}

	@Override
	public void onConnectState(ECDevice.ECConnectState state , ECError error) {
		// The cached state is updated for every callback before any branching, including
		// CONNECTING.
		getInstance().mConnect = state;
		LogUtil.e(TAG , "[onConnectState] " + state.toString() + "  " + error.errorCode + " " + error.errorMsg);
		// Other CONNECT_FAILED codes skip this block and only reach the generic broadcast below.
		if(state == ECDevice.ECConnectState.CONNECT_FAILED) {
			if(error.errorCode == 175004) {
				//账号异地登陆
				if(mOnConnectStateListener != null) {
					 mOnConnectStateListener.onConnectFailed();
				}
				// Marks registration inactive and stores the kick-off flag and message before
				// broadcasting ACTION_KICK_OFF with that message.
				AppMgr.savePreference(ECPreferenceSettings.SETTINGS_REGIST_ISACTIVE , false);
				AppMgr.savePreference(ECPreferenceSettings.SETTINGS_KICKOFF , true);
				AppMgr.savePreference(ECPreferenceSettings.SETTINGS_KICKOFF_TEXT , error.errorMsg);
				Intent intent = new Intent(ACTION_KICK_OFF);
				intent.putExtra("kickoffText" , error.errorMsg);
				mContext.sendBroadcast(intent);
			}
		} else if(state == ECDevice.ECConnectState.CONNECT_SUCCESS && error.errorCode == 200) {
			if(mOnConnectStateListener != null) {
				mOnConnectStateListener.onConnectSuccess();
			}
			LogUtil.e(TAG , "[onConnectState] sdk connect success, start groupService sync,Listener:" + mOnConnectStateListener);
			initCallSettings(AppMgr.getPluginUser());
			mContext.sendBroadcast(new Intent("com.yuntongxun.plugin.im.intent.StartGroupSync"));
			
		}

		// Sent for every state change, carrying error code, state ordinal and time; isLoginSuccess
		// reads the error extra from it.
		Intent intent = new Intent(ACTION_SDK_CONNECT);
		intent.putExtra("error" , error.errorCode);
		intent.putExtra("state" , state.ordinal());
		intent.putExtra("time", System.currentTimeMillis());
		mContext.sendBroadcast(intent);

	}

	@Override
	public void onLogout() {
		// SDK已经登出
		LogUtil.e(TAG, " SDK onLogout.");
		// Cleared parameters make the next onInitialized build fresh ones instead of reusing this
		// user's values.
		getInstance().mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
		if(mInitParams != null && mInitParams.getInitParams() != null) {
			mInitParams.getInitParams().clear();
		}

		mInitParams = null;
		
		if(mOnConnectStateListener != null) {
			mOnConnectStateListener.onConnectFailed();
		}
		Intent intent = new Intent(ACTION_LOGOUT);
		// Sent through the global context rather than mContext.
		YHCApplicationContext.getContext().sendBroadcast(intent);
	}

	@Override
	public void onError(Exception exception) {
		// 初始化异常
		LogUtil.e(TAG, "ECSDK couldn't start: " + exception.getLocalizedMessage());
		
		// 注册状态
		Intent intent = new Intent(ACTION_SDK_CONNECT);
		intent.putExtra("error" , ERROR_CODE_INIT);
		mContext.sendBroadcast(intent);
		// Uninitializes so that the next init calls ECDevice.initial again instead of going
		// straight to onInitialized.
		ECDevice.unInitial();
	}
	
	/**
	 * 注销方法
	 */
	public static void logout() {
		// Logs out without notification; completion arrives at the singleton's onLogout.
		ECDevice.logout(ECDevice.NotifyMode.NOT_NOTIFY, getInstance());
	}
	
	/**
	 * Called only after a successful connection; sends the user id and name as person info and as
	 * VoIP caller info, ignoring the person-info result.
	 */
	private void initCallSettings(PluginUser clientUser) {
		// 设置个人信息
		PersonInfo personInfo = new PersonInfo();
		personInfo.setUserId(clientUser.getUserId());
		personInfo.setNickName(clientUser.getUserName());
		ECDevice.setPersonInfo(personInfo, new ECDevice.OnSetPersonInfoListener() {
			
			@Override
			public void onSetPersonInfoComplete(ECError arg0, int arg1) {
				
			}
		});
		
		ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
		VoIPCallUserInfo mUserInfo= new VoIPCallUserInfo();
		mUserInfo.setNickName(clientUser.getUserName());	//自己的名字
		mUserInfo.setPhoneNumber(clientUser.getUserId());	//自己的手机号
		if (setupManager != null) {
			setupManager.setVoIPCallUserInfo(mUserInfo);//设置个人信息到SDK
		}
		
	}
	
	public static boolean isUIShowing() {
		// Reports only whether the SDK is initialized.
		return ECDevice.isInitialized();
	}
	
	public static boolean isConnected() {
		// True only after a callback reported CONNECT_SUCCESS; the error code is not checked here.
		return getInstance().mConnect == ECDevice.ECConnectState.CONNECT_SUCCESS;
	}
	
	/**
	 * True only when the intent has an error extra of 200 and the cached state is CONNECT_SUCCESS;
	 * a kick-off intent (no error extra) or one with error -3 gives false.
	 */
	public static boolean isLoginSuccess(Intent intent) {
		boolean connect = false;
		if(intent != null && intent.hasExtra("error")) {
			connect = getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS &&
					intent.getIntExtra("error" , 0) == 200;
		} else {
			LogUtil.e(TAG, " isLoginSuccess intent is null or error not exits...");
		}
		return connect;
	}
	
	public static ECDevice.ECConnectState getConnectState() {
		return getInstance().mConnect;
	}

	public static void setOnConferenceListener(OnConferenceListener conferenceListener) {
		// Kept in a static field and applied at the next onInitialized.
		onConferenceListener = conferenceListener;
	}
}
