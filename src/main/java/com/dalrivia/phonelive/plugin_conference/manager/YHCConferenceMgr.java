/*
 * Process-wide singleton that the app uses to drive conferences once init has copied a
 * YHCConferenceConfig into its public fields. Start, reserve, update and join calls check their
 * input and show an error toast on failure, otherwise forwarding to ConferenceService. Reserve and
 * update also report code 400 to the caller's listener on network or time failures. The remaining
 * methods leave a meeting, build default avatars, and store or read the default voice and video
 * mute settings in ECPreferences. Most methods read ctx, so init must run before them.
 */
package com.dalrivia.phonelive.plugin_conference.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.dalrivia.phonelive.plugin_conference.bean.AppInfoSetting;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfInfo;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.conf.MeetingCallback;
import com.dalrivia.phonelive.plugin_conference.conf.SoundPoolUtils;
import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.dalrivia.phonelive.plugin_conference.manager.inter.AVATAR_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnConfSettingListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnConfShareListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnConfTouchListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnConferBindViewListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnGetMemberListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnReceiveConfNotifylistener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnReserResultListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.SHARE_SHOW_TYPE;
import com.dalrivia.phonelive.plugin_conference.view.widget.Voip;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.NotifyUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功能:会议管理类
 *
 **/
public class YHCConferenceMgr {

    /**
     * The field is volatile so that double-checked locking in getManager never shows another
     * thread a half-built instance. The lint suppression covers the Context the singleton keeps.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile YHCConferenceMgr conferenceMgr;
    private String TAG = "Conf." + YHCConferenceMgr.class.getSimpleName();

    /**
     * Public and null until init runs. Other code reads these fields directly instead of going
     * through getters.
     */
    public Context ctx;
    public OnConferBindViewListener onConferBindViewListener;
    public OnGetMemberListener onGetMemberListener;
    public OnConfShareListener onConfShareListener;
    public OnReceiveConfNotifylistener onReceiveConfNotifylistener;
    /**
     * Not set by init; only setConfOnTouchListener assigns it, so it survives a later re-init.
     */
    public OnConfTouchListener touchListener;
    public AppInfoSetting setting;
    private SHARE_SHOW_TYPE[] shareShowTypes;


    /**
     * The first null check skips locking once the instance exists. The second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static YHCConferenceMgr getManager() {

        if (conferenceMgr == null) {
            synchronized (YHCConferenceMgr.class) {
                if (conferenceMgr == null) {
                    conferenceMgr = new YHCConferenceMgr();
                }
            }
        }
        return conferenceMgr;

    }

    private YHCConferenceMgr() {

    }

    /**
     * 会议管理类初始化
     * @param config
     */
    public void init(YHCConferenceConfig config) {
        // Each call overwrites every copied field, so a second init replaces all listeners,
        // including any set to null in the new config.
        this.ctx = config.getCtx();
        this.onConferBindViewListener = config.getOnConferBindViewListener();
        this.onGetMemberListener = config.getOnGetMemberListener();
        this.onConfShareListener = config.getOnConfShareListener();
        this.onReceiveConfNotifylistener=config.getOnReceiveConfNotifylistener();
        this.setting = config.getNumSetting();
        this.shareShowTypes=config.getShareShowTypes();
        SoundPoolUtils.init(ctx);
        SDKCoreHelper.setOnConferenceListener(MeetingCallback.getInstanse());
    }

    /**
     * 创建即时会议
     * @param conf
     */
    public void startConference(YHCConfInfo conf) {

        if (conf == null) {
            ConfToasty.error("会议信息为空");
            return;
        }

        if (!Voip.isConnected(ctx)) {
            ConfToasty.error("网络未连接");
            return;
        }

        List<YHCConfMember> memberlist = conf.getMemberList();

        if (memberlist == null) {
            memberlist = new ArrayList<>();
        }

        // One slot is held back from the service limit. For example, with getMaxNum() of 10, a
        // list of 9 members passes and a list of 10 is rejected.
        if (memberlist.size() > ConferenceService.getMaxNum() - 1) {
            ConfToasty.error("会议人数最大为" + ConferenceService.getMaxNum() + "人");
            return;
        }
        startConf(ctx, memberlist, conf.getConfName(), conf.getDate(), conf.getType(), conf.getTypeVal());

    }

    /**
     * 创建预约会议
     * @param conf
     * @param onReserResultListener
     */
    public  void reserveConference(YHCConfInfo conf,OnReserResultListener onReserResultListener) {

        // A null conf returns without calling the listener, while the network and time failures
        // below report 400 with null.
        if (conf == null) {
            ConfToasty.error("会议信息为空");
            return;
        }

        if (!Voip.isConnected(ctx)) {
            ConfToasty.error("网络未连接");
            // The listener is dereferenced on these failure paths, so it must be non-null.
            onReserResultListener.onCreateResult(400,null);
            return;
        }

        List<YHCConfMember> memberlist = conf.getMemberList();

        if (memberlist == null) {
            memberlist = new ArrayList<>();
        }

        // The start time is in epoch milliseconds and must be strictly later than now; a value
        // equal to the current time is rejected. Unlike startConference, the member count is not
        // checked here.
        if (conf.getReserStartTime()<=System.currentTimeMillis()) {
            ConfToasty.error("所选时间不能早于当前时间");
            onReserResultListener.onCreateResult(400,null);
            return;
        }

        ConferenceService.reserveMeeting(memberlist,
                conf.getConfName(),
                conf.getReserStartTime(),
                conf.getDuration(),
                onReserResultListener);

    }


    /**
     *修改预约会议
     * @param conf
     * @param onReserResultListener
     */
    public  void updateConference(YHCConfInfo conf,OnReserResultListener onReserResultListener) {

        // A null conf or an empty meeting number returns without notifying the listener.
        if (conf == null) {
            ConfToasty.error("会议信息为空");
            return;
        }
        if (TextUtil.isEmpty(conf.getMeetingNo())) {
            ConfToasty.error("会议号为空");
            return;
        }
        if (!Voip.isConnected(ctx)) {
            ConfToasty.error("网络未连接");
            onReserResultListener.onCreateResult(400,null);
            return;
        }

        if (conf.getReserStartTime()<=System.currentTimeMillis()) {
            ConfToasty.error("所选时间不能早于当前时间");
            onReserResultListener.onCreateResult(400,null);
            return;
        }

        // The member list is passed as given and may be null, unlike reserveConference, which
        // substitutes an empty list. Fixed null and -1 values fill two further arguments.
        ConferenceService.updateMeeting(conf.getMeetingNo(),
                conf.getMemberList(),
                conf.getConfName(),
                null,-1,
                conf.getReserStartTime(),
                conf.getDuration(),
                onReserResultListener);
    }

    /**
     * 加入会议
     * @param meetingNo  会议号
     * @param nickName  昵称
     */
    public void joinConference(String meetingNo,String nickName) {

        // Only the meeting number is checked. There is no network check here, and nickName is
        // forwarded unchecked.
        if (TextUtil.isEmpty(meetingNo)) {
            ConfToasty.error("会议号为空");
            return;
        }
        ConferenceService.goToConfMeetingPage(meetingNo,false, nickName,false,2);
    }

    /**
     * Asks for a settings refresh with no listener before starting, then hands every field
     * straight to ConferenceService.
     */
    private void startConf(Context context, List<YHCConfMember> list, String name,String date,String type,String typeval) {
        //刷新会议设置项
        getManager().getConfSetting(null);

        ConferenceService.startPhoneMeeting(context, list, name,date,type,typeval);

    }

    /**
     * 退出当前会议
     * @param mContext
     */
    public void quitCurrentMeeting(Context mContext) {
        // Full teardown: window and notification state first, then the meeting is marked deleted,
        // then notifications are cleared through a NotifyUtil built with id 1. The no-argument
        // overload below only marks the meeting deleted.
        ConferenceService.getInstance().unInitWinAndNofity();
        ConferenceService.getInstance().markMeetingDel();
        NotifyUtil notifyUtil = new NotifyUtil(mContext, 1);
        notifyUtil.clear();
    }

    /**
     * 获取会议设置项
     * @param listener
     */
    public void getConfSetting(OnConfSettingListener listener) {
        // Uses the ctx stored by init and always passes false as the third argument.
        ConferenceHelper.getPluginInfoSetting(ctx, listener,false);

    }

    public SHARE_SHOW_TYPE[] getShareShowTypes() {
        return shareShowTypes;
    }

    /**
     * 会议设置默认头像
     * @param avatarType
     * @param name
     * @param identifier
     * @return
     */
    public Drawable getDefaultHeadByType(AVATAR_TYPE avatarType, String name, String identifier) {
        Drawable drawable;
        // Each avatar type picks three dip sizes, converted to pixels, with the last two equal:
        // CONF_NOW_LIST gives 8/20/20 and CONF_RUNNING_MEMBER gives 40/80/80. Any other type,
        // including null, falls through to 10/20/20, since the comparisons use == and cannot
        // throw.
        if (avatarType == AVATAR_TYPE.CONF_NOW_LIST) {
            drawable = GlideHelper.getDefaultDrawable(name, identifier,
                    DensityUtil.dip2px(8),
                    DensityUtil.dip2px(20), DensityUtil.dip2px(20));
        } else if (avatarType == AVATAR_TYPE.CONF_RUNNING_MEMBER) {
            drawable = GlideHelper.getDefaultDrawable(name, identifier, DensityUtil.dip2px(40), DensityUtil.dip2px(80),
                    DensityUtil.dip2px(80));
        } else if (avatarType == AVATAR_TYPE.CONF_CONTROL_MEMBER) {
            drawable = GlideHelper.getDefaultDrawable(name, identifier, DensityUtil.dip2px(20), DensityUtil.dip2px(40),
                    DensityUtil.dip2px(40));
        } else {
            drawable = GlideHelper.getDefaultDrawable(name,
                    identifier, DensityUtil.dip2px(10), DensityUtil.dip2px(20), DensityUtil.dip2px(20));
        }
        return drawable;
    }

    /**
     * 设置会议窗口触摸监听
     */
    public void setConfOnTouchListener(OnConfTouchListener touchListener) {
        // Replaces any earlier listener; passing null clears it.
        this.touchListener = touchListener;
    }

    /**
     * 一键挂断
     */
    public void  quitCurrentMeeting(){
        ConferenceService.getInstance().markMeetingDel();
    }



    /**
     * 设置自己默认关闭语音
     */
    public void setSelfConfCloseVoice(boolean voice){

        // These four setters write through ConferenceHelper under the same ECPreferenceSettings
        // keys that the matching getters below read.
        ConferenceHelper.updateSettingState(ECPreferenceSettings.SETTINGS_CONF_SELF_VOICE,voice);
    }

    /**
     * 设置自己默认关闭视频
     */
    public void setSelfConfCloseVideo(boolean video){
        ConferenceHelper.updateSettingState(ECPreferenceSettings.SETTINGS_CONF_SELF_VIDEO ,video);
    }

    /**
     * 设置别人默认关闭语音
     */
    public void setOtherConfCloseVoice(boolean voice){
        ConferenceHelper.updateSettingState(ECPreferenceSettings.SETTINGS_CONF_OTHER_VOICE ,voice);
    }

    /**
     * 设置别人默认关闭视频
     */
    public void setOtherConfCloseVideo(boolean video){
        ConferenceHelper.updateSettingState(ECPreferenceSettings.SETTINGS_CONF_OTHER_VIDEO ,video);
    }

    /**
     * 获取自己--默认关闭语音是否打开 true 打开 false 关闭
     */
    public boolean getSelfConfCloseVoice(){
        // Returns the stored flag, or the setting's own default when the key is absent. That
        // default is cast and unboxed, so it must be a non-null Boolean.
        SharedPreferences mSharedPreferences = ECPreferences.getSharedPreferences();
        return mSharedPreferences.getBoolean(ECPreferenceSettings.SETTINGS_CONF_SELF_VOICE
                .getId(), (Boolean) ECPreferenceSettings.SETTINGS_CONF_SELF_VOICE.getDefaultValue());

    }

    /**
     * 获取自己--默认关闭是否打开视频 true 打开 false 关闭
     */
    public boolean getSelfConfCloseVideo(){
        // Same lookup as the voice getter, using the self-video key and its default.
        SharedPreferences mSharedPreferences = ECPreferences.getSharedPreferences();
        return mSharedPreferences.getBoolean(ECPreferenceSettings.SETTINGS_CONF_SELF_VIDEO
                .getId(), (Boolean) ECPreferenceSettings.SETTINGS_CONF_SELF_VIDEO.getDefaultValue());

    }

    /**
     * 获取别人--默认关闭语音是否打开 true 打开 false 关闭
     */
    public boolean getOtherConfCloseVoice(){
        // Reads the setting for other members' voice, falling back to its declared default.
        SharedPreferences mSharedPreferences = ECPreferences.getSharedPreferences();
        return mSharedPreferences.getBoolean(ECPreferenceSettings.SETTINGS_CONF_OTHER_VOICE
                .getId(), (Boolean) ECPreferenceSettings.SETTINGS_CONF_OTHER_VOICE.getDefaultValue());

    }

    /**
     * 获取别人--默认关闭是否打开视频 true 打开 false 关闭
     */
    public boolean getOtherConfCloseVideo(){
        // Reads the setting for other members' video, falling back to its declared default.
        SharedPreferences mSharedPreferences = ECPreferences.getSharedPreferences();
        return mSharedPreferences.getBoolean(ECPreferenceSettings.SETTINGS_CONF_OTHER_VIDEO
                .getId(), (Boolean) ECPreferenceSettings.SETTINGS_CONF_OTHER_VIDEO.getDefaultValue());

    }


}
