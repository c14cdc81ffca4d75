/*
 * Runs a live room on top of the ECConferenceManager SDK through one process-wide singleton that
 * holds the current room number, the member list, the host account and the IConferenceView
 * callback. A room is entered in one of two ways: startPhoneMeeting creates it and then joins, or
 * goToConfMeetingPage looks it up and opens the anchor screen. joinConference then fills in the
 * room name, start time and lock state and starts voice and video publishing with bounded retries.
 * Server notifications go through handlerReceiveConfMsg, which keeps only those for the current
 * room, updates mMembers through handlerMemberState and forwards an event to the view and the
 * members-change listener. Quitting, dismissing, being kicked or a failed join all end in
 * markMeetingDel, which resets the shared state so that isInMeeting turns false. SDK callbacks
 * read the singleton's fields when they fire, so a later reset also changes what callbacks still
 * pending will see.
 */
package com.dalrivia.phonelive.plugin_conference.conf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.AppContext;
import com.dalrivia.phonelive.activity.LiveAnchorActivity;
import com.dalrivia.phonelive.plugin_conference.bean.ConfReport;
import com.dalrivia.phonelive.plugin_conference.bean.ConferenceEvent;
import com.dalrivia.phonelive.plugin_conference.bean.ConferenceLog;
import com.dalrivia.phonelive.plugin_conference.bean.ConferenceSetting;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfMember;
import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.dalrivia.phonelive.plugin_conference.helper.LDLogger;
import com.dalrivia.phonelive.plugin_conference.helper.SerializableUtil;
import com.dalrivia.phonelive.plugin_conference.helper.TimePickerUtil;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.manager.inter.MEMBER_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnActionResultCallBack;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnConfSettingListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnMembersChangeListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnReserResultListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnSpeakCloudMemberListener;
import com.dalrivia.phonelive.plugin_conference.view.port.IConferenceView;
import com.dalrivia.phonelive.plugin_conference.view.widget.VoipSmallWindow;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.dalrivia.phonelive.widgets.ConferenceCallBackListener;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceAppSettingInfo;
import com.yuntongxun.ecsdk.ECConferenceCondition;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceFilterInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceJoinInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECConferenceVideoInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.conference.ECConferenceCancelInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteResultNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceJoinNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceKickOutNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMediaControlNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMemberInfoNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceQuitNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceSpeakingMembersNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceUpdateNotification;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.YHCConfig;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.CameraUtils;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Singleton holding one room's state. The constructor is private and getInstance hands out the
 * eagerly created instance, so every static helper and every instance method works on the same
 * fields.
 */
public class ConferenceService {

    private static final String TAG = ".ConferenceService";

    /**
     * Nickname that marks a desktop-share pseudo-member; getActiveMembers and getMemberUser skip
     * members whose nickname equals it.
     */
    public static final String CONF_PC_SHARE = "&*PC桌面共享*&";
    /**
     * Suffix appended to a member account to build the video tag when startRequestFrame asks for a
     * screen source.
     */
    public static final String PC_SCREEN_SHARE_TAG = "screenShare";
    /**
     * Cleared by markMeetingDel together with the rest of the room state.
     */
    public static String pcShareId;
    public static ECDeviceType pcShareType;
    @SuppressLint("StaticFieldLeak")
    private static ConferenceService instance = new ConferenceService();
    /**
     * confMode, autoClose and moderator go unchanged into every createConference and
     * updateConference call; inviteType and mediaType go into joinConference, and mediaType also
     * into both createConference calls.
     */
    private static int confMode = 1;
    private static int autoClose = 0;
    private static String moderator = "";
    private static int inviteType = 2;
    private static int mediaType = 1;
    /**
     * Combined with isInMeeting by getMeeting.
     */
    public static boolean isInMainActivity = true;
    public static final boolean OPEN_ALL_USER_MUTE = false;
    /**
     * Room member list; self() inserts the local user at index 0, upDateMeetingMembers merges
     * server data into it, and markMeetingDel clears it.
     */
    public List<NetMeetingMember> mMembers;
    public String confName;//房间名称
    public String creatorName;
    public List<ConfReport> reports;
    public boolean inComing;
    public int joiningTag;
    /**
     * Despite the name, holds the room start instant in epoch milliseconds, set by joinConference
     * from handlerDuration; -1 means no room, which isInMeeting relies on and getDuration
     * subtracts from.
     */
    public long mDuration = -1;
    /**
     * Invite list for a room being created: setMeetingMembers puts the local user first, and
     * startPhoneMeeting reads it through getPhoneMembers.
     */
    public List<YHCConfMember> YHCConfMember_list;
    public OnSpeakCloudMemberListener cloudMemberListener;
    public String speakingMember;

    /**
     * 0 unlocked, 1 locked; handlerConfState only logs a change when the server state differs from
     * this value.
     */
    public int lockState;
    public VoipSmallWindow mVoipSmallWindow;
    /**
     * Clock-skew correction used only by getDuration when the device clock is earlier than
     * mDuration.
     */
    private static int amendCount = -1;
    private static long amendTime = 0;
    /**
     * Width used by startRequestFrame and resetMemberVideoSSRC to choose between SMALL and BIG
     * video size.
     */
    public int screenWidth;
    /**
     * queryConfTag holds the room number being looked up by goToConfMeetingPage; a cancel-invite
     * notification for it copies its id into cancelConfTag, and the lookup callback then drops its
     * result.
     */
    private String queryConfTag;
    private String cancelConfTag;
    private ECVoIPSetupManager mSetupMgr;
    /**
     * Attempt counters: mRetryCounts for video start and stop, mVoiceRetryCounts for voice
     * publishing; each is reset to 0 on success or after its final attempt.
     */
    private int mRetryCounts;
    private int mVoiceRetryCounts;
    private List<ConferenceLog> logList;
    /**
     * Frame listener registered with the call manager by setCaptureView and set back to null by
     * releaseCaptureView.
     */
    private OnFrameCallBack mOnFrameCallBack;
    private ECCaptureTextureView mCaptureView;
    /**
     * Current room id; null or empty means no room, and most SDK calls here use it as their
     * conference id.
     */
    public String mMeetingNo;
    /**
     * Account treated as host; isCreator and memberIsCreator compare against it, and getMemberUser
     * falls back to it for an empty account.
     */
    private ECAccountInfo confHost;
    private String mCallId;
    private IConferenceView mUIStub;
    /**
     * Caller name shown by the minimized call window that getVoipSmallWindow creates.
     */
    private String mCallerName = "电话直播";
    private boolean isAllMute;
    private String startTime;
    private List<String> topicList;
    private NetMeetingMember self;
    public ConferenceCallBackListener conferenceCallBackListener;

    private OnMembersChangeListener listener;

    /**
     * Loudspeaker preference, 1 on and 0 off: getSpeakerStatus records it, onUICreate reapplies
     * it, and markMeetingDel restores it to 1.
     */
    private int enableLoud = 1;

    private ConferenceService() {
        mMembers = new ArrayList<>();
    }

    public static ConferenceService getInstance() {
        return instance;
    }

    public List<ConfReport> getReports() {
        return reports;
    }

    public void setReports(List<ConfReport> reports) {
        this.reports = reports;
    }

    public String getmCallId() {
        // Falls back to the room number when no call id is set; markMeetingDel nulls both.
        return TextUtil.isEmpty(mCallId) ? mMeetingNo : mCallId;
    }

    /**
     * Opens LiveAnchorActivity in creation mode; setMeetingMembers first prepares the invite list
     * that startPhoneMeeting(String) later turns into JSON.
     */
    public static void startPhoneMeeting(Context ctx, List<YHCConfMember> args, String confname, String time, String type, String typeval) {
        if (setMeetingMembers(args)) {
            ctx.startActivity(buildIntent(true, confname, time, type, typeval, "", false));
        }
    }

    /**
     * Rebuilds YHCConfMember_list with the local user first and the given members after it, and
     * records the local user as host; it returns false only when the singleton is missing.
     */
    private static boolean setMeetingMembers(List<YHCConfMember> args) {
        if (instance == null) {
            return false;
        }
        if (instance.YHCConfMember_list == null) {
            instance.YHCConfMember_list = new ArrayList<>();
        } else {
            instance.YHCConfMember_list.clear();
        }
        YHCConfMember ph = new YHCConfMember();
        ph.setAccount(AppMgr.getUserId());
        ph.setOutCall(false);
        ph.setPhoneNum(AppMgr.getMobile());
        ph.setName(AppMgr.getUserName());
        // self() also inserts the local member at the head of mMembers the first time it runs, so
        // this step seeds the member list as well.
        NetMeetingMember self = self();
        if (self != null) {
            ECAccountInfo creator = new ECAccountInfo();
            creator.setAccountId(self.getAccount());
            creator.setDeviceType(self.getDeviceType());
            setCreator(creator);
        }
        instance.YHCConfMember_list.add(ph);

        // Null or empty args leave a list holding only the local user, which still creates a room.
        if (args != null && args.size() > 0) {
            instance.YHCConfMember_list.addAll(args);
        }
        return true;
    }

    /**
     * Shows the minimized call window with the current start time; getVoipSmallWindow creates the
     * window once and reuses it.
     */
    public void getWin() {
        mVoipSmallWindow = getVoipSmallWindow();
        mVoipSmallWindow.showSmallWindow(200, 261);
    }

    /**
     * Creates the window on first use, then refreshes its time from mDuration and its background
     * on every call.
     */
    private VoipSmallWindow getVoipSmallWindow() {
        if (mVoipSmallWindow == null) {
            mVoipSmallWindow = new VoipSmallWindow(instance.mCallerName, true, false, R.drawable.yh_notify_conf_video_icon);
        }
        if (mVoipSmallWindow != null) {
            mVoipSmallWindow.setVoipTime(mDuration);
            mVoipSmallWindow.setWinBg(0);
        }
        return mVoipSmallWindow;
    }

    public void disWin() {
        if (instance.mVoipSmallWindow != null) {
            instance.mVoipSmallWindow.removeSmallView();
        }
    }

    public void unInitWinAndNofity() {
        if (mVoipSmallWindow != null) {
            mVoipSmallWindow.unInit();
        }
    }



    /**
     * Called when the room screen is built: it tears down a leftover mini window, wires the view,
     * prepares the camera and speaker, and creates a new room unless the user is joining an
     * existing one or coming back from the mini window.
     */
    public static void onUICreate(IConferenceView cb, String confName, boolean isMinWin) {
        if (instance == null) {
            return;
        }
        if (instance.mVoipSmallWindow != null) {
            instance.mVoipSmallWindow.unInit();
        }
        // The view has to be set first, because setCaptureView returns early without it and
        // trySwitchSpeaker(boolean) reports the speaker state to it.
        instance.mUIStub = cb;
        instance.setCaptureView();
        boolean mLoud = instance.enableLoud == 1;

        trySwitchSpeaker(mLoud);
        // Incoming joins are driven by goToConfMeetingPage and joinConference, so only an
        // outgoing, full-screen start creates a room here.
        if (!isInComing() && !isMinWin) {
            if (cb != null) {
                cb.onPrepareCreate();
            }
            startPhoneMeeting(confName);
        }
    }

    /**
     * Maps the stored menu position for one audio setting to an SDK mode: type 1 reads audio_agc
     * (default 3, AGC_AdaptiveDigital), type 2 reads audio_ec (default 4, EC_Aecm), and any other
     * type reads audio_ns (default 6, NS_VeryHighSuppression). Positions above the listed ones
     * fall to each chain's last mode.
     */
    private ECVoIPSetupManager.AudioMode getAudioModeByType(final int type) {
        SharedPreferences sp = AppMgr.getSharePreference();
        ECVoIPSetupManager.AudioMode agc;
        if (type == 1) {
            int position = sp.getInt("audio_agc", 3);
            if (position == 0) {
                agc = ECVoIPSetupManager.AudioMode.AGC_Unchanged;
            } else if (position == 1) {
                agc = ECVoIPSetupManager.AudioMode.AGC_Default;
            } else if (position == 2) {
                agc = ECVoIPSetupManager.AudioMode.AGC_AdaptiveAnalog;
            } else if (position == 3) {
                agc = ECVoIPSetupManager.AudioMode.AGC_AdaptiveDigital;
            } else {
                agc = ECVoIPSetupManager.AudioMode.AGC_FixedDigital;
            }

        } else if (type == 2) {
            int position = sp.getInt("audio_ec", 4);
            if (position == 0) {
                agc = ECVoIPSetupManager.AudioMode.EC_Unchanged;
            } else if (position == 1) {
                agc = ECVoIPSetupManager.AudioMode.EC_Default;
            } else if (position == 2) {
                agc = ECVoIPSetupManager.AudioMode.EC_Conference;
            } else if (position == 3) {
                agc = ECVoIPSetupManager.AudioMode.EC_Aec;
            } else {
                agc = ECVoIPSetupManager.AudioMode.EC_Aecm;
            }
        } else {
            int position = sp.getInt("audio_ns", 6);
            if (position == 0) {
                agc = ECVoIPSetupManager.AudioMode.NS_Unchanged;
            } else if (position == 1) {
                agc = ECVoIPSetupManager.AudioMode.NS_Default;
            } else if (position == 2) {
                agc = ECVoIPSetupManager.AudioMode.NS_Conference;
            } else if (position == 3) {
                agc = ECVoIPSetupManager.AudioMode.NS_LowSuppression;
            } else if (position == 4) {
                agc = ECVoIPSetupManager.AudioMode.NS_ModerateSuppression;
            } else if (position == 5) {
                agc = ECVoIPSetupManager.AudioMode.NS_HighSuppression;
            } else {
                agc = ECVoIPSetupManager.AudioMode.NS_VeryHighSuppression;
            }
        }
        return agc;

    }

    /**
     * Prepares local capture: it creates the capture view once, applies the stored audio settings,
     * sets capture parameters for camera index 1, hands the view to both the SDK and the UI, and
     * registers the frame listener. It does nothing until mUIStub is set.
     */
    public void setCaptureView() {
        if (mUIStub == null) {
            return;
        }

        if (mCaptureView == null) {
            mCaptureView = new ECCaptureTextureView(YHCApplicationContext.getContext());
        }

        ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
        // Without a setup manager no capture is possible, so the method shows an error toast and
        // leaves the view unregistered.
        if (setupManager == null) {
            ConfToasty.error("请检查网络");
            return;
        }

        // Audio tuning runs only when the SHOW_AUDIO_SET flag is on; when the stored audio-mode
        // switch is off, -100 is passed in place of a stored mode.
        if (YHCConfig.SHOW_AUDIO_SET) {
            SharedPreferences sp = AppMgr.getSharePreference();
            if (YHSettingUtils.getAudioMode()) {
                setupManager.setAudioManagerMode(sp.getInt("audio_mode", AudioManager.MODE_NORMAL));
            } else {
                setupManager.setAudioManagerMode(-100);
            }
            setupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_AGC, YHSettingUtils.getAudioAgc(), getAudioModeByType(1));
            setupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_EC, YHSettingUtils.getAudioAgc(), getAudioModeByType(2));
            setupManager.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.AUDIO_NS, YHSettingUtils.getAudioAgc(), getAudioModeByType(3));
        }

        CameraInfo[] cameraInfos = setupManager.getCameraInfos();
        if (cameraInfos != null) {
            for (CameraInfo cameraInfo : cameraInfos) {
                // Only the camera reporting index 1 is configured, and its index is also used to
                // pick its entry in the array; the capability index is whatever
                // CameraUtils.comportCapabilityIndex2 returns for 640*480.
                if (cameraInfo.index == 1) {
                    int mCameraCapbilityIndex = CameraUtils.comportCapabilityIndex2(cameraInfos[cameraInfo.index].caps, 640 * 480);
                    LogUtil.e("ytxCamera", " mCameraCapbilityIndex " + mCameraCapbilityIndex);
                    mCaptureView.setCaptureParams(1, mCameraCapbilityIndex, 15, ECVoIPSetupManager.Rotate.ROTATE_0);
                }
            }
        } else {
            // A null camera list is reported to the view as a video-permission event, but the view
            // is still registered below.
            if (instance.mUIStub != null) {
                instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_VIDEO_PERMISSION, "video");
            }
        }
        setupManager.setCaptureView(mCaptureView);
        mUIStub.setCaptureView(mCaptureView);
        ECVoIPCallManager callMgr = ECDevice.getECVoIPCallManager();
        if (callMgr != null) {
            // One listener instance is kept and reused across calls until releaseCaptureView drops
            // it.
            if (mOnFrameCallBack == null) {
                mOnFrameCallBack = new OnFrameCallBack();
            }
            callMgr.setOnMultiFrameChangeListener(mOnFrameCallBack);
        }
    }

    /**
     * Renames a member in the current room; the info is built with the new name, and only a 200
     * result shows a success toast. Other results are silent.
     */
    public static void chageMemberName(NetMeetingMember member, String newName){
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (null == ecConferenceManager){
            LogUtil.e(TAG, "chageMemberName " + " updatemember name " + " ecConferenceManager is null");
            return;
        }
        ECConferenceMemberInfo info = buildECConferenceMemberInfo(member, newName);
        ecConferenceManager.updateMember(info, instance.mMeetingNo, new ECConferenceManager.OnUpdateMemberListener() {
            @Override
            public void onUpdateMember(ECError ecError) {
                if (ecError.errorCode == 200) {
                    ConfToasty.success("改名成功");
                }
            }
        });
    }
    /**
     * True only while a room is active and the main screen flag is set.
     */
    public static boolean getMeeting(){
        return isInMeeting() && isInMainActivity;
    }

    public void setConferenceCallBackListener(ConferenceCallBackListener conferenceCallBackListener) {
        this.conferenceCallBackListener = conferenceCallBackListener;
    }

    /**
     * Entry point for joining an existing room: it refuses when a different room is already
     * active, loads the conference, and then either reports the user's role to the callback
     * listener or opens LiveAnchorActivity. The state argument 1 triggers list refresh and ringer
     * listening, and state 2 shows a specific error for code 814006.
     */
    public static void goToConfMeetingPage(final String meetingno, final boolean isAccord, final String joinName, final boolean isUpInvite,  final int state) {
        if (instance == null) {
            return;
        }
        if (BackwardSupportUtil.isNullOrNil(meetingno)) {
            return;
        }
        // Re-entering the same room number passes this check; only a different number while a room
        // is active is refused.
        if (isInMeeting() && !meetingno.equals(getInstance().mMeetingNo)) {//已经在房间内
            ConfToasty.error("有正在进行的直播,请稍后再加入");
            return;
        }
        // getConfSetting is passed null, and the next step starts the room lookup without waiting
        // for it.
        YHCConferenceMgr.getManager().getConfSetting(null);
        // Set before the query so a cancel-invite notification that arrives during the lookup can
        // be matched against it in the callback.
        instance.queryConfTag = meetingno;
        LogUtil.e(TAG, "goToConfMeetingPage" + "meetingno is " + meetingno);
        queryConference(meetingno, new ECConferenceManager.OnGetConferenceListener() {
            @Override
            public void onGetConference(ECError ecError, ECConferenceInfo ecConferenceInfo) {
                LogUtil.e("ECConferenceCancelInviteNotification", "no is " + ecConferenceInfo.getConferenceId());
                // If the invite was cancelled while the lookup was in flight, both tags are
                // cleared and the result is ignored.
                if (!TextUtil.isEmpty(instance.cancelConfTag) && instance.cancelConfTag.equals(instance.queryConfTag)) {
                    instance.cancelConfTag = "";
                    instance.queryConfTag = "";
                    return;
                }
                instance.queryConfTag = "";
                // On a failed lookup, isAccord shows an error toast, re-initializes the SDK helper
                // and asks the room list to refresh; otherwise only state 2 with code 814006 shows
                // a message.
                if (ecError.errorCode != 200) {
                    if (isAccord) {
                        ConfToasty.error("直播已结束" + ecError.errorCode);
                        SDKCoreHelper.init(AppContext.getInstance());
                        YHCApplicationContext.sendBroadcast("com.yuntongxun.action.intent.refresh_conf_list");
                    } else {
                        if (state == 2) {
                            if (ecError.errorCode == 814006) {
                                ConfToasty.error(YHCApplicationContext.getContext().getString(R.string.yh_str_id_error));
                            }
                        }
                    }
                    return;
                }
                // Rooms that checkConfIsStart does not treat as started are refused with a toast.
                if (!checkConfIsStart(ecConferenceInfo)) {
                    ConfToasty.error("直播还未开始,请稍后加入");
                    return;
                }
                if (state == 1) {
                    YHCApplicationContext.sendBroadcast("com.yuntongxun.action.intent.refresh_conf_now_list");
                    SoundPoolUtils.ringerModeListening(YHCApplicationContext.getContext(), MyBroadcastReceiver.getInstance());
                }

                // The room number, incoming flag and host are set only when the creator account is
                // present; the creator's id is replaced by the parsed account before being stored
                // as confHost.
                ECAccountInfo creator = ecConferenceInfo.getCreator();
                if (creator != null && !TextUtil.isEmpty(creator.getAccountId())) {
                    String caller = ConferenceHelper.parser$Account(creator.getAccountId());
                    instance.mMeetingNo = meetingno;
                    instance.inComing = true;
                    creator.setAccountId(caller);
                    instance.confHost = creator;

                }
                instance.confName = ecConferenceInfo.getConfName();
                // With isUpInvite and state 1 no screen is opened; the local user's role in the
                // member list is reported instead, role 2 through conferenceYTXAdminListener and
                // role 3 through conferenceCallBackListener.
                if (isUpInvite && state == 1) {
                    List<ECConferenceMemberInfo> mMemberInfos = ecConferenceInfo.getMemberInfos();
                    if (mMemberInfos != null && mMemberInfos.size() > 0) {
                        ECAccountInfo mEcMemberInfo;
                        for (ECConferenceMemberInfo memberInfo : mMemberInfos) {
                            mEcMemberInfo = memberInfo.getMember();
                            if (mEcMemberInfo.getAccountId().equals(AppMgr.getUserId())
                                    && instance.conferenceCallBackListener != null) {
                                if (mEcMemberInfo.getRoleId() == 2) {
                                    //主持人
                                    instance.conferenceCallBackListener.conferenceYTXAdminListener("2");
                                } else if (mEcMemberInfo.getRoleId() == 3) {
                                    //纯观众
                                    instance.conferenceCallBackListener.conferenceCallBackListener("3");
                                }
                            }
                        }
                    }
                } else {
                    // Every other case opens the anchor screen in join mode, with joinName also
                    // passed as the stream extra.
                    YHCApplicationContext.getContext().startActivity(buildIntent(false, null, null, null, null, joinName, isUpInvite));
                }

            }
        });

    }

    /**
     * Treats a room as started when the creator is the local user, when it is not a reservation
     * (reserveEnable != 1), or when state bit 1 is set. The creator id is split at '$' and its
     * second piece compared, so an id shaped prefix$u1 matches user u1.
     */
    private static boolean checkConfIsStart(ECConferenceInfo ecConferenceInfo) {
        return ecConferenceInfo.getCreator().getAccountId().split("\\$")[1].equals(AppMgr.getUserId())
                || ecConferenceInfo.reserveEnable != 1 || checkState(ecConferenceInfo.getState(), 1);
    }


    /**
     * Copies the stream one byte at a time until read returns -1 and returns the collected bytes;
     * the input stream itself is left open.
     */
    private static byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }


    /**
     * True only while a room number is set and mDuration has been filled in by a successful join,
     * so a created room counts as active only after joinConference succeeds.
     */
    public static boolean isInMeeting() {
        return instance != null && !BackwardSupportUtil.isNullOrNil(instance.mMeetingNo) && instance.mDuration != -1;
    }

    public static boolean isInComing() {
        return instance != null && instance.inComing;
    }

    public void setInComing(boolean inComing) {
        this.inComing = inComing;
    }

    public static ECAccountInfo getCreator() {
        return instance.confHost;
    }

    private static void setCreator(ECAccountInfo creator) {
        instance.confHost = creator;
    }

    public static boolean isAllMute() {
        return instance.isAllMute;
    }

    private static void setAllMute(boolean allMute) {
        instance.isAllMute = allMute;
    }

    public static String getStartTime() {
        return instance.startTime;
    }

    public static List<ConferenceLog> getLogList() {
        return instance.logList;
    }

    public static void setLogList(List<ConferenceLog> logList) {
        instance.logList = logList;
    }

    /**
     * Creates an instant room from YHCConfMember_list and joins it on success. On error 814028 it
     * asks, through cancelAndCreate, whether to dismiss the existing room and retry; any other
     * error shows a toast.
     */
    static void startPhoneMeeting(final String confName) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null) {
            return;
        }

        // getPhoneMembers is null when setMeetingMembers never ran, and in that case no request is
        // sent.
        JSONObject json = handlerJsonObject(getPhoneMembers());
        if (json != null) {
            final ECConferenceInfo conferenceInfo = buildConferenceInfoParams(confName, null, null);
            ecConferenceManager.createConference(conferenceInfo, confMode, autoClose, moderator,
                    "", json.toString(), 30, -1, 0, 3,
                    -1, mediaType, 0, new ECConferenceManager.OnCreateConferenceListener() {

                @Override
                public void onCreateConference(ECError ecError, ECConferenceInfo ecConferenceInfo) {
                    if (ecError.errorCode == 200) {
                        YHCApplicationContext.sendBroadcast("com.yuntongxun.action.intent.refresh_conf_now_list");
                        // Skipped if a room became active in the meantime, so a late callback does
                        // not replace the current room.
                        if (instance != null && !isInMeeting()) {
                            NetMeetingMember mEmployee = self();
                            if (mEmployee != null) {
                                // The local member becomes host with role 1, which isCreator
                                // requires later for exitMeeting to dismiss instead of quit.
                                if (instance.confHost == null) {
                                    instance.confHost = new ECAccountInfo();
                                }
                                instance.confHost.setAccountId(mEmployee.getAccount());
                                instance.confHost.setEcAccountType(ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
                                mEmployee.setRoleId(1);
                            }
                            instance.creatorName = AppMgr.getUserName();
                            instance.mMeetingNo = ecConferenceInfo.getConferenceId();
                            joinConference(ecConferenceInfo.getConferenceId(), null, null);
                        }
                    } else if (ecError.errorCode == 814028) {
                        cancelAndCreate(confName, ecConferenceInfo.getConferenceId());
                    } else {
                        ConfToasty.error("创建直播失败 " + ecError.errorCode);
                    }
                    // For 814028 the view is told later through cancelAndCreate, so it is not told
                    // here.
                    if (instance.mUIStub != null && ecError.errorCode != 814028) {
                        instance.mUIStub.onCreateConference(ecError.errorCode == 200);
                    }
                }
            });
        }
    }

    /**
     * Asks the user whether to end the running room. Confirming dismisses it with
     * isThenCreate=true and, on 200, calls startPhoneMeeting again; any other result, or
     * declining, hides the progress dialog and reports a failed create to the view. It needs a
     * non-null mUIStub for its context.
     */
    private static void cancelAndCreate(final String confname, final String confid) {
        RXAlertDialog dialog = new RXAlertDialog.Builder(instance.mUIStub.getContext())
                .setMessage("您的直播室内当前有一场直播正在进行,是否立即结束并开始新的直播")
                .setTitle("提示")
                .setPositiveButton(R.string.now_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // isThenCreate=true keeps disMeeting from calling markMeetingDel, which
                        // would null mUIStub before the new create reports back to it.
                        disMeeting(confid, true, new OnActionResultCallBack() {
                            @Override
                            public void onActionResult(int reason) {
                                if (reason == 200) {
                                    startPhoneMeeting(confname);
                                } else {
                                    instance.mUIStub.onShowPostingDialog(R.string.yh_quit_ing, false);
                                    ConfToasty.error("解散旧直播失败");
                                    if (instance.mUIStub != null) {
                                        instance.mUIStub.onCreateConference(false);
                                    }
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        instance.mUIStub.onShowPostingDialog(R.string.yh_quit_ing, false);
                        if (instance.mUIStub != null) {
                            instance.mUIStub.onCreateConference(false);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Creates a reserved room that starts at startTime (epoch ms, formatted as yyyy-MM-dd
     * HH:mm:ss) and lasts duration. The local user is put at the front of args, and requests over
     * getMaxNum members are refused. Without an SDK manager the listener receives 171139.
     */
    public static void reserveMeeting(List<YHCConfMember> args, final String confName, long startTime, int duration, final OnReserResultListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null) {
            if (listener != null) {
                listener.onCreateResult(171139, null);
            }
            return;
        }
        checkReserveMemberList(args);
        // The limit counts the local user added just above, so with the maximum of 3 at most two
        // other members can be chosen.
        if (args.size() > getMaxNum()) {
            ConfToasty.error("副播人数最大为" + getMaxNum() + "人");
            return;
        }
        JSONObject json = handlerJsonObject(args);
        final ECConferenceInfo conferenceInfo = buildConferenceInfoParams(confName, null, null);
        String createTime = TimePickerUtil.format(new Date(startTime), "yyyy-MM-dd HH:mm:ss");
        ecConferenceManager.createConference(conferenceInfo, confMode, autoClose, moderator,
                createTime, json.toString(), duration, -1, 0, 3, -1, mediaType, 1,
                new ECConferenceManager.OnCreateConferenceListener() {

                    @Override
                    public void onCreateConference(ECError ecError, ECConferenceInfo ecConferenceInfo) {
                        // The listener gets every result code; success is also logged with the
                        // returned room details.
                        if (listener != null) {
                            listener.onCreateResult(ecError.errorCode, ecConferenceInfo);
                        }
                        if (ecError.errorCode == 200) {
                            LogUtil.e(TAG, ecError.toString() + "   " + ecConferenceInfo.getConfName() + "  " + ecConferenceInfo.getConferenceId()
                                    + "  starttime " + ecConferenceInfo.getReserveStartTime() + " duration " + ecConferenceInfo.getDuration());
                        }
                    }
                });
    }

    /**
     * Adds the local user at index 0 unless the list already contains an equal entry by
     * YHCConfMember.equals; a null list is left alone.
     */
    private static void checkReserveMemberList(List<YHCConfMember> args) {
        if (args != null) {
            YHCConfMember YHCConfMember_ = new YHCConfMember();
            YHCConfMember_.setPhoneNum(AppMgr.getMobile());
            YHCConfMember_.setAccount(AppMgr.getUserId());
            YHCConfMember_.setName(AppMgr.getUserName());
            if (!args.contains(YHCConfMember_)) {
                args.add(0,YHCConfMember_);
            }
        }
    }

    /**
     * The lock covers only issuing the request; the callback runs outside it. The default listener
     * caches the setting under the plugin user's app key as a serialized string.
     */
    public static void conferenceGetAppSetting(ECConferenceManager.OnConferenceGetAppSettingListener listener0, final OnConfSettingListener listener) {
        // Uses the class lock, which also serializes callers from different threads; the SDK
        // manager is fetched inside it.
        synchronized (ConferenceService.class) {
            ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
            if (ecConferenceManager != null) {
                // A caller-supplied listener replaces the default one entirely, so the local
                // caching and the OnConfSettingListener callback happen only when listener0 is
                // null.
                if (listener0 == null) {
                    listener0 = new ECConferenceManager.OnConferenceGetAppSettingListener() {
                        @Override
                        public void onConferenceGetAppSetting(ECError ecError, ECConferenceAppSettingInfo ecConferenceAppSettingInfo) {
                            boolean isAdd = false;
                            ConferenceSetting conferenceSetting = new ConferenceSetting();
                            // On failure the listener still gets an empty ConferenceSetting with
                            // code 400.
                            if (ecError.errorCode == 200) {
                                ConferenceSetting pluginInfoSetting = ConferenceHelper.getLocalConfSetting();
                                // isAdd is decided against the stored setting before the new one
                                // overwrites it.
                                isAdd = isUpdateAppInfo(ecConferenceAppSettingInfo, pluginInfoSetting);

                                try {
                                    conferenceSetting.setAppId(ecConferenceAppSettingInfo.getAppId());
                                    conferenceSetting.setTelNums(ecConferenceAppSettingInfo.getTelNums());
                                    conferenceSetting.setMaxMember(ecConferenceAppSettingInfo.getMaxMember());
                                    conferenceSetting.setMinMember(ecConferenceAppSettingInfo.getMinMember());
                                    String base64 = SerializableUtil.obj2Str(conferenceSetting);
                                    SharedPreferences.Editor editor = AppMgr.getSharePreferenceEditor();
                                    // Stored as the string from SerializableUtil.obj2Str; on
                                    // IOException the save is skipped but the listener is still
                                    // called.
                                    editor.putString(AppMgr.getPluginUser().getAppKey(), base64).apply();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                            if (listener != null) {
                                // 200 signals the server setting differs from what was stored, 400
                                // that it does not or that the request failed.
                                listener.onConfSetting(isAdd ? 200 : 400, conferenceSetting);
                            }
                        }
                    };
                }
                ecConferenceManager.conferenceGetAppSetting(listener0);
            }
        }
    }

    /**
     * Reports a change when no setting was stored, when it has no telephone numbers, or when the
     * server app id differs from the plugin user's app key. When the app ids match, the result
     * comes from comparing the server's telephone numbers with the stored list.
     */
    private static boolean isUpdateAppInfo(ECConferenceAppSettingInfo ecConferenceAppSettingInfo, ConferenceSetting pluginInfoSetting) {
        boolean isAdd = false;
        if (pluginInfoSetting == null) {
            isAdd = true;
        } else if (pluginInfoSetting.getTelNums() == null) {
            isAdd = true;
        } else if (AppMgr.getPluginUser().getAppKey().equals(ecConferenceAppSettingInfo.getAppId())) {
            if (ecConferenceAppSettingInfo.getTelNums() != null) {
                for (String nums : ecConferenceAppSettingInfo.getTelNums()) {
                    if (!pluginInfoSetting.getTelNums().contains(nums)) {
                        isAdd = true;
                    } else {
                        isAdd = false;
                    }
                }
            }
        } else if (!AppMgr.getPluginUser().getAppKey().equals(ecConferenceAppSettingInfo.getAppId())) {
            isAdd = true;
        }
        LogUtil.e(TAG, "conferenceGetAppSetting " + " isAdd is " + isAdd);
        return isAdd;
    }

    /**
     * Keeps the room's topics and join state unchanged by passing null topics and -1.
     */
    public static void updateMeeting(final String meetingNo, List<YHCConfMember> args, String confName, long startTime, int duration, final OnReserResultListener listener) {
        updateMeeting(meetingNo, args, confName, null, -1, startTime, duration, listener);
    }

    /**
     * Updates an existing room with new members, name, topics, start time and duration. The local
     * user is added to the front of args, and startTime -1 sends an empty time string. The
     * remaining SDK arguments are all -1.
     */
    public static void updateMeeting(final String meetingNo, List<YHCConfMember> args, String confName, List<String> topicList, final int joinState, long startTime, int duration, final OnReserResultListener listener) {
        ECConferenceManager ecConferenceManager = ECDevice.getECConferenceManager();
        if (ecConferenceManager == null) {
            if (listener != null) {
                listener.onCreateResult(171139, null);
            }
            return;
        }
        checkReserveMemberList(args);
        JSONObject json = handlerJsonObject(args);
        final ECConferenceInfo conferenceInfo = buildConferenceInfoParams(confName, meetingNo, topicList);
        String createTime = "";
        if (startTime == -1) {
            createTime = "";
        } else {
            createTime = TimePickerUtil.format(new Date(startTime), "yyyy-MM-dd HH:mm:ss");
        }
        // A null member list yields null JSON, and an empty member string is sent in its place.
        ecConferenceManager.updateConference(conferenceInfo, confMode, autoClose, moderator,
                createTime, json != null ? json.toString() : "", duration, -1, -1, -1, -1, -1,
                new ECConferenceManager.OnUpdateConferenceListener() {

                    @Override
                    public void onUpdateConference(ECError ecError) {
                        if (listener != null) {
                            listener.onCreateResult(ecError.errorCode, null);
                        }
                    }
                });
    }


    /**
     * Declines an invitation to meetingNo. Nothing happens when both ids are empty, and without an
     * SDK manager the callback gets a synthetic 400, so callback must not be null in that case.
     */
    public static void rejectMeeting(String meetingNo, String mCallId, ECConferenceManager.OnRejectInvitationListener callback) {
        if (TextUtil.isEmpty(meetingNo) && TextUtil.isEmpty(mCallId)) {
            return;
        }
        ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager == null) {
            ECError ecError = new ECError();
            ecError.errorCode = 400;
            callback.onRejectResult(ecError);
            return;
        }
        // The text sent with the rejection combines the user name with mCallId.
        String appInfo = AppMgr.getUserName() + "拒绝成为" + mCallId;
        manager.rejectConferenceInvitation(meetingNo, appInfo, callback);
    }


    /**
     * Builds the member JSON sent with create and update calls, shaped
     * {"members":[{"memberId":...,"idType":2,"userName":...}]}; idType 2 uses the account for app
     * numbers and idType 1 the phone number otherwise. A null list returns null.
     */
    @NonNull
    private static JSONObject handlerJsonObject(List<YHCConfMember> args) {

        if (args == null) {
            return null;
        }
        JSONObject addJso = new JSONObject();
        JSONArray memberlist = new JSONArray();

        try {
            for (int i = 0; i < args.size(); i++) {
                JSONObject json = new JSONObject();
                YHCConfMember m = args.get(i);
                boolean isHave = ConferenceHelper.isAppNum(m);
                json.put("memberId", isHave ? m.getAccount() : m.getPhoneNum());
                json.put("idType", isHave ? 2 : 1);
                // A missing name is filled from ConferenceHelper.getNickName with the same id used
                // for memberId.
                json.put("userName", !TextUtil.isEmpty(m.getName()) ? m.getName() :
                        ConferenceHelper.getNickName(YHCConferenceMgr.getManager().ctx, isHave ?
                                m.getAccount() : m.getPhoneNum(), isHave ?
                                m.getAccount() : m.getPhoneNum(), isHave ? MEMBER_TYPE.MEMBER_APP_NUM : MEMBER_TYPE.MEMBER_PHONE_NUM));
                // App-number members marked for outbound calling also carry their phone number.
                if(isHave && m.isOutCall())
                    json.put("phoneNumber", m.getPhoneNum());
                memberlist.add(json);
            }
            addJso.put("members", memberlist);
            LogUtil.e(TAG, "json is " + addJso.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addJso;
    }


    /**
     * Joins meetingNo as the local user, with the user bean as JSON app data. On 200 or 0 it fills
     * in the room state and starts capture; on any other code it shows a toast and tears
     * everything down through quitPage. Without an SDK manager callback gets 400, so callback must
     * not be null then.
     */
    public static void joinConference(final String meetingNo, String nickName, final OnActionResultCallBack callback) {
        final ECConferenceManager cm = ECDevice.getECConferenceManager();
        if (cm == null) {
            callback.onActionResult(400);
            return;
        }
        // The joining dialog is shown only for incoming joins; rooms created locally go straight
        // to this join.
        if (isInComing() && instance != null && instance.mUIStub != null) {
            instance.mUIStub.onShowPostingDialog(R.string.yh_join_ing, false);
        }

        ECConferenceJoinInfo joininfo = new ECConferenceJoinInfo();
        joininfo.setConferenceId(meetingNo);
        joininfo.setPassword("");

        String userName = TextUtil.isEmpty(nickName)?AppMgr.getUserName():nickName;
        joininfo.setUserName(userName);
        String appDate = JSON.toJSONString(AppConfig.getInstance().getUserBean());
        joininfo.setAppData("" + appDate);
        // While 1, handlerReceiveConfMsg drops every notification, so events from the half-joined
        // room are not applied; it is cleared first thing in the callback.
        instance.joiningTag = 1;
        cm.joinConference(joininfo, inviteType, mediaType, new ECConferenceManager.OnJoinOrQuitConferenceListener() {
            @Override
            public void onJoinOrQuitConference(ECError reason, ECConferenceInfo confInfo) {
                LogUtil.e(TAG, "joinconference " + reason.errorCode );
                instance.joiningTag = 0;
                if (callback != null) {
                    callback.onActionResult(reason.errorCode);
                }
                // 0 is treated like 200 here, so both take the success branch.
                if ((reason.errorCode != 200)  && reason.errorCode != 0) {
                    if (reason.errorCode == 814006) {
                        ConfToasty.error("加入失败,直播已结束");
                        quitPage();
                    } else if (reason.errorCode == 814011) {
                        ConfToasty.error("加入失败,副播成员已满");
                        quitPage();
                    } else if (reason.errorCode == 814012) {
                        ConfToasty.error("主播已将直播间加锁,不能进入直播间");
                        quitPage();
                    } else {
                        ConfToasty.error("加入失败 " + reason.errorCode);
                        quitPage();
                    }
                } else {
                    NetMeetingMember self = self();
                    if (self != null) {
                        // The device type is set only for multi-terminal rooms (getMultiTerminal()
                        // == 1); otherwise it is null, which getMemberUser treats as matching any
                        // device.
                        self.setDeviceType(confInfo.getMultiTerminal() == 1 ? ECDeviceType.ANDROID_PHONE : null);
                    }
                    // Without a view the room number and start time stay unset, so isInMeeting
                    // stays false.
                    if (instance == null || instance.mUIStub == null) {
                        LogUtil.e(TAG, "inviter join instance is null or mUIStab is null");
                        return;
                    }
                    instance.mUIStub.onCreateConference(true);
                    handlerConfState(confInfo.getState());
                    // Start time shown is creation time for instant rooms and reservation start
                    // for reserved ones, cut to its HH:mm part by handlerTime.
                    instance.startTime = (confInfo.getReserveEnable() == 0) ? handlerTime(confInfo.getCreateTime()) : handlerTime(confInfo.getReserveStartTime());
                    handlerCapture(false);
                    instance.confName = confInfo.getConfName();
                    // Must be set after the view is notified of creation; from here on isInMeeting
                    // is true.
                    instance.mDuration = handlerDuration(confInfo);
                    instance.mUIStub.onConferenceEvent(MeetingEvent.UPDATE_MEETING_INFO, "");
                    instance.setTopicList(ConferenceHelper.parseTopic(confInfo.getConfTopic()));
                }
                if (instance != null && instance.mUIStub != null) {
                    instance.mUIStub.onJoinMeeting(reason.errorCode == 200);
                }
            }
        });
    }

    /**
     * Clears the incoming flag, reports a failed create to the view, and resets all room state.
     */
    private static void quitPage() {
        if (instance != null) {
            instance.setInComing(false);
            if (instance.mUIStub != null) {
                instance.mUIStub.onCreateConference(false);
            }
            instance.markMeetingDel();
        }
    }

    /**
     * Starts both voice and video; obtainOnSelfVideoFrameChanged also uses it to retry a failed
     * video publish.
     */
    private static void handlerCapture(boolean isSelf) {
        startCapture(true, true, isSelf);
    }

    /**
     * Publishes voice and/or video, giving up after three consecutive attempts: the counter goes
     * up before each attempt and is reset by a successful video callback. With both flags false it
     * only reports a capture stop.
     */
    private static void startCapture(boolean isOpenVocie, boolean isOpenVideo, boolean isSelf) {
        LogUtil.e(TAG, "startCapture");
        if (instance == null) {
            return;
        }
        if (!isOpenVocie && !isOpenVideo) {
            LogUtil.e(TAG, "video & voice all close ");
            if (instance.mUIStub != null) {
                instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_STOP, "donot");
            }
            return;
        }
        // On the fourth call in a row without success the counter is reset and the view told of a
        // failed start, which ends the retry chain.
        if (instance.mRetryCounts >= 3) {
            LDLogger.e(TAG, "startCapture retryCounts " + instance.mRetryCounts);
            instance.mRetryCounts = 0;
            if (instance.mUIStub != null) {
                instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_START, "fail");
            }
        } else {
            instance.mRetryCounts++;
            ECConferenceManager cm = ECDevice.getECConferenceManager();
            if (cm == null) {
                if (instance.mUIStub != null) {
                    instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_START, "fail");
                }
            } else {
                // Voice is published only when requested; it has its own counter, so MuteCamera,
                // which passes false, republishes video alone.
                if(isOpenVocie)
                    publishVoice(cm, null);
                publishVideo(cm, isOpenVideo, isSelf);
            }
        }
    }

    /**
     * Publishes local voice with up to three retries. Trace after repeated failures: the counter
     * goes 0 to 1, 2 and 3 with a retry each time, and the fourth failure resets it to 0. The
     * callback fires only when the counter is 0, that is on success or after the last failure, and
     * reports that attempt's code.
     */
    private static void publishVoice(final ECConferenceManager cm, final OnActionResultCallBack callBack) {
        cm.publishVoiceInConference(instance.mMeetingNo, 0, new ECConferenceManager.OnPublishVoiceInConferenceListener() {
            @Override
            public void onPublishVoiceInConference(ECError error) {
                LogUtil.e(TAG, "publishVoiceInConference " + " code is " + error.errorCode);
                if (error.errorCode == 200) {
                    instance.mVoiceRetryCounts = 0;
                    instance.mUIStub.onUpdateConfLog(new ConferenceLog("你已打开语音"));
                } else if (instance.mVoiceRetryCounts < 3) {
                    instance.mVoiceRetryCounts++;
                    publishVoice(cm, callBack);
                } else {
                    instance.mVoiceRetryCounts = 0;
                }
                if (callBack != null && instance.mVoiceRetryCounts == 0) {
                    callBack.onActionResult(error.errorCode);
                }

            }
        });
    }

    /**
     * Publishes video when asked, resuming the capture view on success; the result goes to
     * obtainOnSelfVideoFrameChanged, which retries on failure. With isOpenVideo false it reports
     * an immediate successful stop.
     */
    private static void publishVideo(ECConferenceManager cm, boolean isOpenVideo, final boolean isSelf) {
        if (isOpenVideo) {
            cm.publishVideoInConference(instance.mMeetingNo, new ECConferenceManager.OnPublishVideoInConferenceListener() {
                @Override
                public void onOnPublishVideoInConference(ECError ecError) {
                    if (ecError.errorCode == 200) {
                        if (instance.mCaptureView != null) {
                            instance.mCaptureView.onResume(ECVoIPSetupManager.Rotate.ROTATE_0);
                        }
                    }
                    if (instance.conferenceCallBackListener != null) {
                        instance.conferenceCallBackListener.publishVideoBackListener("");
                    }
                    LogUtil.e(TAG, "publishVideoInConference " + " code is " + ecError.errorCode);
                    // This notification fires for failures too, before the retry, so
                    // publishVideoBackListener can be called several times in one start.
                    obtainOnSelfVideoFrameChanged(true, ecError.errorCode, isSelf);
                }
            });
        } else {
            obtainOnSelfVideoFrameChanged(false, 200, isSelf);
        }
    }

    /**
     * Mirror of startCapture for stopping video, sharing the same mRetryCounts limit of three
     * attempts.
     */
    private static void stopCapture(boolean isSelf) {
        if (instance.mRetryCounts >= 3) {
            LDLogger.e(TAG, "stopCapture retryCounts " + instance.mRetryCounts);
            instance.mRetryCounts = 0;
            if (instance.mUIStub != null) {
                instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_STOP, "fail");
            }
        } else {
            instance.mRetryCounts++;
            ECConferenceManager cm = ECDevice.getECConferenceManager();
            if (cm == null) {
                if (instance.mUIStub != null) {
                    instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_CAPTURE_STOP, "fail");
                }
            } else {
                cancelVideo(cm,isSelf);
            }
        }
    }

    /**
     * A failed cancel reaches obtainOnSelfVideoFrameChanged with success=false, which calls
     * stopCapture again.
     */
    private static void cancelVideo(final ECConferenceManager cm, final boolean self) {
        cm.cancelVideoInConference(instance.mMeetingNo, new ECConferenceManager.OnCancelPublishVideoInConferenceListener() {

            @Override
            public void onCancelPublishVideoInConference(ECError error) {
                obtainOnSelfVideoFrameChanged(false, error.errorCode, self);
            }
        });
    }

    /**
     * Stops local voice without retry; the callback gets the raw result and only a 200 adds a log
     * line.
     */
    private static void cancelVoice(final ECConferenceManager cm, final OnActionResultCallBack callBack) {
        cm.cancelVoiceInConference(instance.mMeetingNo, 0, new ECConferenceManager.OnCancelPublishVoiceInConferenceListener() {

            @Override
            public void onCancelPublishVoiceInConference(ECError error) {
                if (callBack != null) {
                    callBack.onActionResult(error.errorCode);
                }
                if (error.errorCode == 200) {
                    instance.mUIStub.onUpdateConfLog(new ConferenceLog("你已关闭语音"));
                }
            }
        });
    }

    /**
     * Fields are nulled first and then passed to the SDK, so both the frame listener and the
     * capture view are unregistered with null.
     */
    private void releaseCaptureView() {
        if (mCaptureView != null) {
            mCaptureView = null;
        }
        mOnFrameCallBack = null;
        ECVoIPCallManager callMgr = ECDevice.getECVoIPCallManager();
        if (callMgr != null) {
            callMgr.setOnMultiFrameChangeListener(mOnFrameCallBack);
        }
        ECVoIPSetupManager mSetupMgr = ECDevice.getECVoIPSetupManager();
        if (mSetupMgr != null) {
            mSetupMgr.setCaptureView(mCaptureView);
        }
    }

    /**
     * Routes a self publish or cancel result: a non-200 reason retries in the same direction
     * through handlerCapture or stopCapture, while 200 tells the view VAR_CAPTURE_START or
     * VAR_CAPTURE_STOP and resets the retry counter. The event text joins the code with self or
     * other, for example 200self.
     */
    private static void obtainOnSelfVideoFrameChanged(final boolean success, int reason, boolean isSelf) {
        LogUtil.e(TAG, "obtainOnSelfVideoFrameChanged");
        if (reason != 200) {
            if (success) {
                handlerCapture(isSelf);
            } else {
                stopCapture(isSelf);
            }
            return;
        }
        if (instance == null) {
            return;
        }
        if (instance.mUIStub != null) {
            instance.mUIStub.onConferenceEvent(success ? ConferenceEvent.VAR_CAPTURE_START : ConferenceEvent.VAR_CAPTURE_STOP, reason + (isSelf ? "self" : "other"));
        }
        instance.mRetryCounts = 0;
    }

    /**
     * Sends the member's current data back to the server with no new name, so
     * buildECConferenceMemberInfo leaves the user name unset.
     */
    public static void updateMemeberInfo(NetMeetingMember oldMember, String meetingNo, ECConferenceManager.OnUpdateMemberListener callback) {
        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null) {
            return;
        }
        ECConferenceMemberInfo memberInfo = buildECConferenceMemberInfo(oldMember, "");
        conferenceManager.updateMember(memberInfo, meetingNo, callback);
    }

    public String getStatusReports() {

        ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
        if (setupManager == null) {
            return null;
        }
        return setupManager.getStatsReports();
    }

    /**
     * Builds the base room description used for create, update and delete: an empty name becomes
     * the user name plus a fixed suffix, passwords are empty, and topics are attached as JSON when
     * given. Max members comes from getMaxNum and the type is always temporary.
     */
    private static ECConferenceInfo buildConferenceInfoParams(String confName, String meetingNo, List<String> topicList) {
        ECConferenceInfo conferenceInfo = new ECConferenceInfo();
        String conferencetitle = confName;
        conferencetitle = TextUtil.isEmpty(confName) ? AppMgr.getUserName() + "的直播" : confName;
        conferenceInfo.setConfName(conferencetitle);
        conferenceInfo.setOwnerPassword("");
        if (!BackwardSupportUtil.isNullOrNil(meetingNo)) {
            conferenceInfo.setConferenceId(meetingNo);
        }
        conferenceInfo.setPassword("");
        if (topicList != null) {
            JSONObject jsonObject = ConferenceHelper.createTopic(topicList);
            if (jsonObject != null) {
                conferenceInfo.setConfTopic(jsonObject.toString());
            }
        }
        conferenceInfo.setAppData("网络直播");
        int maxMember = getMaxNum();
        conferenceInfo.setMaxMember(maxMember);
        conferenceInfo.setVoiceMode(ECConferenceEnums.ECConferenceVoiceMode.ECConferenceVoiceMode_None);
        conferenceInfo.setConfType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);
        return conferenceInfo;
    }

    /**
     * Fixed at 3; the server's maxMember from the app setting is not used here.
     */
    public static int getMaxNum() {
        int maxMember = 3;
        return maxMember;
    }

    /**
     * Uses the stored app setting's minMember when present and not -1, otherwise 3.
     */
    public static int getMinNum() {
        int minMember = 3;
        if (ConferenceHelper.getLocalConfSetting() != null && ConferenceHelper.getLocalConfSetting().getMinMember() != -1) {
            minMember = ConferenceHelper.getLocalConfSetting().getMinMember();
        }
        return minMember;
    }


    /**
     * Invites existing room members again; limitInvite can refuse with a toast. The room is
     * notified through VAR_RE_INVITE whatever the result, and a message is added when the result
     * is not 200.
     */
    public static void doInvitePhoneMember(List<NetMeetingMember> args, final String meetingNo, boolean toastMaxNumber, boolean toatsMesageBox) {
        if (limitInvite(args, toastMaxNumber, toatsMesageBox)) {
            return;
        }
        ECConferenceManager cm = ECDevice.getECConferenceManager();
        if (cm == null || args == null || args.size() == 0 || BackwardSupportUtil.isNullOrNil(meetingNo)) {
            return;
        }
        List<ECConferenceMemberInfo> list = getEcConferenceMemberInfos(args);
        if (list.isEmpty()) {
            return;
        }
        cm.inviteMembers(list, meetingNo, 1, "", new ECConferenceManager.OnInviteMemberListener() {
            @Override
            public void onInviteMembers(ECError reason) {
                LogUtil.e(TAG, "doInviteMobileMember Net" + reason.errorCode);
                if (instance != null && instance.mUIStub != null) {
                    instance.mUIStub.onConferenceEvent(MeetingEvent.VAR_RE_INVITE, meetingNo);
                }
                if (reason.errorCode != 200 && instance != null && instance.mUIStub != null) {
                    instance.mUIStub.onMeetingMsg(YHCApplicationContext.getContext().getString(R.string.phone_menu_reInvite_fail));
                }
            }
        });
    }

    /**
     * Invites reservation members to meetingNo, passing 0 where doInvitePhoneMember passes 1;
     * nothing is sent for empty input or a missing manager, and callBack is then not called.
     */
    public static void inviteConfMember(List<YHCConfMember> args, String meetingNo, ECConferenceManager.OnInviteMemberListener callBack) {
        ECConferenceManager cm = ECDevice.getECConferenceManager();
        if (cm == null || args == null || args.size() == 0 || BackwardSupportUtil.isNullOrNil(meetingNo)) {
            return;
        }
        List<ECConferenceMemberInfo> list = getEcConferenceMembers(args);
        if (list.isEmpty()) {
            return;
        }
        cm.inviteMembers(list, meetingNo, 0, "", callBack);
    }


    /**
     * Returns true, after a toast, when the room is full (only checked if toastMaxNumber) or, with
     * toatsMesageBox, when a chosen account is already listed and either toastMaxNumber is set or
     * that member is active.
     */
    private static boolean limitInvite(List<NetMeetingMember> args, boolean toastMaxNumber, boolean toatsMesageBox) {
        if (toastMaxNumber && (getMembers().size() >= getMaxNum())) {
            ConfToasty.error("副播人员已经满员");
            return true;
        }
        if (toatsMesageBox) {
            for (NetMeetingMember m : args) {
                for (NetMeetingMember m0 : getMembers()) {
                    if (m0 != null && m0.getAccount().equals(m.getAccount())) {
                        if (toastMaxNumber || m0.active()) {
                            String name = !TextUtil.isEmpty(m.getNickName()) ? m.getNickName() : m.getAccount();
                            ConfToasty.error(name + "已经邀请");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Converts members to invite entries, skipping null entries and any whose account equals the
     * local user's mobile number.
     */
    @NonNull
    private static List<ECConferenceMemberInfo> getEcConferenceMemberInfos(List<NetMeetingMember> args) {
        List<ECConferenceMemberInfo> list = new ArrayList<>();
        ECConferenceMemberInfo meminfo;
        for (NetMeetingMember member : args) {
            if (member != null && !member.getAccount().equals(AppMgr.getMobile())) {
                meminfo = new ECConferenceMemberInfo();
                meminfo.setMember(buildAccountInfo(member));
                meminfo.setUserName(member.getNickName());
                meminfo.setAppData("" + member.getAppData());
                list.add(meminfo);
            }
        }
        return list;
    }

    /**
     * Same conversion for reservation members, each tagged with a fixed app-data text.
     */
    @NonNull
    private static List<ECConferenceMemberInfo> getEcConferenceMembers(List<YHCConfMember> args) {
        List<ECConferenceMemberInfo> list = new ArrayList<>();
        ECConferenceMemberInfo meminfo;
        for (YHCConfMember member : args) {
            if (member != null && !member.getAccount().equals(AppMgr.getMobile())) {
                meminfo = new ECConferenceMemberInfo();
                meminfo.setMember(buildAccountInfo(member));
                meminfo.setAppData("预约邀请通知");
                meminfo.setUserName(member.getName());
                list.add(meminfo);
            }
        }
        return list;
    }

    /**
     * 方法描述：构造人员
     *
     * @param member
     */
    public static ECAccountInfo buildAccountInfo(NetMeetingMember member) {
        ECAccountInfo accountInfo = new ECAccountInfo();

        accountInfo.setAccountId(member.getAccount());
        accountInfo.setRoleId(member.getRoleId());
        ECConferenceEnums.ECAccountType type = ECConferenceEnums.ECAccountType.ECAccountType_AppNumber;
        // Mobile members are sent as phone-number accounts carrying their landline number;
        // everyone else stays an app-number account.
        if (member.isMobile()) {
            accountInfo.setPhoneNumber(member.getLandNum());
            type = ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber;
        }
        accountInfo.setUserName(member.getNickName());
        accountInfo.setEcAccountType(type);

        return accountInfo;
    }

    public static ECAccountInfo buildAccountInfo(YHCConfMember member) {
        ECAccountInfo accountInfo = new ECAccountInfo();
        accountInfo.setAccountId(member.getAccount());
        ECConferenceEnums.ECAccountType type = ECConferenceEnums.ECAccountType.ECAccountType_AppNumber;
        // Outbound-call members are sent as phone-number accounts with their phone number.
        if (member.isOutCall()) {
            accountInfo.setPhoneNumber(member.getPhoneNum());
            type = ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber;
        }
        accountInfo.setUserName(member.getName());
        accountInfo.setEcAccountType(type);
        return accountInfo;
    }

    /**
     * Returns null for a null member. The account part is added only when the account is set, and
     * the name is set on both objects only when newName is not empty.
     */
    private static ECConferenceMemberInfo buildECConferenceMemberInfo(NetMeetingMember conferenceMember, String newName) {
        if (conferenceMember == null) {
            return null;
        }
        ECConferenceMemberInfo conferenceMemberInfo = new ECConferenceMemberInfo();
        conferenceMemberInfo.setAppData(BackwardSupportUtil.isNullOrNil(conferenceMember.getAppData()) ? "" : conferenceMember.getAppData());
        if (!BackwardSupportUtil.isNullOrNil(conferenceMember.getAccount())) {
            ECAccountInfo accountInfo = new ECAccountInfo();
            accountInfo.setAccountId(conferenceMember.getAccount());
            accountInfo.setEcAccountType(conferenceMember.isMobile() ? ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber : ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
            if (!BackwardSupportUtil.isNullOrNil(newName)) {
                accountInfo.setUserName(newName);
                conferenceMemberInfo.setUserName(newName);
            }
            accountInfo.setDeviceType(conferenceMember.getDeviceType());
            conferenceMemberInfo.setMember(accountInfo);
        }
        return conferenceMemberInfo;
    }

    /**
     * Minimal entry for kicking a reservation member, with only account id and account type.
     */
    private static ECConferenceMemberInfo buildECConferenceMemberInfo(YHCConfMember member) {
        if (member == null) {
            return null;
        }
        ECConferenceMemberInfo conferenceMemberInfo = new ECConferenceMemberInfo();
        if (!BackwardSupportUtil.isNullOrNil(member.getAccount())) {
            ECAccountInfo accountInfo = new ECAccountInfo();
            accountInfo.setAccountId(member.getAccount());
            accountInfo.setEcAccountType(member.isOutCall() ? ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber : ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
            conferenceMemberInfo.setMember(accountInfo);
        }
        return conferenceMemberInfo;
    }

    /**
     * joinName is also sent as "stream". NEW_TASK is set because both joins and creation (through
     * YHCConferenceMgr's context) start the activity from the application context.
     */
    private static Intent buildIntent(boolean isConfCreate, String confname, String time, String type, String typeval, String joinName, boolean isUpInvite) {
        Intent intent = new Intent();

        // Every entry path targets LiveAnchorActivity; the activity tells create from join by
        // confrunning_is_conf_create.
        intent.setClass(YHCApplicationContext.getContext(), LiveAnchorActivity.class);
        intent.putExtra("confrunningactivity_conf_name", confname);
        intent.putExtra("confrunningactivity_join_name", joinName);
        //赋值直播房间号
        intent.putExtra("stream",joinName);
        intent.putExtra("confrunning_is_up_invite", isUpInvite);
        intent.putExtra("confrunning_is_conf_create", isConfCreate);
        intent.putExtra("date", time);
        intent.putExtra("type", type);
        intent.putExtra("typeVal", typeval);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * Shows the minimized window for the current room.
     */
    public static void onMiniWindow() {
        if (instance != null) {
            instance.getWin();
        }
    }

    /**
     * Loads the first 100 members of meetingNo, or of the current room when it is empty. The
     * default listener hides the progress dialog, passes a non-empty list to the view, and for
     * incoming joins also fires VAR_CONFERENCE_INIT.
     */
    public static void queryMeetingMember(final String meetingno, ECConferenceManager.OnGetMembersListener listener) {
        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null) {
            return;
        }
        String conferenceId = BackwardSupportUtil.isNullOrNil(meetingno) ? instance.mMeetingNo : meetingno;
        ECConferenceFilterInfo filterInfo = new ECConferenceFilterInfo();
        filterInfo.setNumber(0);
        filterInfo.setSize(100);
        if (listener == null) {
            listener = new ECConferenceManager.OnGetMembersListener() {
                @Override
                public void onGetMember(ECError ecError, List<ECConferenceMemberInfo> list) {
                    if (instance != null && instance.mUIStub != null) {
                        instance.mUIStub.onDisPostingDialog();
                    }
                    if (ecError.errorCode == 200 && list != null && !list.isEmpty()
                            && instance != null && instance.mMembers != null) {
                        if (instance.mUIStub != null) {
                            instance.mUIStub.onUpdateMeetingMembers(ecError.errorCode == 200, list,true);
                        }
                        if (isInComing() && instance != null && instance.mUIStub != null) {
                            instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_CONFERENCE_INIT, instance.mMeetingNo);
                        }
                    }
                }
            };
        }
        conferenceManager.getMemberListOfConference(conferenceId, filterInfo, listener);
    }

    /**
     * Loads one room's details; an empty number means the current room, and the default listener
     * only logs success.
     */
    public static void queryConference(String mMeetingNo, ECConferenceManager.OnGetConferenceListener listener) {
        ECConferenceManager cm = ECDevice.getECConferenceManager();
        if (cm == null) {
            return;
        }
        if (listener == null) {
            listener = new ECConferenceManager.OnGetConferenceListener() {

                @Override
                public void onGetConference(ECError ecError, ECConferenceInfo ecConferenceInfo) {
                    if (ecError.errorCode == 200) {
                        LogUtil.e(TAG, "queryConference" + " result is " + ecError.errorCode);
                    }
                }
            };
        }
        cm.getConference(BackwardSupportUtil.isNullOrNil(mMeetingNo) ? instance.mMeetingNo : mMeetingNo, listener);
    }

    /**
     * Keeps the text between the first space and the last colon, so text shaped yyyy-MM-dd
     * HH:mm:ss becomes HH:mm; it expects both characters to be present.
     */
    public static String handlerTime(String conftime) {
        int start = conftime.indexOf(" ");
        int end = conftime.lastIndexOf(":");
        return conftime.substring(start + 1, end);

    }

    /**
     * Parses the creation time of an instant room or the reservation start of a reserved one into
     * epoch milliseconds, the value joinConference stores in mDuration.
     */
    public static long handlerDuration(ECConferenceInfo confInfo) {
        return TimePickerUtil.parse(confInfo.getReserveEnable() == 0 ? confInfo.getCreateTime() : confInfo.getReserveStartTime(), "yyyy-MM-dd HH:mm:ss").getTime();
    }

    /**
     * Turns a server member list into NetMeetingMember objects, reusing the existing entry matched
     * by account and device type, applies their state through handlerMemberState, and merges the
     * batch into mMembers. An active member with role 1 or 2 becomes confHost.
     */
    public static void updateMembers(List<ECConferenceMemberInfo> list, boolean isFind) {
        List<NetMeetingMember> upDateMemberList = new ArrayList<>();
        NetMeetingMember meetingMember = null;

        for (ECConferenceMemberInfo info : list) {

            if (info.getMember() != null) {
                ECAccountInfo accountInfo = info.getMember();
                LogUtil.d(TAG, "onUpdataMeetingMembers " + " = " + accountInfo.getAccountId());
                // Matching by device type lets one account appear once per device.
                meetingMember = getMemberUser(accountInfo.getAccountId(), accountInfo.getDeviceType());
                if (meetingMember == null) {
                    meetingMember = new NetMeetingMember();
                    String account = accountInfo.getAccountId();
                    meetingMember.setAccount(account);
                    meetingMember.setAppData(info.getAppData());
                }
                // These flags are only ever set true here, so a member once seen as mobile stays
                // mobile.
                if (accountInfo.getEcAccountType() == ECConferenceEnums.ECAccountType.ECAccountType_AppNumber) {
                    meetingMember.setNotify(true);
                } else {
                    meetingMember.setMobile(true);
                }
                meetingMember.setLandNum(accountInfo.getPhoneNumber());
                // Role 0 or below leaves the known role unchanged.
                if (accountInfo.getRoleId() > 0) {
                    meetingMember.setRoleId(accountInfo.getRoleId());
                }
                meetingMember.setDeviceType(accountInfo.getDeviceType());
                String remark = "";
                // Remarks are looked up only for other app-number users, and not at all when the
                // local user id contains vistor.
                if (accountInfo.getEcAccountType() != ECConferenceEnums.ECAccountType.ECAccountType_PhoneNumber && !AppMgr.getUserId().equals(meetingMember.getAccount())) {
                    if (AppMgr.getUserId().contains("vistor")) {
                        remark = "";
                    } else {
                        remark = ConferenceHelper.getNickName(YHCApplicationContext.getContext(), "just_remark", meetingMember.getAccount(), !meetingMember.isMobile() ?
                                MEMBER_TYPE.MEMBER_APP_NUM : MEMBER_TYPE.MEMBER_PHONE_NUM);
                    }
                }
                // A remark takes precedence, and in that case the nickname is left as it was.
                if (!TextUtil.isEmpty(remark)) {
                    meetingMember.setRemark(remark);
                } else {
                    meetingMember.setNickName(!TextUtil.isEmpty(info.getUserName()) ? info.getUserName() :
                            ConferenceHelper.getNickName(YHCApplicationContext.getContext(), meetingMember.getAccount(), meetingMember.getAccount(), !meetingMember.isMobile() ?
                                    MEMBER_TYPE.MEMBER_APP_NUM : MEMBER_TYPE.MEMBER_PHONE_NUM));
                }
                meetingMember.setVideoSsrc(accountInfo.getVideoSsrc());

                // isFind is passed through, so a full member query also applies video-render and
                // screen-share bits.
                handlerMemberState(info.getState(), meetingMember, info.getMember().getInviteResult(), null, isFind);

                if (meetingMember.active() && (meetingMember.getRoleId() == 1 || meetingMember.getRoleId() == 2)) {
                    instance.confHost = info.getMember();
                }
                upDateMemberList.add(meetingMember);

            }
        }
        upDateMeetingMembers(upDateMemberList);
    }

    /**
     * Merges members into mMembers by NetMeetingMember equality: known entries take the new
     * speaker flag, type, video ssrc and a positive role, a missing nickname, and the remark
     * unless account and landline number are equal; unknown entries are appended. Null or empty
     * input is ignored.
     */
    public static void upDateMeetingMembers(List<NetMeetingMember> upDateMemberList) {
        if (upDateMemberList == null || upDateMemberList.size() < 1) {
            return;
        }
        NetMeetingMember meetingMember;
        for (NetMeetingMember member : upDateMemberList) {
            if (instance.mMembers.contains(member)) {
                // lastIndexOf picks the latest of any equal entries, and the same index is used
                // for the write-back below.
                meetingMember = instance.mMembers.get(instance.mMembers.lastIndexOf(member));
                meetingMember.markSpeaker(member.canSpeaker());
                meetingMember.type = member.type;
                meetingMember.setVideoSsrc(member.getVideoSsrc());
                if (member.getRoleId() > 0) {
                    meetingMember.setRoleId(member.getRoleId());
                }
                if (meetingMember.getNickName() == null) {
                    meetingMember.setNickName(member.getNickName());
                }
                if (!TextUtil.isEmpty(meetingMember.getAccount()) && !meetingMember.getAccount().equals(meetingMember.getLandNum())) {
                    meetingMember.setRemark(member.getRemark());
                }
                instance.mMembers.set(instance.mMembers.lastIndexOf(member), meetingMember);
            } else {
                instance.mMembers.add(member);
            }
        }
    }

    /**
     * Lists temporary rooms the account is related to (idType 2, search type ABOUT). A missing
     * manager or empty account sends a synthetic 404 to the callback; offset or length -1 leaves
     * the filter's default.
     */
    public static void getConferenceListByAccount(String account, int offset, int length, ECConferenceManager.OnGetConferenceListWithCondition callback) {
        ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager == null || BackwardSupportUtil.isNullOrNil(account)) {
            ECError ecError = new ECError();
            ecError.errorCode = 404;
            LogUtil.e(TAG, "getConferenceListByAccount " + "manager or userid is null");
            callback.OnGetConferenceListWithCondition(ecError, null);
            return;
        }
        ECConferenceCondition condition = new ECConferenceCondition();
        condition.setMemberId(account);
        condition.setIdType(2);
        condition.setConfType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);
        condition.setSearchType(ECConferenceEnums.ECSearchType.ABOUT);
        ECConferenceFilterInfo filterInfo = new ECConferenceFilterInfo();
        if (offset != -1) {
            filterInfo.setNumber(offset);
        }
        if (length != -1) {
            filterInfo.setSize(length);
        }
        manager.getConferenceListWithCondition(condition, filterInfo, callback);
    }

    /**
     * Lists finished temporary rooms through the SDK history query; the enum ordinal, 3 and id are
     * passed through as given, and a missing manager gives a synthetic 404.
     */
    public static void getHistoryConfListByAccount(int offset, int length, String id, final ECConferenceManager.OnGetConferenceListWithCondition callback) {
        ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager == null) {
            ECError ecError = new ECError();
            ecError.errorCode = 404;
            callback.OnGetConferenceListWithCondition(ecError, null);
            return;
        }
        ECConferenceFilterInfo filterInfo = new ECConferenceFilterInfo();
        if (offset != -1) {
            filterInfo.setNumber(offset);
        }
        if (length != -1) {
            filterInfo.setSize(length);
        }
        manager.getHistoryConferenceListWithCondition("", "", ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary.ordinal(), 3, filterInfo, id, callback);
    }

    /**
     * Central handler for server notifications. Except for cancel-invite, it needs a view and a
     * conference id matching the current room (by equalsNo) or no id at all. Each branch updates
     * mMembers or room state and picks an event type; when one is picked, the view and the
     * members-change listener both receive it with the affected accounts.
     */
    public void handlerReceiveConfMsg(ECConferenceNotification msg) {
        // Everything is dropped while joinConference is in flight.
        if(joiningTag == 1){
            return;
        }
        // Cancel-invite notifications can arrive before any room is joined, so they skip the view
        // and room-number checks.
        if (!(msg instanceof ECConferenceCancelInviteNotification)) {
            if (instance.mUIStub == null) {
                return;
            }
            if (msg == null) {
                return;
            }
            if (!BackwardSupportUtil.isNullOrNil(msg.conferenceId) && !equalsNo(msg.conferenceId)) {
                return;
            }
        }
        LogUtil.e(TAG, "onReceivedConferenceNotification " + msg.conferenceId + msg.toString());
        String eventInfo = null;
        int mMsgType = -1;
        ECAccountInfo who = null;
        List<ECAccountInfo> whosList = new ArrayList<>();

        // Join notifications are passed to the view as a non-query update, and their accounts are
        // collected for the listeners.
        if (msg instanceof ECConferenceJoinNotification) {
            mMsgType = ConferenceEvent.VAR_JOIN;
            ECConferenceJoinNotification joinNotification = (ECConferenceJoinNotification) msg;
            List<ECConferenceMemberInfo> membersList = joinNotification.getMembersList();
            if (membersList != null && membersList.size() > 0) {
                instance.mUIStub.onUpdateMeetingMembers(true, membersList,false);
            }
            if (membersList != null) {
                for (ECConferenceMemberInfo meminfo : membersList) {
                    whosList.add(meminfo.getMember());
                }
            }
        } else if (msg instanceof ECConferenceQuitNotification) {
            // markMemberExit also removes the member from mMembers.
            ECConferenceQuitNotification quitNotification = (ECConferenceQuitNotification) msg;
            who = quitNotification.member;
            markMemberExit(who, quitNotification.action);
            mMsgType = ConferenceEvent.VAR_EXIT;
            whosList.add(who);
        } else if (msg instanceof ECConferenceDeleteNotification) {
            // Only a deletion of the current room broadcasts the change and clears the room
            // number; other deletions leave mMsgType at -1 and nothing is forwarded.
            if (msg.conferenceId != null && msg.conferenceId.equals(instance.mMeetingNo)) {
                YHCApplicationContext.sendBroadcast(new Intent("com.yuntongxun.action.intent.current_conf_del"));
                YHCApplicationContext.sendBroadcast("com.yuntongxun.action.intent.refresh_conf_list");
                instance.mMeetingNo = "";
                mMsgType = ConferenceEvent.VAR_DELETE;
            }
        } else if (msg instanceof ECConferenceKickOutNotification) {
            // If the local user is among the kicked members, markMemberRemove quits the room
            // before the event below is sent.
            ECConferenceKickOutNotification kickOutNotification = (ECConferenceKickOutNotification) msg;
            List<ECConferenceMemberInfo> kickerMemberInfo = kickOutNotification.kickedMembers;
            markMemberRemove(kickerMemberInfo);
            mMsgType = ConferenceEvent.VAR_REMOVE_MEMBER;
            for (ECConferenceMemberInfo memer : kickerMemberInfo) {
                whosList.add(memer.getMember());
            }
        } else if (msg instanceof ECConferenceMemberInfoNotification) {
            ECConferenceMemberInfoNotification memberInfoNotification = (ECConferenceMemberInfoNotification) msg;
            List<ECConferenceMemberInfo> members = memberInfoNotification.getMembers();
            if (members != null && members.size() > 0) {
                for (ECConferenceMemberInfo member : members) {
                    who = member.getMember();
                    // Each member is handled by action; when several members arrive, the event
                    // type of the last one is sent for the whole batch.
                    if (memberInfoNotification.getAction() == ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_SetRole) {
                        instance.updateRole(who, member.getState());
                        mMsgType = ConferenceEvent.VAR_SET_ROLE;
                    } else if (memberInfoNotification.getAction() == ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_UserInfo) {
                        instance.updateMemberInfo(who, member.getUserName());
                        mMsgType = ConferenceEvent.VAR_UPDATE_USER_INFO;
                    } else if  (memberInfoNotification.getAction()
                            == ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenScreen) {
                        who = member.getMember();
                        mMsgType = ConferenceEvent.VAR_START_SHARE_PC;
                        whosList.add(who);
                    } else if (memberInfoNotification.getAction()
                            == ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseScreen){
                        who = member.getMember();
                        mMsgType = ConferenceEvent.VAR_STOP_SHARE_PC;
                        whosList.add(who);
                    } else if (memberInfoNotification.getAction() == ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_MoreChange) {
                        instance.markMemberSpkOpt(who, member.getMember().getVideoSsrc(), member.getState(), memberInfoNotification.getAction());
                        if (member.getMember().getRoleId() == 1 || member.getMember().getRoleId() == 2) {
                            instance.updateRole(who, member.getState());
                            mMsgType = ConferenceEvent.VAR_SET_ROLE;
                        } else {
                            mMsgType = ConferenceEvent.VAR_SPEAK_OPT;
                        }
                    } else {
                        instance.markMemberSpkOpt(who, member.getMember().getVideoSsrc(), member.getState(), memberInfoNotification.getAction());
                        mMsgType = ConferenceEvent.VAR_SPEAK_OPT;
                    }
                    whosList.add(who);
                }
            }
        } else if (msg instanceof ECConferenceMediaControlNotification) {
            // Media commands sent by the local user are ignored. Publish and stop requests start
            // or stop local video, and speak commands only add a log line and a toast; no event
            // type is set in this branch.
            ECConferenceMediaControlNotification info = (ECConferenceMediaControlNotification) msg;
            if (!AppMgr.getUserId().equals(info.operator)) {
                if (info.action == ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_PublishVideo) {
                    MuteCamera(true, false);
                } else if (info.action == ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_StopPublish) {
                    MuteCamera(false, false);
                } else if (info.action == ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak) {
                    instance.mUIStub.onUpdateConfLog(new ConferenceLog("你已被主持人静音"));
                    ToastUtil.show("您已被设为静音");
                } else if (info.action == ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenSpeak) {
                    instance.mUIStub.onUpdateConfLog(new ConferenceLog("你已被主持人解除静音"));
                    ToastUtil.show("您被解除静音");
                }
            }
        } else if (msg instanceof ECConferenceInviteResultNotification) {
            // An empty result becomes 404, which switchMemberRejectType maps to the default
            // unable-to-connect type.
            ECConferenceInviteResultNotification inviteResultNotification = (ECConferenceInviteResultNotification) msg;
            String result = inviteResultNotification.getResult();
            if (TextUtil.isEmpty(result)) {
                result = "404";
            }
            who = inviteResultNotification.getInviter();
            markMemberReject(who, result);
            whosList.add(who);
            mMsgType = ConferenceEvent.VAR_REJECT_INVITE;
        } else if (msg instanceof ECConferenceSpeakingMembersNotification) {
            // Only the first speaking account is forwarded, and it may be null when the list is
            // empty.
            ECConferenceSpeakingMembersNotification speakingNotification = (ECConferenceSpeakingMembersNotification) msg;
            List<ECAccountInfo> accs = speakingNotification.getSpeakMembers();
            if (accs != null && accs.size() > 0) {
                who = accs.get(0);
            }
            mMsgType = ConferenceEvent.VAR_SPEAKING_MEMBER;
            whosList.add(who);
        } else if (msg instanceof ECConferenceUpdateNotification) {
            // Actions 2 and 3 add all-mute log lines; the room state is then checked for lock
            // changes. No event type is set.
            ECConferenceUpdateNotification notification = (ECConferenceUpdateNotification) msg;
            if (notification.getAction() == 2){
                instance.mUIStub.onUpdateConfLog(new ConferenceLog("主持人已开启全员静音"));
            }else if (notification.getAction() == 3){
                instance.mUIStub.onUpdateConfLog(new ConferenceLog("主持人已解除全员静音"));
            }
            handlerConfState(((ECConferenceUpdateNotification) msg).getState());
        }else if(msg instanceof ECConferenceCancelInviteNotification){
            ECConferenceCancelInviteNotification notification = (ECConferenceCancelInviteNotification)msg;
            LogUtil.e("ECConferenceCancelInviteNotification","no is " + notification.conferenceId);
            // Recorded only while goToConfMeetingPage is waiting for its lookup, so that the
            // lookup result can be discarded.
            if(!TextUtil.isEmpty(queryConfTag)){
                instance.cancelConfTag = notification.conferenceId;
            }

            // When the first answering member is the local user on this device, the cancel is
            // ignored.
            if(notification.getAnswerMembers()!=null && !notification.getAnswerMembers().isEmpty()){
                ECConferenceMemberInfo info = (ECConferenceMemberInfo) notification.getAnswerMembers().get(0);
                ECAccountInfo member = info.getMember();
                NetMeetingMember self = self();
                if(self!=null && self.getAccount().equals(member.getAccountId()) && self.getDeviceType() == member.getDeviceType())
                    return;
            }
            mMsgType = ConferenceEvent.VAR_CANCEL_INVITE;
        }
        // eventInfo is never assigned in this method, so null is what reaches the view.
        if (mMsgType != -1) {
            if(mUIStub != null){
                mUIStub.onConferenceEvent(mMsgType, eventInfo, (ECAccountInfo[]) whosList.toArray(new ECAccountInfo[whosList.size()]));
            }
            if (listener != null) {
                listener.onMembersChange(mMsgType, whosList);
            }
        }
    }


    /**
     * Locks or unlocks the current room with the given action; nothing is sent without a room, and
     * a missing manager gives the callback a synthetic 400.
     */
    public static void setConfLockAction(final int action, ECConferenceManager.OnLockConferenceListener callBack) {
        if (TextUtil.isEmpty(instance.mMeetingNo)) {
            return;
        }
        ECConferenceManager cm = ECDevice.getECConferenceManager();
        if (cm == null) {
            ECError ecError = new ECError();
            ecError.errorCode = 400;
            callBack.onLockConference(ecError);
        } else {
            cm.lockConference(instance.mMeetingNo, action, callBack);
        }
    }

    /**
     * Applies a role change to the matching member and updates its state; when the member is
     * active and the role is not 3 it becomes confHost and a log line is added.
     */
    private void updateRole(ECAccountInfo who, int state) {
        if (mMembers == null) {
            return;
        }
        if (who == null) {
            return;
        }
        for (NetMeetingMember member : mMembers) {
            if (member != null && member.equals(who)) {
                if (who.getRoleId() > 0) {
                    member.setRoleId(who.getRoleId());
                }
                handlerMemberState(state, member, "", null,false);
                if (member.active() && who.getRoleId() != 3) {
                    instance.confHost = who;
                    instance.mUIStub.onUpdateConfLog(new ConferenceLog(member.getNickName() + "已成为主持人"));
                }
                return;
            }
        }
    }

    /**
     * A remark the user set takes precedence, so the nickname changes only for members without
     * one.
     */
    private void updateMemberInfo(ECAccountInfo who, String nickname) {
        if (mMembers == null) {
            return;
        }
        if (who == null) {
            return;
        }
        for (NetMeetingMember member : mMembers) {
            if (member != null && member.equals(who)) {
                if (TextUtil.isEmpty(member.getRemark())) {
                    member.setNickName(nickname);
                }
                return;
            }
        }
    }

    public void setOnMembersChangeListener(OnMembersChangeListener listener) {
        this.listener = listener;
    }

    public void setOnSpeakCloudMemberListener(OnSpeakCloudMemberListener speakCloudMemberListener){
        this.cloudMemberListener = speakCloudMemberListener;
    }
    /**
     * True when any bit of compair is set in state; for example state 6 with compair 2 gives 6 & 2
     * = 2, so true.
     */
    public static boolean checkState(int state, int compair) {
        return (state & compair) > 0;
    }

    /**
     * Flips the loudspeaker; the setup manager is fetched again first because the SDK may recreate
     * it.
     */
    public static void trySwitchSpeaker() {
        initCall();
        if (instance != null && instance.mSetupMgr != null) {
            instance.mSetupMgr.enableLoudSpeaker(!instance.mSetupMgr.getLoudSpeakerStatus());
        } else {
            LDLogger.e(TAG, "set hand free error : CallSetInterface null");
        }
    }

    /**
     * Sets the loudspeaker explicitly and reports it to the view, so mUIStub must already be set.
     */
    public static void trySwitchSpeaker(boolean mLoud) {
        initCall();
        if (instance != null && instance.mSetupMgr != null) {
            instance.mSetupMgr.enableLoudSpeaker(mLoud);
            instance.mUIStub.onUpdateHandFree(mLoud);
        } else {
            LDLogger.e(TAG, "set hand free error : CallSetInterface null");
        }
    }


    /**
     * Returns the negation of the SDK's mute status; false also when no setup manager exists.
     */
    public static boolean getMuteStatus() {
        boolean mute = false;
        initCall();
        if (instance == null || instance.mSetupMgr == null) {
            LDLogger.e(TAG, "get mute error : CallSetInterface null");
        } else {
            mute = !instance.mSetupMgr.getMuteStatus();
        }
        return mute;
    }

    /**
     * Also records the state in enableLoud so the next onUICreate restores it.
     */
    public static boolean getSpeakerStatus() {
        initCall();
        if (instance == null || instance.mSetupMgr == null) {
            LDLogger.e(TAG, "get hand free error : CallSetInterface null");
            return false;
        }
        boolean spearker = instance.mSetupMgr.getLoudSpeakerStatus();
        instance.enableLoud = spearker ? 1 : 0;
        return spearker;
    }

    /**
     * Starting republishes only video; stopping cancels video. Both share the three-attempt retry
     * limit.
     */
    public static void MuteCamera(boolean mWillMuteCamera, boolean isSelf) {
        if (mWillMuteCamera) {
            startCapture(false, true, isSelf);
        } else {
            stopCapture(isSelf);
        }
    }

    /**
     * true publishes voice and false cancels it; without a manager the callback gets 400 at once,
     * so it must not be null.
     */
    public static void MuteVoice(boolean mWillMuteVoice, final OnActionResultCallBack callBack) {
        ECConferenceManager cm = ECDevice.getECConferenceManager();
        if (cm == null) {
            callBack.onActionResult(400);
            ConfToasty.error("请检查网络");
            return;
        }
        if (mWillMuteVoice) {
            publishVoice(cm, callBack);
        } else {
            cancelVoice(cm, callBack);
        }
    }

    /**
     * Refreshes mSetupMgr from the SDK before every speaker or mute access.
     */
    private static void initCall() {
        if (instance != null) {
            instance.mSetupMgr = ECDevice.getECVoIPSetupManager();
        }
    }


    /**
     * Loads the member history of one room; nothing happens, and the callback is not called, when
     * the manager or number is missing.
     */
    public static void getHistoryMembersByConfId(String meetingNo, int offset, int length, ECConferenceManager.OnGetMembersListener callback) {
        ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager == null || BackwardSupportUtil.isNullOrNil(meetingNo))
            return;
        ECConferenceFilterInfo filterInfo = new ECConferenceFilterInfo();
        if (offset != -1) {
            filterInfo.setNumber(offset);
        }
        if (length != -1) {
            filterInfo.setSize(length);
        }
        manager.getHistoryMemberListOfConference(meetingNo, "", -1, filterInfo, callback);
    }

    /**
     * Loose room match: true when either id contains the other in these ways, so with current room
     * 123 an id 123-x matches by prefix and x-123 by containment; both must be non-empty.
     */
    private boolean equalsNo(String msg) {
        return !BackwardSupportUtil.isNullOrNil(mMeetingNo) && !BackwardSupportUtil.isNullOrNil(msg) && (msg.startsWith(mMeetingNo) || mMeetingNo.endsWith(msg) || msg.contains(mMeetingNo));
    }

    /**
     * Derives a display type 1, 2 or 3 from member state. App data containing the accepted marker
     * text gives 3; otherwise state 0 gives 1, and the bits are checked in order 512, 256, 2048.
     * For example state 768 (512|256) gives 2, because 512 is tested first.
     */
    public static int dealMemberState(int state, String appdata) {

        int type = 3;
        if (BackwardSupportUtil.isNullOrNil(appdata) || !appdata.contains("已接受")) {
            if (state == 0) {
                type = 1;
            } else if (checkState(state, 512)) {
                type = 2;
            } else if (checkState(state, 256)) {
                /** 被邀请过来并进入房间;直接接入房间;从断线状态恢复*/
                type = 3;
            } else if (checkState(state, 2048)) {
                type = 3;
            } else {
                type = 1;
            }
        }
        return type;
    }

    /**
     * Marks the matching member as exited and removes it from mMembers; the log line is skipped
     * for multimedia removals. A member that is not found leaves the list unchanged.
     */
    private void markMemberExit(ECAccountInfo accountInfo, ECConferenceEnums.ECControlMediaAction action) {
        if (accountInfo == null) {
            return;
        }
        NetMeetingMember member0 = null;
        for (NetMeetingMember member : mMembers) {
            if (member.equals(accountInfo)) {
                member0 = member;
                member.type = NetMeetingMember.Type.EXIT;
                member.setRender(false);
                if (mUIStub != null && (action != ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_MultiMediaRemove)) {
                    mUIStub.onUpdateConfLog(new ConferenceLog(YHCApplicationContext.getContext().getString(R.string.phone_msg_exit, member.getNickName())));
                }
                break;
            }
        }
        if (mMembers != null) {
            mMembers.remove(member0);
        }
    }

    /**
     * Resets every room field to its idle value, including mMembers, the room number, mDuration
     * -1, the host, the view, the self member and the joining flag, and releases capture. After
     * this isInMeeting is false and the next self() call creates a fresh local member.
     */
    public void markMeetingDel() {
        if (instance == null) {
            return;
        }
        LogUtil.e(TAG, " meetingNo is " + instance.mMeetingNo + " makeDel");
        if (instance.mVoipSmallWindow != null) {
            instance.mVoipSmallWindow.unInit();
        }
        // Detaches the VoIP call listener before the room state is cleared.
        unInitCallEvent();
        if (instance.mMembers != null) {
            instance.mMembers.clear();
        }
        instance.mMeetingNo = null;
        instance.mCallId = null;
        instance.releaseCaptureView();
        instance.mDuration = -1;
        instance.inComing = false;
        instance.mUIStub = null;
        instance.YHCConfMember_list = null;
        instance.confHost = null;
        instance.isAllMute = false;
        instance.mRetryCounts = 0;
        instance.enableLoud = 1;
        instance.logList = null;
        pcShareId = null;
        instance.YHCConfMember_list = null;
        instance.startTime = null;
        instance.confName = null;
        instance.speakingMember = null;
        instance.lockState = 0;
        instance.self = null;
        instance.joiningTag = 0;
    }

    /**
     * Maps state bit 2 to lockState and logs only transitions: unlocked to locked logs action 1,
     * locked to unlocked logs action 2. Negative states are ignored.
     */
    public static void handlerConfState(int state) {
        if (state < 0) {
            return;
        }

        if (checkState(state, 2)) {
            if (instance.lockState == 0) {
                instance.lockState = 1;
                notifyConfLock(instance.lockState);
            }
        } else {
            if (instance.lockState == 1) {
                instance.lockState = 0;
                notifyConfLock(2);
            }
        }
    }

    /**
     * Adds one log line for lock (1) or unlock (2); other values and a missing view do nothing.
     */
    private static void notifyConfLock(int action) {

        if (instance.mUIStub == null) {
            return;
        }
        switch (action) {
            case 1:
                instance.mUIStub.onUpdateConfLog(new ConferenceLog("开启直播锁定"));
                break;
            case 2:
                instance.mUIStub.onUpdateConfLog(new ConferenceLog("关闭直播锁定"));
                break;
        }
    }

    /**
     * Sets a member's type from state bits checked in order 1024 (INVITE), 512 (REJECT_INVITE,
     * refined by result), 256 (IN) and 2048 (OFF_LINE); anything else is INVITE. The IN path also
     * sets the speaker flag from bit 64 and can raise video, screen-share and media-join events.
     */
    public static void handlerMemberState(int state, NetMeetingMember meetingMember, String result, ECConferenceEnums.ECControlMediaAction action, boolean isFinded) {

        LogUtil.e(TAG, "account = " + meetingMember.getAccount() + " state = " + state);
        if (checkState(state, 1024)) {
            meetingMember.type = NetMeetingMember.Type.INVITE;
        } else if (checkState(state, 512)) {/** 邀请被拒绝*/
            meetingMember.type = NetMeetingMember.Type.REJECT_INVITE;
            LogUtil.e(TAG, "handlerMemberState " + result);
            switchMemberRejectType(meetingMember, result);
        } else if (checkState(state, 256)) {
            /** 被邀请过来并进入房间;直接接入房间;从断线状态恢复*/
            String memberName;
            // The account sent with events prefers the landline number for mobile members and
            // otherwise uses the account id.
            ECAccountInfo acocunt_info = new ECAccountInfo();
            acocunt_info.setAccountId(meetingMember.isMobile()?(!TextUtil.isEmpty(meetingMember.getLandNum())?meetingMember.getLandNum(): meetingMember.getAccount()):meetingMember.getAccount());
            acocunt_info.setDeviceType(meetingMember.getDeviceType());
            boolean isMe = meetingMember.getAccount().equals(AppMgr.getUserId());
            if (isMe) {
                memberName = "你已";
            } else {
                memberName = meetingMember.getNickName();
            }
            int eventCount = 0;
            // A join log line and media-join events are produced only for a member moving from
            // INVITE or OFF_LINE, and only outside full member queries (isFinded false), so
            // reloading the list does not repeat join messages.
            if (meetingMember.type == NetMeetingMember.Type.INVITE || meetingMember.type == NetMeetingMember.Type.OFF_LINE) {
                if(!isFinded){
                    if (instance.mUIStub != null) {
                        instance.mUIStub.onUpdateConfLog(new ConferenceLog(YHCApplicationContext.getContext().getString(R.string.phone_msg_join, memberName)));
                    }
                    eventCount++;
                }
            }
            meetingMember.markSpeaker(checkState(state, 64));
            meetingMember.type = NetMeetingMember.Type.IN;

            // Render state follows bit 4 only on a full query or a publish/stop action. For
            // example state 260 (256|4) with isFinded true makes the member IN, sets render on and
            // fires VAR_VIDEO_OPEN_ACTION.
            if (isFinded || ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_PublishVideo == action || ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_StopPublish == action) {
                /**打开视频,关闭视频*/
                if (checkState(state, 4)) {
                    meetingMember.setRender(true);
                    if (instance.mUIStub != null) {
                        instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_VIDEO_OPEN_ACTION, acocunt_info);
                    }
                } else {
                    meetingMember.setRender(false);
                    meetingMember.markFrame(false);
                    if (instance.mUIStub != null) {
                        instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_VIDEO_ClOSE_ACTION, acocunt_info);
                    }
                }
            }
            //pc共享
            if (instance.mUIStub != null && isFinded) {
                // Bit 8 raises the screen-share start event, and only on a full query.
                if (checkState(state, 8)) {
                    instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_START_SHARE_PC, acocunt_info);
                }

            }

            // VAR_MEDIA_JOIN goes to the view twice, once through each onConferenceEvent overload.
            if (eventCount > 0) {
                /** 直接接入房间*/
                if (instance.mUIStub != null) {
                    instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_MEDIA_JOIN, acocunt_info);
                    instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_MEDIA_JOIN, "", acocunt_info);
                }

            }

        } else if (checkState(state, 2048)) {
            /** 断线*/
            boolean isActive = meetingMember.active();
            // The disconnect log and VAR_CUT event fire only if the member was active before this
            // state.
            meetingMember.type = NetMeetingMember.Type.OFF_LINE;
            if (instance.mUIStub != null && isActive) {
                ECAccountInfo acocunt_info = new ECAccountInfo();
                acocunt_info.setAccountId(meetingMember.isMobile() ? (!TextUtil.isEmpty(meetingMember.getLandNum())?meetingMember.getLandNum(): meetingMember.getAccount()) :meetingMember.getAccount());
                acocunt_info.setPhoneNumber(meetingMember.getLandNum());
                acocunt_info.setDeviceType(meetingMember.getDeviceType());
                instance.mUIStub.onUpdateConfLog(new ConferenceLog(meetingMember.getNickName() + "媒体断线"));
                instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_CUT, acocunt_info);
            }


        } else {
            meetingMember.type = NetMeetingMember.Type.INVITE;
        }
    }


    /**
     * Updates role, video ssrc and state of the matching member for a speak or media notification;
     * the first equal entry wins.
     */
    private void markMemberSpkOpt(ECAccountInfo who, String ssrc, int state, ECConferenceEnums.ECControlMediaAction action) {
        if (mMembers == null || who == null) {
            return;
        }
        for (NetMeetingMember each : mMembers) {
            if (each != null && each.equals(who)) {
                if (who.getRoleId() > 0) {
                    each.setRoleId(who.getRoleId());
                }
                each.setVideoSsrc(ssrc);
                handlerMemberState(state, each, null, action, false);
                return;
            }
        }
    }


    /**
     * Sets the reject type and logs the reason for the matching member; results other than 107408
     * are also shown as a raw toast.
     */
    private void markMemberReject(ECAccountInfo who, String result) {
        if (who == null || mMembers == null) {
            return;
        }
        for (NetMeetingMember each : mMembers) {
            if (each != null && each.equals(who)) {
                String tip = switchMemberRejectType(each, result);
                if (mUIStub != null) {
                    mUIStub.onUpdateConfLog(new ConferenceLog(each.getNickName() + tip));
                    if (!result.equals("107408"))
                        ToastUtil.show("" + result);
                }
                return;
            }
        }
    }

    /**
     * Maps invite-failure codes to member types and log text; unknown codes give UNABLE_CONNECT.
     * An empty result returns null and leaves the type unchanged.
     */
    private static String switchMemberRejectType(NetMeetingMember member, String result) {
        String tip = null;
        if (TextUtil.isEmpty(result)) {
            return null;
        }
        switch (result) {
	        case "107781":
                member.type = NetMeetingMember.Type.REJECT_INVITE;
                tip = "拒绝了邀请";
                break;
            case "107775":
                member.type = NetMeetingMember.Type.MISS_CALLS;
                tip = "未接听电话";
                break;
            case "107774":
                member.type = NetMeetingMember.Type.ERROR_NUM;
                tip = "无效号码";
                break;
            case "107770":
                member.type = NetMeetingMember.Type.POWER_OFF;
                tip = "已关机";
                break;
            case "107771":
                member.type = NetMeetingMember.Type.HALT;
                tip = "已停机";
                break;
            case "107773":
                member.type = NetMeetingMember.Type.BUSY;
                tip = "正在通话中";
                break;
            default:
                member.type = NetMeetingMember.Type.UNABLE_CONNECT;
                tip = "无法接通";
                break;
        }
        return tip;
    }

    /**
     * Handles kicked members: if the local user is among them it shows a toast, broadcasts the
     * kick and quits, ending the loop. Otherwise each listed member found in mMembers is marked
     * KICK_OUT with a log line, and the last one found is removed.
     */
    private void markMemberRemove(List<ECConferenceMemberInfo> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        NetMeetingMember m = null;
        for (ECConferenceMemberInfo who : list) {

            if (AppMgr.getUserId().equals(who.getMember().getAccountId())) {
                ConfToasty.normal("您被请出直播间了");
                YHCApplicationContext.sendBroadcast(new Intent("com.yuntongxun.action.intent.conf_kick_off_conf"));
                exitMeeting(false);
                break;
            }
            for (NetMeetingMember mem : mMembers) {
                if (mem != null && mem.getAccount().equals(who.getMember().getAccountId())) {
                    mem.type = NetMeetingMember.Type.KICK_OUT;
                    mem.setRender(false);
                    m = mem;
                    if (mUIStub != null) {
                        mUIStub.onUpdateConfLog(new ConferenceLog(YHCApplicationContext.getContext().getString(R.string.phone_msg_remove, mem.getNickName())));
                    }
                    break;
                }
            }
        }
        if (mMembers != null) {
            mMembers.remove(m);
        }
    }


    /**
     * Clears the VoIP call listener so no call events reach a finished room.
     */
    private void unInitCallEvent() {
        ECVoIPCallManager callMgr = ECDevice.getECVoIPCallManager();
        if (callMgr != null) {
            callMgr.setOnVoIPCallListener(null);
        }
    }

    /**
     * Seconds since the room start in mDuration. For example, 65,000 ms after the start with no
     * correction it returns 65. When the device clock is earlier than the start, each call adds
     * one to amendCount and returns it as seconds (0, 1, 2, ...), and once the clock passes the
     * start that amount is added on.
     */
    public static long getDuration() {
        long time = 0l;
        if (instance != null) {
            long timeTmp = System.currentTimeMillis() - instance.mDuration;
            if (timeTmp < 0) {
                amendCount++;
                amendTime = amendCount*1000;
                time = amendTime / 1000;
            } else {
                time = (System.currentTimeMillis() - instance.mDuration + amendTime) / 1000;
            }
        }
        return time;
    }

    /**
     * Stores the start instant and returns it, or 0 without an instance.
     */
    public static long setDuration(long duration) {
        if (instance == null) {
            return 0;
        }
        instance.mDuration = duration;
        return duration;
    }


    public List<String> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<String> topicList) {
        this.topicList = topicList;
    }

    /**
     * True only when the local member's account equals the host account and its role is 1;
     * exitMeeting uses this to choose between dismissing and quitting.
     */
    public static boolean isCreator() {
        if (instance == null || instance.confHost == null) {
            return false;
        }
        NetMeetingMember member = self();
        if (member == null || TextUtil.isEmpty(member.getAccount()) ||
                !member.getAccount().equals(instance.confHost.getAccountId()) ||
                member.getRoleId() != 1) {
            return false;
        }
        return true;
    }

    /**
     * Broader than isCreator: roles 1 and 2 both count, provided the account equals the host
     * account.
     */
    public static boolean memberIsCreator(NetMeetingMember netMeetingMember) {
        if (netMeetingMember == null || TextUtil.isEmpty(netMeetingMember.getAccount()) || instance == null || instance.confHost == null) {
            return false;
        }
        if (TextUtil.isEmpty(netMeetingMember.getAccount()) || !netMeetingMember.getAccount().equals(instance.confHost.getAccountId()) ||
                ((netMeetingMember.getRoleId() != 1 && netMeetingMember.getRoleId() != 2))) {
            return false;
        }
        return true;
    }

    public static List<NetMeetingMember> getMembers() {
        return instance == null ? null : instance.mMembers;
    }

    /**
     * Builds a new list of active members without the desktop-share pseudo-member, so changes to
     * it do not touch mMembers.
     */
    public static List<NetMeetingMember> getActiveMembers() {
        if (instance == null) {
            return null;
        }
        List<NetMeetingMember> sus = new ArrayList<>();
        for (NetMeetingMember s : instance.mMembers) {
            if(CONF_PC_SHARE.equals(s.getNickName()))
                continue;
            if (s.active()) {
                sus.add(s);
            }
        }
        return sus;
    }


    public static List<YHCConfMember> getPhoneMembers() {
        return instance == null ? null : instance.YHCConfMember_list;
    }

    public static NetMeetingMember getMemberUser(String account) {
        return getMemberUser(account, null);
    }

    public static NetMeetingMember getMemberUser(NetMeetingMember user){
        return user==null?null:getMemberUser(user.getAccount(),user.getDeviceType());
    }
    public static NetMeetingMember getMemberUser(ECAccountInfo user){
        return user==null?null:getMemberUser(user.getAccountId(),user.getDeviceType());
    }

    /**
     * Finds a member by account and device, skipping nulls and the desktop-share entry, and stores
     * the found position with setIndex. A device type of null or UN_KNOW matches any device.
     */
    public static NetMeetingMember getMemberUser(String account, ECDeviceType deviceType) {
        List<NetMeetingMember> sus = getMembers();
        // An empty account means the host account.
        account = TextUtil.isEmpty(account) ? instance.confHost.getAccountId() : account;
        NetMeetingMember m = null;
        if (sus != null) {
            for (int i = 0; i < sus.size(); i++) {
                NetMeetingMember s = sus.get(i);
                if (s == null)
                    continue;
                if(CONF_PC_SHARE.equals(s.getNickName()))
                    continue;
                if (s.getAccount().equals(account)) {
                    if (deviceType == null || deviceType == ECDeviceType.UN_KNOW || deviceType == s.getDeviceType()) {
                        m = s;
                        m.setIndex(i);
                        break;
                    }
                }
            }
        }
        return m;
    }

    /**
     * Searches only active members and requires an exact device match, so null matches only
     * members whose device type is null. The stored index refers to the filtered list, and the
     * last match wins.
     */
    public static NetMeetingMember getActiveMemberUser(String account, ECDeviceType deviceType) {
        NetMeetingMember m = null;
        if (TextUtil.isEmpty(account)) {
            return m;
        }
        account = TextUtil.isEmpty(account) ? instance.confHost.getAccountId() : account;
        List<NetMeetingMember> sus = getActiveMembers();
        if (sus != null) {
            for (int i = 0; i < sus.size(); i++) {
                NetMeetingMember s = sus.get(i);
                if (s.getAccount().equals(account)) {
                    if (deviceType == s.getDeviceType()) {
                        m = s;
                        m.setIndex(i);
                    }
                }
            }
        }
        return m;
    }

    /**
     * 方法描述：退出房间，挂机
     *
     * @param state 是否强制退出
     */
    public static void exitMeeting(boolean state) {
        assert instance != null;
        // A forced exit, a missing host or a non-creator quits alone; only the creator without
        // force dismisses the room for everyone.
        if (state || instance.confHost == null || !isCreator()) {
            quitConference(instance.mMeetingNo, null);
        } else {
            disMeeting(instance.mMeetingNo, false, null);
        }
    }

    /**
     * 方法描述：退出房间
     *
     * @param meetingNo 房间号
     */
    public static void quitConference(String meetingNo, final OnActionResultCallBack callback) {
        // A null number resets local state first; the empty-number check below then ends the call
        // before any request is sent.
        if (meetingNo == null) {//被主持人请出或者主持人解散房间
            instance.markMeetingDel();
        }
        ECConferenceManager cm = ECDevice.getECConferenceManager();
        if (cm == null || BackwardSupportUtil.isNullOrNil(meetingNo)) {
            return;
        }
        cm.quitConference(meetingNo, new ECConferenceManager.OnJoinOrQuitConferenceListener() {
            @Override
            public void onJoinOrQuitConference(ECError reason, ECConferenceInfo confInfo) {
                if (instance != null) {
                    // 814006 is handled like success, so local state is reset. Other failures
                    // reset it too, but only when a view is attached, after a message and a -1
                    // event.
                    if (reason.errorCode == 200 || reason.errorCode == 814006) {
                        if (instance.mUIStub != null) {
                            instance.mUIStub.onConferenceEvent(ConferenceEvent.VAR_EXIT_SELF, "");
                        }
                        instance.markMeetingDel();
                    } else if (instance.mUIStub != null) {
                        instance.mUIStub.onMeetingMsg("退出直播失败，请稍后重试");
                        instance.mUIStub.onConferenceEvent(-1, "");
                        instance.markMeetingDel();
                    }
                }
                if (callback != null) {
                    callback.onActionResult(reason.errorCode);
                }
            }
        });
    }

    /**
     * 方法描述：取消直播
     *
     * @param meetingNo 房间号
     */
    public static void disMeeting(String meetingNo, final boolean isThenCreate, final OnActionResultCallBack callback) {
        // Dismisses meetingNo for everyone; a missing manager or number resets local state at once
        // and calls no callback.
        ECConferenceManager cm = ECDevice.getECConferenceManager();
        if (cm == null || BackwardSupportUtil.isNullOrNil(meetingNo)) {
            instance.markMeetingDel();
            return;
        }
        ECConferenceInfo conferenceInfo = buildConferenceInfoParams(null, null, null);
        //设置需要解散的会议号码
        conferenceInfo.setConferenceId(meetingNo);
        cm.deleteConference(conferenceInfo, new ECConferenceManager.OnDeleteConferenceListener() {

            @Override
            public void onDeleteConference(ECError ecError) {
                LogUtil.e(TAG, "ecerror onDeleteConference " + ecError.errorCode);
                // With isThenCreate the state is kept so cancelAndCreate can create again; the
                // callback still receives the code either way.
                if (instance != null && !isThenCreate) {
                    if (ecError.errorCode == 200 || ecError.errorCode == 814006) {
                        instance.markMeetingDel();
                    } else if (instance.mUIStub != null) {
                        instance.mUIStub.onMeetingMsg("解散直播失败，请稍后重试 " + ecError.errorCode);
                        instance.mUIStub.onConferenceEvent(-1, "");
                        instance.markMeetingDel();
                    }
                }
                if (callback != null) {
                    callback.onActionResult(ecError.errorCode);
                }
            }
        });
    }



    /**
     * Sends one media command for a member; isAll > 0 applies it room-wide, and on success
     * isAllMute becomes true only for CloseSpeak and the view is told. A failure names the member
     * in a message.
     */
    public static void controlConferenceMedia(final NetMeetingMember member, String meetingNo, final ECConferenceEnums.ECControlMediaAction action, final int isAll) {
        ECConferenceManager cm = ECDevice.getECConferenceManager();
        if (cm == null || BackwardSupportUtil.isNullOrNil(meetingNo)) {
            return;
        }
        List<ECConferenceMemberInfo> list = new ArrayList<>();
        list.add(buildECConferenceMemberInfo(member, null));
        cm.conferenceMediaControl(action, meetingNo, isAll, 0, list, new ECConferenceManager.OnConferenceMediaControlListener() {

            @Override
            public void onConferenceMediaControl(ECError ecError) {
                LogUtil.e(TAG, "onConferenceMediaControl" + " isall = " + isAll + " ecerror " + ecError.errorCode);
                if (ecError.errorCode == 200) {
                    // Per-member commands (isAll 0) leave isAllMute unchanged.
                    if (isAll > 0) {
                        setAllMute(action == ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak);
                        if (instance.mUIStub != null) {
                            instance.mUIStub.onUpdateAllMute(instance.isAllMute);
                        }
                    }
                } else if (instance != null && instance.mUIStub != null && member != null) {
                    instance.mUIStub.onMeetingMsg(YHCApplicationContext.getContext().getString(R.string.phone_speakOpt_member_fail, member.getNickName()));
                }
            }
        });
    }

    /**
     * The flag selects the command: true sends CloseSpeak, false OpenSpeak.
     */
    public static void setMemberSpeak(NetMeetingMember member, boolean isMESpeak) {
        ECConferenceEnums.ECControlMediaAction action = isMESpeak ? ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak : ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenSpeak;
        controlConferenceMedia(member, instance.mMeetingNo, action, 0);
    }

    /**
     * true sends StopPublish, false PublishVideo.
     */
    public static void setMemberVideo(NetMeetingMember member, boolean isMESpeak) {
        ECConferenceEnums.ECControlMediaAction action = isMESpeak ? ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_StopPublish : ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_PublishVideo;
        controlConferenceMedia(member, instance.mMeetingNo, action, 0);
    }

    /**
     * Inverted from setMemberSpeak: false sends CloseSpeak. The first listed member, normally the
     * local user placed there by self(), fills the required member slot.
     */
    public static void setAllMemberMute(boolean bool, int isAll) {
        ECConferenceEnums.ECControlMediaAction action = !bool ? ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_CloseSpeak : ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenSpeak;
        controlConferenceMedia(getMembers().get(0), instance.mMeetingNo, action, isAll);
    }


    /**
     * Kicks a member from the current room; on 200 the matching entry is marked KICK_OUT but stays
     * in mMembers, and a failure adds a message. VAR_REMOVE_MEMBER is sent to the view either way.
     */
    public static void removeMember(final NetMeetingMember memberold) {

        ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager == null) {
            return;
        }
        List<ECConferenceMemberInfo> list = new ArrayList<ECConferenceMemberInfo>();
        list.add(buildECConferenceMemberInfo(memberold, ""));
        manager.kickMembers(list, instance.mMeetingNo, "", "", new ECConferenceManager.OnKickMemberListener() {
            @Override
            public void onKickMembers(ECError ecError) {
                NetMeetingMember member0;
                for (NetMeetingMember member : instance.mMembers) {
                    if (member != null && member.getAccount().equals(memberold.getAccount())) {
                        member0 = member;
                        if (ecError.errorCode == 200) {
                            member.type = NetMeetingMember.Type.KICK_OUT;
                        } else if (instance != null && instance.mUIStub != null) {
                            instance.mUIStub.onMeetingMsg(YHCApplicationContext.getContext().getString(R.string.phone_remove_member_fail, member0.getNickName()));
                        }
                        break;
                    }
                }
                if (instance != null && instance.mUIStub != null) {
                    instance.mUIStub.onConferenceEvent(MeetingEvent.VAR_REMOVE_MEMBER, memberold.getAccount());
                }
            }
        });
    }
    /**
     * Kicks a reservation member from conferno; the result goes only to the caller's listener.
     */
    public static void removeMember(YHCConfMember memberold,String conferno,ECConferenceManager.OnKickMemberListener kickMemberListener) {

        ECConferenceManager manager = ECDevice.getECConferenceManager();
        if (manager == null || TextUtil.isEmpty(conferno)) {
            return;
        }
        List<ECConferenceMemberInfo> list = new ArrayList<ECConferenceMemberInfo>();
        list.add(buildECConferenceMemberInfo(memberold));
        manager.kickMembers(list, conferno, "", "", kickMemberListener);
        LogUtil.e(TAG, "removeMember member is "+memberold.getName());
    }

    /**
     * Marks the listed member as INVITE and invites it again, with duplicate checks on and the
     * full-room toast controlled by toastMaxNumber.
     */
    public static void inviteMember(NetMeetingMember m, boolean toastMaxNumber) {
        if (m != null) {
            List<NetMeetingMember> list = new ArrayList<>();
            list.add(m);
            NetMeetingMember user = getMemberUser(m.getAccount());
            user.type = NetMeetingMember.Type.INVITE;
            doInvitePhoneMember(list, instance.mMeetingNo, toastMaxNumber, true);
        }

    }

    /**
     * Adds new members to the current room: it refuses with a toast if the room is full, if the
     * selection would exceed getMaxNum, or if any account is already listed. The members are added
     * to mMembers before the server invite, without further limit checks.
     */
    public static void inviteMembers(List<NetMeetingMember> args) {
        if (instance == null || args == null || args.size() == 0) {
            return;
        }
        if (getMembers().size() >= getMaxNum()) {
            ConfToasty.error("副播人员已经满员");
            return;
        }
        // For example, with 2 members listed and a maximum of 3, choosing 2 more gives 4 and is
        // refused.
        if (getMembers().size() + args.size() > getMaxNum()) {
            ConfToasty.error("选择的人数超过限制");
            return;
        }
        for (NetMeetingMember m : args) {
            if (opinionMember(m.getAccount())) {
                String name = !TextUtil.isEmpty(m.getNickName()) ? m.getNickName() : m.getAccount();
                ConfToasty.error(name + "已经邀请");
                return;
            }
        }
        if (instance.mMembers == null) {
            instance.mMembers = new ArrayList<NetMeetingMember>();
        }
        upDateMeetingMembers(args);
        doInvitePhoneMember(args, instance.mMeetingNo, false, false);
    }


    /**
     * True when any listed member has the account.
     */
    private static boolean opinionMember(final String account) {
        boolean found = false;
        for (NetMeetingMember m : getMembers()) {
            if (m != null && m.getAccount().equals(account)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Asks the SDK to render a remote member's video into glView; the local user is skipped. Views
     * narrower than half the screen plus 50dp are SMALL, for example 1080/2 + 150 = 690px at
     * density 3. Result 0 marks the frame and notifies the view, and 171557 falls back to
     * resetMemberVideoSSRC.
     */
    public static void startRequestFrame(NetMeetingMember mEmployee, View glView, boolean isRender, boolean isRequest) {
        if (glView == null) {
            LogUtil.e(TAG, " requestMemberVideoSSRC" + " view is null ");
            return;
        }
        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null) {
            return;
        }
        if (mEmployee.getAccount().equals(AppMgr.getUserId())) {
            return;
        }
        if (glView.getWidth() < (instance.screenWidth / 2 + DensityUtil.dip2px(50))) {
            mEmployee.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.SMALL);
        } else {
            mEmployee.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.BIG);
        }

        ECConferenceVideoInfo conferenceVideoInfo = buildConferenceVideoInfo(mEmployee, glView);
        // The flag selects the screen source, tagged with account plus the share suffix; otherwise
        // the camera source is used.
        if (isRequest) {
            conferenceVideoInfo.setVideoTag(mEmployee.getAccount() + PC_SCREEN_SHARE_TAG);
            conferenceVideoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Screen);
        }else {
            conferenceVideoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        }
        int reason = conferenceManager.requestMemberVideoSSRC(conferenceVideoInfo);
        if (reason == 0) {
            mEmployee.markFrame(true);
            obtainOnMemberVideoFrameChanged(true, mEmployee, true);
        } else if (reason == 171557) {
            resetMemberVideoSSRC(mEmployee, glView);
        }
        LogUtil.e(TAG, reason + "  requestMemberVideoSSRC" + mEmployee.getNickName() + " account width is " + px2dip(YHCApplicationContext.getContext(), conferenceVideoInfo.getView().getWidth()) + " height is " + px2dip(YHCApplicationContext.getContext(), conferenceVideoInfo.getView().getHeight()));
    }

    /**
     * Forwards a frame change to the view, and on success also the remote-source change; it
     * returns early without a view.
     */
    private static void obtainOnMemberVideoFrameChanged(final boolean asuccess, final NetMeetingMember member, final boolean isRequest) {
        LDLogger.i(TAG, "onMemberVideoFrameChanged" + " isRequest " + isRequest + " mConferenceId " + instance.mMeetingNo + " account " + member.getAccount());
        if (!(instance != null && instance.equalsNo(instance.mMeetingNo))) {
            return;
        }
        if (instance == null) {
            return;
        }
        if (instance.mUIStub == null) {
            return;
        }
        if (instance.mUIStub != null) {

            instance.mUIStub.obtainVideoFrameChange(isRequest, asuccess, member);
        }
        if (asuccess) {
            instance.mUIStub.onRemoteSourceChanged(isRequest, member);
        }
    }

    /**
     * Re-targets an existing video request to glView with the same size rule; result 0 notifies
     * the view and 171558 falls back to a fresh startRequestFrame.
     */
    public static void resetMemberVideoSSRC(NetMeetingMember mEmployee, View glView) {
        if (glView == null) {
            LogUtil.e(TAG, " resetMemberVideoSSRC" + " view is null ");
            return;
        }

        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null) {
            return;
        }
        if (mEmployee.getAccount().equals(AppMgr.getUserId())) {
            return;
        }
        if (glView.getWidth() < (instance.screenWidth / 2 + DensityUtil.dip2px(50))) {
            mEmployee.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.SMALL);
        } else {
            mEmployee.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.BIG);
        }

        ECConferenceVideoInfo conferenceVideoInfo = buildRestConferenceVideoInfo(mEmployee, glView);
        conferenceVideoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);

        // A view not yet laid out gets default dimensions of 390 by 660.
        if (glView.getWidth() == 0 || glView.getHeight() == 0) {
            conferenceVideoInfo.defaultWidth = 390;
            conferenceVideoInfo.defaultHeight = 660;
        }
        int reason = conferenceManager.resetMemberVideoSSRC(conferenceVideoInfo);
        if (reason == 0) {
            obtainOnMemberVideoFrameChanged(true, mEmployee, true);
        } else if (reason == 171558) {
            startRequestFrame(mEmployee, glView, false, false);
        }
        LogUtil.e(TAG, reason + "  resetMemberVideoSSRC" + mEmployee.getNickName() + " account width is " + px2dip(YHCApplicationContext.getContext(), glView.getWidth()) + " height is " + px2dip(YHCApplicationContext.getContext(), glView.getHeight()));
    }

    /**
     * Pixels to dp, rounded to nearest: 300px at density 2.0 gives 150 + 0.5, which truncates to
     * 150.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Builds the request for a member's video in the current room; BIG size sets multiple to 50
     * and any other size to 1.
     */
    public static ECConferenceVideoInfo buildConferenceVideoInfo(NetMeetingMember m, View glView) {
        ECConferenceVideoInfo conferenceVideoInfo = new ECConferenceVideoInfo();
        conferenceVideoInfo.setConferenceId(instance.mMeetingNo);
        conferenceVideoInfo.setView(glView);
        if (m.getVideoSizeState() == NetMeetingMember.VIDEO_SIZE.BIG) {
            conferenceVideoInfo.multiple = 50;
        } else {
            conferenceVideoInfo.multiple = 1;
        }
        ECAccountInfo info = new ECAccountInfo();
        info.setAccountId(m.getAccount());
        info.setDeviceType(m.getDeviceType());
        conferenceVideoInfo.setMember(info);
        return conferenceVideoInfo;
    }

    /**
     * Same as buildConferenceVideoInfo but always for the camera source.
     */
    public static ECConferenceVideoInfo buildRestConferenceVideoInfo(NetMeetingMember m, View glView) {
        ECConferenceVideoInfo conferenceVideoInfo = new ECConferenceVideoInfo();
        conferenceVideoInfo.setConferenceId(instance.mMeetingNo);
        conferenceVideoInfo.setView(glView);
        if (m.getVideoSizeState() == NetMeetingMember.VIDEO_SIZE.BIG) {
            conferenceVideoInfo.multiple = 50;
        } else {
            conferenceVideoInfo.multiple = 1;
        }
        conferenceVideoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        ECAccountInfo info = new ECAccountInfo();
        info.setAccountId(m.getAccount());
        info.setDeviceType(m.getDeviceType());
        conferenceVideoInfo.setMember(info);
        return conferenceVideoInfo;
    }

    /**
     * Stops receiving a member's video; the size is reset to NONE before the call whatever the
     * result.
     */
    public static void cancelRequestFrame(NetMeetingMember mEmployee, boolean isNotify, boolean isRequest) {

        ECConferenceManager conferenceManager = ECDevice.getECConferenceManager();
        if (conferenceManager == null || mEmployee == null) {
            return;
        }
        if (mEmployee.getAccount().equals(AppMgr.getUserId())) {
            return;
        }
        ECConferenceVideoInfo conferenceVideoInfo = buildConferenceVideoInfo(mEmployee, null);
        if (isRequest) {
            conferenceVideoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Screen);
        }else {
            conferenceVideoInfo.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        }
        mEmployee.setVideoSizeState(NetMeetingMember.VIDEO_SIZE.NONE);
        int reason = conferenceManager.stopRequestMemberVideoSSRC(conferenceVideoInfo);
        // The view is notified only when the stop succeeded and isNotify is set, and isRequest
        // false is passed as the notification flag.
        if (reason == 0 && isNotify) {
            mEmployee.markFrame(false);
            obtainOnMemberVideoFrameChanged(true, mEmployee, false);
        }
    }


    /**
     * Lazily creates the local member as IN, speaking and framed, and puts it at index 0 of
     * mMembers unless an equal entry is already there. markMeetingDel drops it, so each room gets
     * a new one.
     */
    public static NetMeetingMember self() {
        if (instance.self == null) {
            instance.self = new NetMeetingMember();
            instance.self.setAccount(AppMgr.getUserId());
            instance.self.type = NetMeetingMember.Type.IN;
            instance.self.markSpeaker(true);
            instance.self.markFrame(true);
            instance.self.setNickName(AppMgr.getUserName());
            LogUtil.e(TAG, "instance.mMembers add self " + "meetingno is " + instance.mMeetingNo);
            if (!instance.mMembers.contains(instance.self)) {
                instance.mMembers.add(0, instance.self);
            }
        }
        return instance.self;
    }

    /**
     * Routes multi-frame video data from the call manager to the view; frames arriving with no
     * view are dropped.
     */
    private class OnFrameCallBack implements ECVoIPCallManager.OnMultiFrameChangeListener {
        @Override
        public void onRemoteVideoFrameEvent(String callid, ECDeviceType mediatype, byte[] data, int width, int height, int timeCost) {
            LogUtil.d(TAG, "uri:%s, type:%s, width:%d, height:%d, size:%d", callid, mediatype == null ? "nil" : mediatype, width, height, timeCost);
            if (instance == null || instance.mUIStub == null) {
                return;
            }
            // An empty call id marks a local frame, which is reported under the local user id.
            if (BackwardSupportUtil.isNullOrNil(callid)) {//本地
                instance.mUIStub.onSelfVideoFrameEvent(AppMgr.getUserId(), data, width, height, timeCost);
            } else {
                instance.mUIStub.onRemoteVideoFrameEvent(callid, mediatype, data, width, height, timeCost);
            }
        }
    }

}
