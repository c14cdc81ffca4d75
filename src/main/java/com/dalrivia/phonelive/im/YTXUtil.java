/*
 * Wraps the ECDevice SDK behind one lazily created instance. init starts the SDK, or goes straight
 * to onInitialized if the SDK is already up. onInitialized installs notify options and listeners,
 * then logs in as the current app user with a forced login. Each live chat room method fetches the
 * SDK's room manager, does nothing if it is null, and passes the SDK callback on to the
 * YTXChattingRoom it was given. joinLiveChatRoom stores the room id that the later send, mute,
 * blacklist, kick, role and exit calls target, so it has to run first.
 */
package com.dalrivia.phonelive.im;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.AppContext;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.utils.L;
import com.dalrivia.phonelive.utils.StringUtil;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.ECLiveControlOption;
import com.yuntongxun.ecsdk.ECLiveEnums;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.ECLiveSearchMembersConditionBuilder;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.OnLiveChatRoomListener;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;
import com.yuntongxun.plugin.common.AppMgr;

import java.util.ArrayList;

/**
 * One object serves as the SDK's room-message, init, connection-state and logout listener, so all
 * of those SDK events arrive on the shared instance.
 */
public class YTXUtil implements OnLiveChatRoomListener,
        ECDevice.InitListener, ECDevice.OnECDeviceConnectListener,
        ECDevice.OnLogoutListener {

    /**
     * APPID and APPTOKEN become the app key and token in the login parameters built in
     * onInitialized.
     */
    public static final String APPID = "YOUR_APP_ID";
    public static final String APPTOKEN = "YOUR_APP_TOKEN";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile YTXUtil sInstance;
    /**
     * Created once in the constructor and handed out unchanged by getIm.
     */
    final YTXIM im;
    /**
     * Assigned only in init. initServer reads it, and is reached through onInitialized once init
     * has set it.
     */
    Context ctx;
    // 初始化参数对象
    private ECInitParams initParams;

    /**
     * A single shared room id: each join overwrites it, and the methods that take no room argument
     * act on whatever it holds at the time.
     */
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Building the notify options here means mOptions is already set when onInitialized hands it
     * to the SDK.
     */
    private YTXUtil() {
        im = new YTXIM();
        initNotifyOptions();
    }

    public static YTXUtil getInstance() {
        if (sInstance == null) {
            synchronized (YTXUtil.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (sInstance == null) {
                    sInstance = new YTXUtil();
                }
            }
        }
        return sInstance;
    }

    public YTXIM getIm() {
        return im;
    }

    /**
     * 初始化云通讯
     */
    public void init() {

        // Using the application context keeps the long-lived singleton from holding a
        // shorter-lived context.
        ctx = AppContext.sInstance.getApplicationContext();

        // When the SDK is already initialized, calling onInitialized directly repeats the listener
        // setup and login without initializing again.
        if (!ECDevice.isInitialized()) {

            ECDevice.initial(ctx, getInstance());

        } else {
            getInstance().onInitialized();
        }
    }

    public void initServer() {
        // Loads the SDK server settings from the named config file, using the context saved by
        // init.
        AppMgr.initServerConfig(ctx, "server_config_sd.xml");
    }

    private ECNotifyOptions mOptions;

    /**
     * The null check lets repeated calls reuse one options object; the setters below overwrite the
     * same fields each time.
     */
    private void initNotifyOptions() {

        if (mOptions == null) {
            mOptions = new ECNotifyOptions();
        }

        mOptions.setNewMsgNotify(true);
        mOptions.setSilenceEnable(false);
        // Arguments are start hour and minute, then end hour and minute, giving 23:00 to 08:00;
        // silence itself is switched off on the line above.
        mOptions.setSilenceTime(23, 0, 8, 0);
        mOptions.enableShake(true);
        mOptions.enableSound(true);
    }

    @Override
    public void onInitialized() {

        // Options and listeners are registered before ECDevice.login at the end, so the connection
        // state from that login reaches onConnectState on this instance.
        ECDevice.setNotifyOptions(mOptions);

        ECDevice.setOnChatReceiveListener(YTXChattingHelper.getInstance());

        // sInstance is set here, because onInitialized only runs on the instance that getInstance
        // created.
        ECDevice.setOnDeviceConnectListener(sInstance);

        if (initParams == null) {
            initParams = ECInitParams.createParams();
        }

        // The params object is reused across logins, so reset clears earlier values before the
        // current uid, key and token are set.
        initParams.reset();

        initParams.setUserid(AppConfig.getInstance().getUid());

        initParams.setAppKey(APPID);

        initParams.setToken(APPTOKEN);

        initParams.setMode(ECInitParams.LoginMode.FORCE_LOGIN);

        initParams.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);

        // If validation fails, neither the server config nor the login runs, and nothing reports
        // the failure.
        if (initParams.validate()) {
            initServer();
            ECDevice.login(initParams);
        }
    }

    public void loginEMClient() {
    }

    public void logoutEMClient() {
    }

    /**
     * Saves the room id for later calls, then joins with member info built from the current user
     * bean; the SDK result goes to helper.onEnterResult.
     */
    public void joinLiveChatRoom(String roomId, final YTXChattingRoom helper) {

        getInstance().setRoomId(roomId);

        UserBean muserBean = AppConfig.getInstance().getUserBean();
        // Sets the city on the shared user bean only while it is serialized, then restores the
        // previous value.
        String city = muserBean.getCity();
        muserBean.setCity("北京市");
        String infoExt = JSON.toJSONString(muserBean);
        muserBean.setCity(city);

        // An empty JSON string only shows a toast; the join still goes ahead with that empty
        // extension.
        if (StringUtil.isEmpty(infoExt)) {
            ToastUtil.show("用户信息为空");
        }
        // The member info pairs the SDK user name from AppMgr with the user bean JSON, and the
        // same JSON is the text of the join notification.
        ECLiveChatRoomMemberInfoBuilder infoBuilder = new ECLiveChatRoomMemberInfoBuilder(AppMgr.getUserName(), infoExt);
        ECLiveChatRoomManager roomManager = YTXUtil.getECLiveChatRoomManager();
        //设置入会通知
        ECLiveNotifyWrapper notifyWrapper = new ECLiveNotifyWrapper(
                infoExt, ECLiveEnums.ECNotifyOption.ECNotifyOption_ON);
        // With a null manager nothing is sent and the helper is never called back, so callers get
        // no result.
        if (roomManager != null) {

            roomManager.joinLiveChatRoom(roomId, infoBuilder, notifyWrapper, new ECLiveCallBack.OnEnterLiveChatRoomListener() {
                @Override
                public void onEnterResult(ECError ecError, ECLiveChatRoom ecLiveChatRoom, ECLiveChatRoomMember ecLiveChatRoomMember) {
                    helper.onEnterResult(ecError, ecLiveChatRoom, ecLiveChatRoomMember);
                }
            });
        }

    }


    /**
     * Builds a text message from the current user's id to the stored room id, with the user bean
     * JSON as user data, and reports the outcome to helper.onSendResult.
     */
    public void sendLiveChatRoomMessage(String text, final YTXChattingRoom helper) {

        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);

        UserBean bean = AppConfig.getInstance().getmUserBean();
        // Copies the getUser_nicename value through setUserNiceName before serialization, so the
        // user data JSON carries it under that property too.
        bean.setUserNiceName(bean.getUser_nicename());


        ECTextMessageBody msgBody = new ECTextMessageBody(text);

        msg.setFrom(bean.getId());
        msg.setBody(msgBody);
        msg.setUserData(JSON.toJSONString(bean));
        // The target is the room stored by joinLiveChatRoom, not an argument, so sending before
        // any join uses a null room id.
        msg.setTo(YTXUtil.getInstance().getRoomId());

        ECLiveChatRoomManager roomManager = getECLiveChatRoomManager();
        if (roomManager != null) {
            roomManager.sendLiveChatRoomMessage(msg, new ECLiveCallBack.OnSendLiveChatRoomMessageListener() {
                @Override
                public void onSendResult(ECError ecError, ECMessage imMessage) {
                    helper.onSendResult(ecError, imMessage);
                }
            });
        }

    }


    public void queryLiveChatRoomMembers(String roomId, final YTXChattingRoom helper) {
        ECLiveChatRoomManager roomManager = ECDevice.getECLiveChatRoomManager();
        if (roomManager != null) {
            // Searches the given room for members with the Member role, passing an empty string as
            // the second argument and 15 as the limit.
            ECLiveSearchMembersConditionBuilder builder =
                    new ECLiveSearchMembersConditionBuilder(
                            roomId, "", ECLiveEnums.ECRole.ECRole_Member, 15);
            roomManager.queryLiveChatRoomMembers(builder, new ECLiveCallBack.OnQueryLiveChatRoomMembersListener() {

                @Override
                public void onQueryResult(ECError error, ArrayList list) {
                    // Every result code reaches the helper, so failures are reported too. The
                    // single-member and room-info queries pass on only code 200.
                    helper.onQueryResult(error, list);
                }
            });
        }
    }

    public void getQueryLiveChatRoomMember(String roomId, String userid, final YTXChattingRoom helper) {
        ECLiveChatRoomManager roomManager = ECDevice.getECLiveChatRoomManager();
        if (roomManager != null) {

            roomManager.queryLiveChatRoomMember(roomId, userid, new ECLiveCallBack.OnQuerySingleLiveChatRoomMembersListener() {
                @Override
                public void onQueryResult(ECError ecError, ECLiveChatRoomMember ecLiveChatRoomMember) {
                    // Only code 200 is passed on, through helper.onSendMessageComplete; on any
                    // other code the helper hears nothing.
                    if (ecError.errorCode == 200) {
                        helper.onSendMessageComplete(ecError, ecLiveChatRoomMember);
                    }
                }
            });
        }
    }

    public void queryLiveChatRoomInfo(String roomId, final YTXChattingRoom helper) {
        ECLiveChatRoomManager roomManager = ECDevice.getECLiveChatRoomManager();
        if (roomManager != null) {
            roomManager.queryLiveChatRoomInfo(roomId, new ECLiveCallBack.OnQueryLiveChatRoomInfoListener() {
                @Override
                public void onQueryLiveChatRoom(ECError ecError, ECLiveChatRoom ecLiveChatRoom) {
                    // As with the single-member query, a result with any code other than 200 is
                    // dropped without telling the helper.
                    if (ecError.errorCode == 200) {
                        helper.onQueryLiveChatRoom(ecError, ecLiveChatRoom);
                    }
                }
            });
        }
    }

    /**
     * @param userid
     * @param enableChat   表示禁言 或者 开启禁言
     * @param numberSecond 禁言时长
     * @param helper
     */
    public void forbidLiveChatRoomMember(String userid, ECLiveEnums.ECState enableChat, int numberSecond, final YTXChattingRoom helper) {
        ECLiveChatRoomManager roomManager = ECDevice.getECLiveChatRoomManager();
        if (roomManager != null) {
            // The control option pairs the duration in seconds with the on/off state the caller
            // chose.
            ECLiveControlOption option = new ECLiveControlOption(numberSecond, enableChat);
            ECLiveNotifyWrapper notifyWrapper = new ECLiveNotifyWrapper("被禁言了", ECLiveEnums.ECNotifyOption.ECNotifyOption_ON);
            // Acts on the stored room id, and members get the fixed notice text along with the
            // change.
            roomManager.forbidLiveChatRoomMember(YTXUtil.getInstance().getRoomId(), userid, option, notifyWrapper,
                    new ECLiveCallBack.OnControlMemberStateListener() {

                        @Override
                        public void onResult(ECError ecError) {
                            helper.onForbidResult(ecError);
                        }
                    });
        }
    }

    public void forbidLiveChatRoomMember(String userid, ECLiveEnums.ECState enableChat, final YTXChattingRoom helper) {
        // Uses the default duration: for example, forbidLiveChatRoomMember(uid, state, helper)
        // calls the full version with 30 seconds.
        forbidLiveChatRoomMember(userid, enableChat, 30, helper);
    }

    /**
     * @param userid
     * @param enableChat 表示拉黑 或者 解除拉黑
     * @param helper
     */
    public void dfriendLiveChatRoomMember(final String userid, ECLiveEnums.ECState enableChat, final YTXChattingRoom helper) {
        ECLiveChatRoomManager roomManager = ECDevice.getECLiveChatRoomManager();
        if (roomManager != null) {
            ECLiveNotifyWrapper notifyWrapper = new ECLiveNotifyWrapper("被拉黑了", ECLiveEnums.ECNotifyOption.ECNotifyOption_ON);
            // The caller's state decides whether the blacklist is set or lifted, but the notice
            // text is the same either way.
            roomManager.dfriendLiveChatRoomMember(YTXUtil.getInstance().getRoomId(), userid, enableChat, notifyWrapper, new ECLiveCallBack.OnControlMemberStateListener() {
                @Override
                public void onResult(ECError ecError) {
                    helper.onDfriendResult(ecError);
                }
            });
        }
    }

    public void kickLiveChatRoomMember(String userid, final YTXChattingRoom helper) {
        ECLiveChatRoomManager roomManager = ECDevice.getECLiveChatRoomManager();
        if (roomManager != null) {

            ECLiveNotifyWrapper notifyWrapper = new ECLiveNotifyWrapper("被踢出了", ECLiveEnums.ECNotifyOption.ECNotifyOption_ON);
            roomManager.kickLiveChatRoomMember(YTXUtil.getInstance().getRoomId(), userid, notifyWrapper, new ECLiveCallBack.OnLiveChatRoomKickMemberListener() {
                @Override
                public void onResult(ECError ecError) {
                    helper.onKickResult(ecError);
                }
            });
        }
    }

    public void modifyMemberRole(String userid, final YTXChattingRoom helper) {
        ECLiveChatRoomManager roomManager = ECDevice.getECLiveChatRoomManager();
        if (roomManager != null) {
            ECLiveNotifyWrapper notifyWrapper = new ECLiveNotifyWrapper("设为了管理员", ECLiveEnums.ECNotifyOption.ECNotifyOption_ON);
            // This overload always grants the Manager role; the overload below takes the role from
            // the caller.
            roomManager.modifyLiveChatRoomMemberRole(YTXUtil.getInstance().getRoomId(), userid, ECLiveEnums.ECRole.ECRole_Manager, notifyWrapper,
                    new ECLiveCallBack.OnControlMemberRoleListener() {
                        @Override
                        public void onResult(ECError ecError) {
                            helper.onModifyRoleResult(ecError);
                        }
                    });
        }
    }

    /**
     * @param userid
     * @param role   观众模式 或者 解除观众模式
     * @param helper
     */
    public void modifyMemberRole(String userid, ECLiveEnums.ECRole role, final YTXChattingRoom helper) {
        ECLiveChatRoomManager roomManager = ECDevice.getECLiveChatRoomManager();
        if (roomManager != null) {
            ECLiveNotifyWrapper notifyWrapper = new ECLiveNotifyWrapper("设为了观众", ECLiveEnums.ECNotifyOption.ECNotifyOption_ON);
            // Any role can be passed, but the notice text stays the same fixed string whatever
            // role is set.
            roomManager.modifyLiveChatRoomMemberRole(YTXUtil.getInstance().getRoomId(), userid, role, notifyWrapper,
                    new ECLiveCallBack.OnControlMemberRoleListener() {
                        @Override
                        public void onResult(ECError ecError) {
                            helper.onModifyRoleResult(ecError);
                        }
                    });
        }
    }

    public void exitLiveChatRoom(final YTXChattingRoom helper) {

        ECLiveChatRoomManager roomManager = ECDevice.getECLiveChatRoomManager();
        if (roomManager != null) {
            ECLiveNotifyWrapper notifyWrapper = new ECLiveNotifyWrapper("退出了房间", ECLiveEnums.ECNotifyOption.ECNotifyOption_ON);

            // Leaves the stored room id unchanged after exiting; the next joinLiveChatRoom
            // overwrites it.
            roomManager.exitLiveChatRoom(YTXUtil.getInstance().getRoomId(), notifyWrapper, new ECLiveCallBack.OnExitLiveChatRoomListener() {
                @Override
                public void onResult(ECError ecError) {
                    helper.onExit(ecError);
                }
            });
        }
    }

    /**
     * Can return null, which is why every caller checks the manager before using it.
     */
    public static ECLiveChatRoomManager getECLiveChatRoomManager() {
        ECLiveChatRoomManager ecChatManager = ECDevice.getECLiveChatRoomManager();
        return ecChatManager;
    }


    /**
     * Gets plain text from the body's toString: if it gives ECTextMessageBody:"hi", replaceFirst
     * leaves "hi" and the two replaceAll calls strip one leading and one trailing quote, giving
     * hi.
     */
    public static String replaceECMessage(ECMessage ecMessage) {
        ECMessageBody body = ecMessage.getBody();
        String text = body.toString().replaceFirst("ECTextMessageBody:", "");
        return text.replaceAll("^\"", "").replaceAll("\"$", "");
    }

    // 监听直播聊天室消息
    @Override
    public void OnReceiveLiveChatRoomMessage(ECMessage ecMessage) {

    }

    // 监听来自系统及其他通知类消息
    @Override
    public void OnReceiveLiveChatRoomNotification(ECLiveChatRoomNotification ecLiveChatRoomNotification) {

    }


    ////////////////////////////////////////////////  ECDevice.InitListener  /////////////////////////////////////////////////////////


    @Override
    public void onError(Exception e) {

        // Init failures are only logged through L.e, so no login follows and the caller is not
        // notified.
        L.e(e.toString());

    }

    //////////////////////////////////////  ECDevice.OnECDeviceConnectListener  ///////////////////////////////////////////////

    @Override
    public void onConnect() {
    }

    @Override
    public void onDisconnect(ECError ecError) {
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {

        // Only CONNECT_FAILED and CONNECT_SUCCESS are handled; every other state is ignored.
        if (state == ECDevice.ECConnectState.CONNECT_FAILED) {

            // Only error code 175004 is turned into the app-wide broadcast; every other failure
            // code is just logged.
            if (error.errorCode == 175004) {

                Log.e("", "==帐号异地登陆");

                // Receivers registered for exactly this action string get the broadcast; it is
                // sent through the application context, so it does not depend on any open screen.
                Intent intent = new Intent("com.dalrivia.phonelive.broadcastbestpractive.FORCE_OFFLINE");

                AppContext.getInstance().sendBroadcast(intent);

            } else {

                Log.e("", "==其他登录失败,错误码：" + error.errorCode);
            }
        } else if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {

            Log.i("", "==容联云通讯SDK，登陆成功");
        }

    }

    @Override
    public void onLogout() {


    }


}
