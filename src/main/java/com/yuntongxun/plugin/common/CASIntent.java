/*
 * Gathers, as static final Strings, the broadcast action names and a few key and value names that
 * the app's modules pass to one another, so a sender and its receivers read the same constant
 * instead of retyping the text. Almost all are compile-time constants that javac copies into each
 * class that reads them, so a changed literal here reaches another class only once that class is
 * recompiled. DOWNLOAD_ENTERPRISE_SUCCESS and DOWNLOAD_ENTERPRISE_FAILURE are the exceptions: they
 * are built from the running package name when the class is initialized.
 */
package com.yuntongxun.plugin.common;

/**
 * Has no instance state and no methods; every member is a public static final String, so code
 * reads them as CASIntent.NAME and never needs an instance.
 */
public class CASIntent {
    /**
     * Shares the android.net.conn prefix with ACTION_NET_CHANGE but is a different string, so an
     * IntentFilter listing one of them does not match broadcasts sent with the other.
     */
    public static final String ACTION_MSG_CHANGE = "android.net.conn.MSG_CHANGEE";
    /**
     * The intent-action "com.yuntonxun.ecdemo.ACTION_GROUP_DEL" name for
     * receiving group status notice
     */
    public static final String ACTION_GROUP_DEL = "com.yuntonxun.ecdemo.ACTION_GROUP_DEL";

    /**
     * 用户群组变化
     */
    public final static String ACTION_GROUP_MEMBER_CHANGE = "com.yuntongxun.plugin.im.ACTION_GROUP_MEMBER_CHANGE";

    /**
     * Declared final static rather than static final; the modifier order changes nothing, and it
     * is a compile-time constant like its neighbours.
     */
    public final static String ACTION_TRANSFER_MESSAGE = "com.yuntongxun.laidian.intent.ACTION_TRANSFER_MESSAGE";

    public static final String ACTION_SESSION_DEL = "com.yuntonxun.ecdemo.ACTION_SESSION_DEL";

    public final static String ACTION_SESSION_CHANGE = "com.yuntonxun.ecdemo.ACTION_SESSION_CHANGE";

    /**
     * These two literals include a .CASIntent. segment that ACTION_SAVE_DRAFT and the other
     * laidian actions just below leave out, so no single prefix rule rebuilds every string; copy
     * the full literal when matching it elsewhere.
     */
    public static final String ACTION_IM_CALL_LOG_INIT = "com.yuntongxun.laidian.intent.CASIntent.ACTION_IM_CALL_LOG_INIT";
    public static final String ACTION_IM_GROUP_NOTICE_LOG_INIT = "com.yuntongxun.laidian.intent.CASIntent.ACTION_IM_GROUP_NOTICE_LOG_INIT";

    public static final String ACTION_SAVE_DRAFT = "com.yuntongxun.laidian.intent.ACTION_SAVE_DRAFT";
    public static final String ACTION_FRIEND_INIT = "com.yuntongxun.laidian.intent.ACTION_FRIEND_INIT";
    public static final String ACTION_WORK_UNREAD_HIDE = "com.yuntongxun.laidian.intent.ACTION_WORK_UNREAD_HIDE";
    public static final String ACTION_WORK_UNREAD_SHOW = "com.yuntongxun.laidian.intent.ACTION_WORK_UNREAD_SHOW";

    /**
     * Intent matching compares the whole action string, so the prefix a constant carries only
     * groups it by eye; two constants here collide only if their complete texts are equal.
     */
    public static final String ACTION_SPECIAL_FOCUS_CONTACT_INIT = "com.yuntongxun.laidian.intent.ACTION_SPECIAL_FOCUS_CONTACT_INIT";
    public static final String ACTION_OFFICIAL_ACCOUNT_INIT = "com.yuntongxun.laidian.intent.ACTION_OFFICIAL_ACCOUNT_INIT";
    public static final String ACTION_ENTERPRISE_INIT = "com.yuntongxun.laidian.intent.CASIntent.ACTION_ENTERPRISE_INIT";
    public static final String ACTION_ENTERPRISE_BOOK = "com.yuntongxun.laidian.intent.CASIntent.ACTION_ENTERPRISE_BOOK";
    public static final String ACTION_NULL_CONTACTS_NUMBER = "com.yuntongxun.laidian.intent.CASIntent.ACTION_NULL_CONTACTS_NUMBER";
    public static final String ACTION_ACCOUT_INIT_CONTACTS = "com.yuntongxun.laidian.intent.CASIntent.ACCOUT_INIT_CONTACTS";
    public static final String ACTION_CONTACT_SYNC = "com.yuntongxun.rongxin.ACTION_CONTACT_SYNC";
    public static final String ACTION_SYNC_GROUP = "com.yuntongxun.rongxin.ACTION_SYNC_GROUP";

    /**
     * Logout and forced deactivation are separate strings; a receiver that must react to both has
     * to add both actions to its filter.
     */
    public static final String ACTION_ACCOUNT_LOGOUT = "com.yuntongxun.laidian.intent.CASIntent.ACTION_ACCOUNT_LOGOUT";
    public static final String ACTION_FORCE_DEACTIVE = "com.yuntongxun.laidian.intent.CASIntent.ACTION_FORCE_DEACTIVE";
    /***********
     * 调用系统拨号盘
     **********/
    /**
     * 点对点通信呼叫电话号码、参数1：号码，参数2：号码的RawContactId值
     */
    public static final String ACTION_COMMON_DIAL_CALL = "com.yuntongxun.laidian.intent.CASIntent.ACTION_COMMON_DIAL_CALL";
    /******************
     * Cc950 SDK Action
     *************************/
    // 连接cc
    public static final String INTENT_CONNECT_CCP = "com.yuntongxun.laidian.intent.CASIntent.INTENT_CONNECT_CCP";
    // 断开连接
    public static final String INTENT_DISCONNECT_CCP = "com.yuntongxun.laidian.intent.CASIntent.INTENT_DISCONNECT_CCP";
    // 帐号异地登录
    public static final String INTENT_KICKEDOFF = "com.yuntongxun.laidian.intent.CASIntent.INTENT_KICKEDOFF";
    // 收到通话请求
    public static final String INTETN_CHATTING_CALL = "com.yuntongxun.laidian.intent.CASIntent.INTETN_CHATTING_CALL";
    public static final String INTETN_KICKOFF = "com.yuntongxun.laidian.intent.CASIntent.INTETN_INTETN_KICKOFF";
    // 呼叫失败提示
    public static final String INTENT_INVALIDPROXY = "com.yuntongxun.laidian.intent.CASIntent.INTENT_INVALIDPROXY";
    public static final String INTENT_P2P_ENABLED = "com.yuntongxun.laidian.intent.CASIntent.INTENT_P2P_ENABLED";
    /**
     * From here through KEY_VOIP_CHATTING the strings are short and unprefixed, unlike the action
     * names around them; a writer and a reader of the same value must use the same constant, since
     * a lookup under a different key finds nothing.
     */
    public final static String KEY_SIP_ACCOUNT = "sip_account";
    public final static String KEY_LOCAL_PHONE_NUMBER = "local_phone";
    public final static String KEY_NET_DIAL_MODE = "dial_mode";
    /**
     * Nothing in this class ties the VALUE_DIAL_MODE_ strings to KEY_NET_DIAL_MODE; each is a
     * plain string, so a mode check that uses equals needs each one to stay distinct from the
     * others.
     */
    public final static String VALUE_DIAL_MODE_FREE = "voip_talk";
    public final static String VALUE_DIAL_MODE_BACK = "back_talk";
    public final static String KEY_VOIP_CHATTING = "voip_chatting";
    public final static String ACTION_VOIP_OUTCALL = "com.yuntongxun.laidian.intent.CASIntent.ACTION_VOIP_OUTCALL";
    public final static String ACTION_VOIP_INCALL = "com.yuntongxun.laidian.intent.CASIntent.ACTION_VOIP_INCALL";

    public final static String ACTION_VIDEO_OUTCALL = "com.yuntongxun.laidian.intent.CASIntent.ACTION_VIDEO_OUTCALL";
    public final static String ACTION_VIDEO_INCALL = "com.yuntongxun.laidian.intent.CASIntent.ACTION_VIDEO_INCALL";
    /**
     * Spelled INTCALL in both the field name and the text, so it differs by one letter from
     * ACTION_VIDEO_INCALL above and a filter for one does not match the other.
     */
    public final static String ACTION_VIDEO_INTCALL = "com.yuntongxun.laidian.intent.CASIntent.ACTION_VIDEO_INTCALL";
    public final static String VALUE_DIAL_VOIP_INPUT = "VoIPInput";
    public final static String VALUE_DIAL_MODE_VEDIO = "vedio_talk";
    /**
     * Like KEY_RAW_CONTACT_ID below, a short unprefixed name rather than an action string.
     */
    public final static String KEY_PHONE_NUMBER = "phoneNumber";
    public final static String KEY_RAW_CONTACT_ID = "rawContactId";
    // 接收到语音留言
    public static final String INTENT_IM_RECIVE = "com.yuntongxun.laidian.intent.CASIntent.INTENT_IM_RECIVE";

    /*************
     * 通用Action
     *****/
    public final static String ACTION_NET_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String INTENT_DISMISS_GROUP = "com.yuntongxun.laidian.intent.CASIntent.INTENT_DISMISS_GROUP";
    public static final String INTENT_JOIN_GROUP_SUCCESS = "com.yuntongxun.laidian.intent.CASIntent.INTENT_JOIN_GROUP_SUCCESS";
    public final static String INTENT_RECIVE_CHAT_ROOM = "com.yuntongxun.laidian.intent.CASIntent.INTENT_RECIVE_CHAT_ROOM";
    public static final String INTENT_RECIVE_INTER_PHONE = "com.yuntongxun.laidian.intent.CASIntent.INTENT_RECIVE_INTER_PHONE";
    public static final String INTENT_OVER_INTER_PHONE = "com.yuntongxun.laidian.intent.CASIntent.INTENT_OVER_INTER_PHONE";
    public static final String INTENT_CHAT_ROOM_INVITE = "com.yuntongxun.laidian.intent.CASIntent.INTENT_CHAT_ROOM_INVITE";
    public static final String INTENT_CHAT_ROOM_DISMISS = "com.yuntongxun.laidian.intent.CASIntent.INTENT_CHAT_ROOM_DISMISS";
    public static final String INTENT_DELETE_GROUP_MESSAGE = "com.yuntongxun.laidian.intent.CASIntent.INTENT_DELETE_GROUP_MESSAGE";
    public static final String INTENT_ENTERPRISE_INVITE = "com.yuntongxun.laidian.intent.CASIntent.INTENT_ENTERPRISE_INVITE";
    /**
     * This group uses a phone.intent.HisunIntent prefix instead of the laidian one; match it by
     * its full text.
     */
    public final static String ACTION_ALARM_TRRIGER = "com.yuntongxun.phone.intent.HisunIntent.ACTION_ALARM_TRRIGER";
    /**
     * The field name and the end of its text differ, so searching the code for the literal and for
     * the field name finds different places.
     */
    public final static String ACTION_USER_ACTIVED = "com.yuntongxun.phone.intent.HisunIntent.ACTION_SYS_ACTIVED_RECEIVER";
    public final static String ACTION_ALARM_AT_TIME = "com.yuntongxun.phone.intent.HisunIntent.ACTION_ALARM_AT_TIME";
    public final static String ACTION_SERVICE_DESTORY = "com.yuntongxun.phone.intent.HisunIntent.ACTION_SERVICE_DESTORY";
    public static final String INTENT_REMOVE_FROM_GROUP = "com.yuntongxun.laidian.intent.CASIntent.INTENT_REMOVE_FROM_GROUP";
    public static final String INTENT_INIT_PRIVATE_GROUP_LIST = "com.yuntongxun.laidian.intent.CASIntent.INTENT_INIT_PRIVATE_GROUP_LIST";
    public static final String ACTION_KICK_OFF_CONF = "com.yuntongxun.action.intent.conf_kick_off_conf"; // 多端同时登录被顶掉
    public static final String ACTION_CURRENT_CONF_DEL = "com.yuntongxun.action.intent.current_conf_del"; // 当前会议被删除
    public static final String INTENT_VIDEO_CONFERENCE_DISMISS = "com.yuntongxun.laidian.intent.CASIntent.INTENT_VIDEO_CONFERENCE_DISMISS";
    public static final String INTENT_TEL_CONFERENCE_DISMISS = "com.yuntongxun.laidian.intent.CASIntent.INTENT_TEL_CONFERENCE_DISMISS";
    public static final String INTENT_VOICE_PALY_COMPLETE = "com.yuntongxun.laidian.intent.CASIntent.INTENT_VOICE_PALY_COMPLETE";

    /**
     * A fixed literal, while the success and failure strings below are built at run time from the
     * package name.
     */
    public static final String DOWNLOAD_ENTERPRISE = "com.yuntongxun.action.intent.downloadenterprise";
    /**
     * Not a compile-time constant, because it calls YHCApplicationContext.getPackageName(); that
     * call runs once, when CASIntent is initialized, and reading a literal field such as
     * ACTION_SAVE_DRAFT does not trigger that initialization, whereas reading this field does.
     * With a package name of com.example.app the value is
     * com.example.app.action.downloadenterprise.success. Being computed, it also cannot serve as a
     * case label in a switch.
     */
    public static final String DOWNLOAD_ENTERPRISE_SUCCESS = YHCApplicationContext.getPackageName() + ".action.downloadenterprise.success";
    /**
     * Computed in the same static initialization as the success string; if getPackageName() throws
     * at that moment, initialization fails with ExceptionInInitializerError and later uses of the
     * class get NoClassDefFoundError.
     */
    public static final String DOWNLOAD_ENTERPRISE_FAILURE = YHCApplicationContext.getPackageName() + ".action.downloadenterprise.failure";

    /******************
     * 电话会议
     *************************/
    public static final String PHONE_CONF_REFRESH_LIST = "com.yuntongxun.action.intent.refresh_conf_list"; // 刷新当前会议数据
    public static final String CONF_SELF_RESERVE_CONF_NOTIFY = "com.yuntongxun.action.intent.conf_self_reserve_conf_notify"; // 自己预约的会议到开始时间通知
    public static final String PHONE_CONF_MEETING_NOTIFY = "com.yuntongxun.action.intent.phone_conf_meeting_notify"; // 参与会议使用(电话会议)
    public static final String CONF_REMIND_BEFORE_NOTIFY = "com.yuntongxun.action.intent.conf_remind_before_notify"; // 会议开始前提醒
    public static final String PHONE_CONF_REFRESH_NOW_LIST = "com.yuntongxun.action.intent.refresh_conf_now_list"; // 刷新会议中数据

    public static final String ACTION_APP_UPDATE_RECEIVER = "com.yuntongxun.action.intent.app_update"; // 程序更新广播

    /**
     * The five circle-news actions share one prefix but each names its own event; a receiver that
     * must handle all of them registers all five.
     */
    public static final String ACTION_NEW_CIRCLE_NEWS = "com.yuntongxun.laidian.intent.ACTION_NEW_CIRCLE_NEWS";
    public static final String ACTION_UPDATE_CIRCLE_NEWS_PRAISE = "com.yuntongxun.laidian.intent.ACTION_UPDATE_CIRCLE_NEWS_PRAISE";
    public static final String ACTION_PUSH_CIRCLE_NEWS = "com.yuntongxun.laidian.intent.ACTION_PUSH_CIRCLE_NEWS";
    public static final String ACTION_UPDATE_CIRCLE_NEWS_COMMENT = "com.yuntongxun.laidian.intent.ACTION_UPDATE_CIRCLE_NEWS_COMMENT";
    public static final String ACTION_DELETE_CIRCLE_NEWS = "com.yuntongxun.laidian.intent.ACTION_DELETE_CIRCLE_NEWS";
    /**
     * ACTION_START_GROUP_SYNC uses an .intent. path while the two RECEIVER constants use .action.;
     * all three are separate strings.
     */
    public static final String ACTION_START_GROUP_SYNC = "com.yuntongxun.plugin.im.intent.StartGroupSync";
    public static final String ACTION_START_GROUP_SYNC_RECEIVER = "com.yuntongxun.plugin.im.action.group_sync";
    public static final String ACTION_START_GROUPMEMBER_SYNC_RECEIVER = "com.yuntongxun.plugin.im.action.groupmember_sync";

    public static final String ACTION_CALL_LOG_INIT = "com.yuntongxun.laidian.intent.CASIntent.ACTION_CALL_LOG_INIT";

    /******************
     * IM VoIP
     *************************/
    // 收到系统消息
    public static final String INTENT_RECEIVE_SYSTEM_MESSAGE = "com.yuntongxun.laidian.intent.CASIntent.INTENT_RECEIVE_SYSTEM_MESSAGE";
    public static final String ACTION_IM_VIDEO_CALL_LOG_INIT = "com.yuntongxun.laidian.intent.CASIntent.ACTION_IM_VIDEO_CALL_LOG_INIT";
    /**
     * The expert actions from here to ACTION_EXPERT_ORDER differ only in their last segment.
     */
    public static final String ACTION_EXPERT_MAIN = "com.yuntongxun.laidian.intent.CASIntent.ACTION_EXPERT_MAIN";
    public static final String ACTION_EXPERT_LIST_VIEW = "com.yuntongxun.laidian.intent.CASIntent.ACTION_EXPERT_LIST_VIEW";
    public static final String ACTION_EXPERT_DETAIL_VIEW = "com.yuntongxun.laidian.intent.CASIntent.ACTION_EXPERT_DETAIL_VIEW";
    public static final String ACTION_EXPERT_CONMUI = "com.yuntongxun.laidian.intent.CASIntent.ACTION_EXPERT_CONMUI";
    public static final String ACTION_EXPERT_ORDER = "com.yuntongxun.laidian.intent.CASIntent.ACTION_EXPERT_ORDER";

    /**
     * Uses an underscore-joined form with no dotted action segment, unlike most of the file; the
     * same form recurs in SPPED_ATTEN_DANCE and in the updater and avatar strings below.
     */
    public final static String ACTION_FIRST_USER = "com.egfbank.imhengxin_action_firstuser";

    public final static String SPPED_ATTEN_DANCE = "com.egfbank.imhengxin_spped_atten_dance";

    /**
     * The text looks like a class path but is only an action string; renaming a class does not
     * change it.
     */
    public static final String ACTION_ENTERPRISE_CONTACT_DETAIL = "com.yuntongxun.plugin.rxcontacts.intent.EnterpriseContactDetailUI";
    /**
     * 自己登录的分支标示，注册或重置密码
     */
    public static final String REGIST_OR_RESET_PWD_RE_LOGIN = "com.yuntongxun.action.intent.regist_or_reset_pwd_re_login";
    //发现模块收到内容信息
    public static final String RECEIVE_MEETING_NEWS = "com.yuntongxun.action.intent.meetingNewsReceiver";
    //发现模块更新内容信息和观看量
    public static final String UPDATE_MEETING_NEWS = "com.yuntongxun.action.intent.UPDATE_MEETING_NEWS";
    //联系人模块收到推荐好友信息
    public static final String RECEIVE_CONTACT_RECOMMEND = "com.yuntongxun.action.intent.contactRecommendReceiver";
    //更新未读推荐好友
    public static final String UPDATE_CONTACT_RECOMMEND = "com.yuntongxun.action.intent.UPDATE_CONTACT_RECOMMEND";

    /**
     * This and ACTION_START_VIDYO_OFF are distinct strings; matching one does not match the other.
     */
    public static final String ACTION_IMFILTER_VIDYO_MESSAGE = "com.yuntongxun.action.intent.imfilter.vidyo.message";

    public final static String ACTION_START_VIDYO_OFF = "com.yuntongxun.action.intent.vidyo.startoff"; // 开启vidyo消息过滤

    /**
     * Another dial-mode value beside the earlier ones at VALUE_DIAL_MODE_FREE, with the same _talk
     * ending.
     */
    public final static String VALUE_DIAL_MODE_DIRECT = "direct_talk";
    public final static String VALUE_DIAL_SOURCE_PHONE = "srcPhone";

    public static final String WBSS_OPERATE_LOCK = "com.yuntongxun.action.intent.wbss_operate_lock"; // 设备锁定
    public final static String ACTION_MESSAGE_REVOKE = "com.yuntongxun.action.intent.action_message_revoke";
    /**
     * GROUP_ID and MESSAGE_ID are short unprefixed names, not action strings; any sender and
     * reader must share these exact texts.
     */
    public final static String GROUP_ID = "group_id";
    public final static String MESSAGE_ID = "msg_id";
    public static final String CHATTING_CONTENT_ANIM = "com.yuntongxun.action.intent.chatting_content_anim";

    //同步客户端信息
    public final static String UPDATE_CLIENT_INFO = "com.yuntongxun.action.intent.update_client_info";

    public static final String ACTION_INIT_CLIENT_USER_INFO = "com.yuntongxun.laidian.intent.ACTION_INIT_CLIENT_USER_INFO";

    /**
     * Every updater text uses UPDATER, though the first three field names say UPDATE_, and
     * UPDATE_URL's text ends in URI; search by the full literal when tracing where a value is
     * read.
     */
    public static final String UPDATE_URL = "com.egfbank.imhengxin_UPDATER_URI";
    public static final String UPDATE_SIZE = "com.egfbank.imhengxin_UPDATER_SIZE";
    public static final String UPDATE_VER = "com.egfbank.imhengxin_UPDATER_VER";
    public static final String UPDATER_TAG = "com.egfbank.imhengxin_UPDATER_TAG";//当前操作的有效应用标签
    public static final String UPDATER_DESC = "com.egfbank.imhengxin_UPDATER_DESC";
    public static final String UPDATER_FORCED = "com.egfbank.imhengxin_UPDATER_FORCED";//是否为强制升级


    public static final String UPDATE_USER_AVATAR = "com.egfbank.imhengxin_update_user_avatar";//更新用户头像
    public static final String UPDATE_REDPACKET = "com.egfbank.imhengxin_update_redpacket";//更新红包数量角标

}
