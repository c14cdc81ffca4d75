/*
 * Runs the in-conference screen: on creation it configures the window, reads launch extras and
 * chooses between showing an incoming-invite cover, joining directly, or replaying creation after
 * a minimized window reopens. Conference callbacks from ConferenceService arrive through the
 * IConferenceView methods, and onConferenceEvent dispatches them to adjust the member grid
 * adapter, the small self window and the capture view. memberList is shared with
 * ConfRunningMemberAdapter, so in-place refills and adapter add/remove calls keep both in step.
 * Teardown goes from onMeetingRoomDel through releaseMeetingResources to a delayed finish, while
 * an orientation listener debounces device rotation into capture rotation updates.
 */
package com.dalrivia.phonelive.activity.two.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.plugin_conference.bean.ConfReport;
import com.dalrivia.phonelive.plugin_conference.bean.ConferenceEvent;
import com.dalrivia.phonelive.plugin_conference.bean.ConferenceLog;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.conf.MyBroadcastReceiver;
import com.dalrivia.phonelive.plugin_conference.conf.SoundPoolUtils;
import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.dalrivia.phonelive.plugin_conference.helper.LDLogger;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnActionResultCallBack;
import com.dalrivia.phonelive.plugin_conference.view.activity.ConfRunningActivity;
import com.dalrivia.phonelive.plugin_conference.view.activity.OnVideoFullScreenListener;
import com.dalrivia.phonelive.plugin_conference.view.adapter.ConfRunningMemberAdapter;
import com.dalrivia.phonelive.plugin_conference.view.adapter.MyContentGridLayoutManager;
import com.dalrivia.phonelive.plugin_conference.view.fragment.AbstractConferenceFragment;
import com.dalrivia.phonelive.plugin_conference.view.port.IConferenceView;
import com.dalrivia.phonelive.plugin_conference.view.ui.AbstractFrame;
import com.dalrivia.phonelive.plugin_conference.view.ui.IVidyoFrame;
import com.dalrivia.phonelive.plugin_conference.view.ui.TeleSurfaceFrameLayout;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.PermissionActivity;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Conference screen that also serves as the IConferenceView callback target, so both UI code and
 * ConferenceService drive its fields on the UI thread.
 */
public class CeshiChuanActivity extends AbsRongXinActivity implements IConferenceView, View.OnClickListener, OnVideoFullScreenListener {
    public static final String CONF_NAME = "confrunningactivity_conf_name";
    public static final String IS_UP_INVITE = "confrunning_is_up_invite";
    public static final String CONF_JOIN_NAME = "confrunningactivity_join_name";
    public static final String CONF_IS_MIN_WIN = "confrunningactivity_is_min_win";//是否点击最小化 进来

    public static final String IS_CONF_CREATE = "confrunning_is_conf_create";
    /**
     * The log tag is taken from ConfRunningActivity, so log lines from this class appear under
     * that class's name.
     */
    private String TAG = ConfRunningActivity.class.getSimpleName();
    private final SparseArray<AbstractConferenceFragment> mTabViewCache = new SparseArray<>();
    private boolean isMinWin;
    /**
     * Gates frame handling: onHandleFrame returns early and speaker switching is skipped while
     * this is false.
     */
    private boolean selfVisible = true;


    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps the same reference.
     */
    private List<NetMeetingMember> memberList;
    private String joinName;
    private Timer mTimer;

    /**
     * Member currently shown in the main window; speaker events compare against it, and nothing
     * happens while it is null.
     */
    private NetMeetingMember mMainEmployee;

    private RelativeLayout mRootView;
    private ECCaptureTextureView mCaptureView;


    private LinearLayout inviteRootView;
    private TextView rejectBtn;
    private TextView joinVoiceBtn;
    private TextView joinVideoBtn;
    private TeleSurfaceFrameLayout mini_win;
    private RecyclerView members_recycler;
    private TextView mCallHintView;
    private ConfRunningMemberAdapter memberAdapter;


    /**
     * Whether the local camera is on; onCameraMute sets it, and onSelfVideoFrameEvent draws
     * captured frames only while it is true.
     */
    private boolean mOpenCamera = true;
    private boolean mStartRender = false;
    /**
     * True while an incoming invite is waiting for an answer; the timeout callback in
     * switchCallState hangs up only if this is still set, and reject or accept clears it first.
     */
    private boolean isHandUp;
    private TextView confStartTimeTv;
    private CountDownTimer downTimer;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Last quantized device angle (0, 90, 180 or 270) that the orientation listener reported; a
     * new angle triggers handScreenOrientation only when it differs from this.
     */
    private int mOrientation;

    /**
     * Posted with a delay by onMeetingFinishByRemote so that closing happens later on the UI
     * thread instead of inside the current callback.
     */
    final Runnable OnCallFinish = new Runnable() {
        @Override
        public void run() {
            LogUtil.e(TAG, "OnCallFinish time is " + System.currentTimeMillis());
            finish();
        }
    };
    /**
     * Debounce timer for orientation changes; handScreenOrientation cancels and replaces it on
     * every new angle.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String confName = getIntent().getStringExtra(CONF_NAME);
        joinName = getIntent().getStringExtra(CONF_JOIN_NAME);
        isMinWin = getIntent().getBooleanExtra(CONF_IS_MIN_WIN, false);
        // A launch from the minimized window needs a live meeting number; without one the meeting
        // is marked deleted and the screen closes before any layout is set.
        if (isMinWin && TextUtil.isEmpty(ConferenceService.getInstance().mMeetingNo)) {
            ConfToasty.error("会议有误");
            ConferenceService.getInstance().markMeetingDel();
            finish();
            return;
        }
        int width = DemoUtils.getScreenWidth(this);
        // Clamps the stored screen width to at least 250, for example 240 becomes 250 while 1080
        // stays 1080.
        ConferenceService.getInstance().screenWidth = width > 250 ? width : 250;
        ConferenceService.onUICreate(this, confName, isMinWin);
        Window win = getWindow();
        // These flags wake the screen, pass the keyguard, show over the lock screen and keep the
        // display on while the conference screen is up.
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams
                .FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Hardware volume keys then adjust the voice-call stream instead of the ringer or media
        // stream.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        setContentView(R.layout.activity_conf_running_new);
        setCaptureView(mCaptureView);

        initView();

        // Quantizes raw sensor degrees into four bands of plus or minus 10 around each right
        // angle; readings between bands, such as 45, leave mOrientation unchanged.
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int i) {
                // OrientationEventListener reports -1 when the device lies flat and no angle can
                // be measured, so such readings are dropped.
                if (i == -1) return;//手机平放时，检测不到有效的角度

                //只检测是否有四个角度的改变
                if (i > 350 || i < 10) {//0度
                    if (mOrientation != 0) {
                        mOrientation = 0;
                        handScreenOrientation();
                    }
                } else if (i > 80 && i < 100) {//90度
                    if (mOrientation != 90) {
                        mOrientation = 90;
                        handScreenOrientation();
                    }
                } else if (i > 170 && i < 190) {//180度
                    if (mOrientation != 180) {
                        mOrientation = 180;
                        handScreenOrientation();
                    }
                } else if (i > 260 && i < 280) {//270度
                    if (mOrientation != 270) {
                        mOrientation = 270;
                        handScreenOrientation();
                    }
                }
            }
        };

        // Rotation tracking runs only when the user setting allows it and the device has a usable
        // sensor; otherwise the listener stays off.
        if (YHSettingUtils.getAngleRotation() && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFullScreen(boolean visible) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void handlerFragmentChange(boolean isQueryMembers) {

    }

    @Override
    public void setCaptureView(ECCaptureTextureView paramSurfaceView) {

    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * 创建或者加入会议
     *
     * @param success
     */
    @Override
    public void onCreateConference(boolean success) {
        // When this side created the meeting, it produces the initialization event itself, because
        // no incoming path delivers it; an incoming call instead fetches members in that event.
        if (!ConferenceService.isInComing()) {//我创建
            onConferenceEvent(ConferenceEvent.VAR_CONFERENCE_INIT, ConferenceService.getInstance().mMeetingNo);
        }
        // On failure the screen still closes after the delayed finish, even if the initialization
        // event was just produced above.
        if (!success) {
            onMeetingFinishByRemote(true);
        }
    }


    @Override
    public void onConferenceEvent(int event, String eventInfo, ECAccountInfo... memberInfo) {
        LogUtil.e(TAG, " event is " + event);
        // Stops when there is no context, because the branches below read string resources and
        // views through it.
        if (getContext() == null) {
            return;
        }
        ECAccountInfo infoMember = null;

        // Only the first account in the varargs is used as infoMember; the member-wise branches
        // below iterate the whole array instead.
        if (memberInfo.length > 0) {
            infoMember = memberInfo[0];
        }


        // Delete and self-exit share teardown; the tip stays shown (-1 means no auto-hide), the
        // meeting is marked deleted, then the room is released and closed.
        if (event == ConferenceEvent.VAR_DELETE || event == ConferenceEvent.VAR_EXIT_SELF) {//会议取消
            String tips = getContext().getString(event == ConferenceEvent.VAR_DELETE ? R.string.net_be_dismiss : R.string.net_be_disable);
            setMeetingTips(tips, -1);
            ConferenceService.getInstance().markMeetingDel();
            onMeetingRoomDel();
        } else if (event == ConferenceEvent.VAR_CONFERENCE_INIT) {//会议初始化成功
            // Rendering is allowed from here on, and the capture view is attached before an
            // incoming callee loads the member list.
            mStartRender = true;
            addCaptureView(mCaptureView);
            if (ConferenceService.isInComing()) {//被叫 方拿到listMembers
                updateMemberList();

            }
        } else if (event == ConferenceEvent.VAR_CAPTURE_START || event == ConferenceEvent.VAR_CAPTURE_STOP) {
            boolean captureState = event == ConferenceEvent.VAR_CAPTURE_START;
            // A capture change counts as successful only when the event text contains "200"; for
            // example "200" succeeds while an empty or null text fails.
            boolean res = !TextUtil.isEmpty(eventInfo) && eventInfo.contains("200");

            onCameraMute(res, captureState);
            NetMeetingMember self = ConferenceService.self();
            if (self != null) {
                // The self member's frame and render flags follow the event type, not the success
                // result, so a failed start still marks self as rendering.
                self.markFrame(event == ConferenceEvent.VAR_CAPTURE_START);
                self.setRender(event == ConferenceEvent.VAR_CAPTURE_START);
            }

            mini_win.invalidateFrame();
        } else if (event == ConferenceEvent.VAR_EXIT || event == ConferenceEvent.VAR_REMOVE_MEMBER) {
            List<NetMeetingMember> members = ConferenceService.getActiveMembers();
            if (memberList != null && memberList.size() != 0) {
                // Each departing account is looked up again by position before removal, so indexes
                // shifted by earlier removals in the same loop stay correct.
                for (ECAccountInfo info : memberInfo) {

                    int position = getLayoutPositionByInfo(info);

                    if (position >= 0) {
                        memberAdapter.remove(position);
                    }
                }
            }
            // When self is the only active member left, the small window grows to fill the root
            // view.
            if (members != null && members.size() == 1 && members.get(0).equals(ConferenceService.self())) {
                switchGlWindowToBig(0);
            }

        } else if (event == ConferenceEvent.VAR_SPEAK_OPT) {//主持人 指定someone发言
            NetMeetingMember self = ConferenceService.self();
            for (ECAccountInfo member : memberInfo) {
                // Frames are refreshed for every named member except self, whose window is handled
                // by the capture path.
                if (self == null || !self.equals(member)) {
                    TeleSurfaceFrameLayout gl = getLayoutByInfo(member);
                    if (gl != null) {
                        gl.invalidateFrame();
                    }
                }
            }
        } else if (event == ConferenceEvent.VAR_VIDEO_OPEN_ACTION) {
            // Opening or closing video is applied to each named member's grid cell; onHandleFrame
            // ignores self, null accounts and cells with no bound view.
            for (ECAccountInfo member : memberInfo) {
                onHandleFrame(getLayoutByInfo(member), true, member);
            }
        } else if (event == ConferenceEvent.VAR_VIDEO_ClOSE_ACTION) {
            for (ECAccountInfo member : memberInfo) {
                onHandleFrame(getLayoutByInfo(member), false, member);
            }
        } else if (event == ConferenceEvent.VAR_SPEAKING_MEMBER) {
            // Speaker changes switch the main window only while frames are visible, a main member
            // exists, and the speaker differs from it.
            if (infoMember != null && selfVisible && mMainEmployee != null) {
                if (!mMainEmployee.equals(infoMember)) {
                    switchMainWindow(infoMember.getAccountId(), infoMember.getDeviceType());
                }
            }
        } else if (event == ConferenceEvent.VAR_SET_ROLE) {
        } else if (event == ConferenceEvent.VAR_UPDATE_USER_INFO) {
            // Nickname updates reach only a frame that resolves to a TeleSurfaceFrameLayout for
            // the account and device type.
            NetMeetingMember employee = ConferenceService.getMemberUser(infoMember);
            if (employee != null) {
                AbstractFrame frame = getVidyoFrame(infoMember.getAccountId(), infoMember.getDeviceType());
                if (frame instanceof TeleSurfaceFrameLayout) {
                    ((TeleSurfaceFrameLayout) frame).setNickName(employee.getNickName());
                }
            }
        } else if (event == ConferenceEvent.VAR_MEDIA_JOIN) {
            // A newly joined member is added to the grid only if it is active and not already
            // listed; the small window then shrinks to its 88 dp size.
            if (infoMember != null) {
                NetMeetingMember member = ConferenceService.getActiveMemberUser(infoMember.getAccountId(), infoMember.getDeviceType());
                if (member != null) {
                    if (member.active() && !memberList.contains(member)) {
                        memberAdapter.addData(member);
                    }

                    switchGlWindowToBig(1);
                }
            }
        } else if (event == ConferenceEvent.VAR_CONF_REPORT) {
            // Scans the reports for the one whose SSRC matches the main member's video SSRC and
            // stops at the first match.
            List<ConfReport> reports = ConferenceService.getInstance().getReports();
            if (reports != null && mMainEmployee != null) {
                for (ConfReport report : reports) {
                    if (report.getSsrc().equals(mMainEmployee.getVideoSsrc())) {
                        break;
                    }
                }
            }
        }

    }

    @Override
    public void onConferenceEvent(int iNotifyEventType, ECAccountInfo... memberInfo) {

    }

    @Override
    public void onConferenceNotify(String s) {

    }

    @Override
    public void onRemoteSourceChanged(boolean isClose, NetMeetingMember memberInfo) {

    }

    /**
     * Looks up the frame for an account and device type; callers treat a null result as no frame
     * and skip their update.
     */
    private AbstractFrame getVidyoFrame(String who, ECDeviceType type) {
        return null;
    }

    @Override
    public void obtainVideoFrameChange(boolean isClose, boolean success, NetMeetingMember memberInfo) {
        // Forwards a video frame state change to the matching frame, if any; the log prints
        // isClose under the label render.
        IVidyoFrame layout = getVidyoFrame(memberInfo.getAccount(), memberInfo.getDeviceType());
        LDLogger.d(TAG, "obtainVideoFrameChange URI " + memberInfo.getAccount() + " , SUCCESS_CODE " + success + " , render " + isClose);
        if (layout != null) {
            layout.obtainVideoFrameChange(isClose, success, memberInfo.getAccount());
        }
    }

    @Override
    public void onSelfVideoFrameEvent(String account, byte[] data, int width, int height, int angle) {
        // Captured local frames are drawn into the small window only while the camera is marked
        // open; the byte count passed is the whole buffer length.
        if (mOpenCamera && mini_win != null) {
            mini_win.renderCapture(data, width, height, data.length, angle);
        }

    }

    @Override
    public void onRemoteVideoFrameEvent(String account, ECDeviceType deviceType, byte[] data, int width, int height, int angle) {
        // The condition reduces to: the account is non-empty and is not the signed-in user, so own
        // frames never reach the grid.
        if (!BackwardSupportUtil.isNullOrNil(account) && !(!BackwardSupportUtil.isNullOrNil(account) && account.equals(AppMgr.getUserId()))) {
            // Remote frames are passed to the adapter only while the member grid is visible.
            if (members_recycler != null && members_recycler.getVisibility() == View.VISIBLE) {
                memberAdapter.onRemoteVideoFrameEvent(account, deviceType, data, width, height, angle);
            }
        }
    }

    @Override
    public void onMeetingMsg(String msgContent) {
    }

    @Override
    public void onUpdateAllMute(boolean isAllMute) {

    }

    @Override
    public void onUpdateConfLog(ConferenceLog log) {

    }

    @Override
    public void onJoinMeeting(boolean success) {

    }

    @Override
    public void onUpdateMeetingMembers(boolean success,
                                       List<ECConferenceMemberInfo> listConfInfo, boolean isRefreshFragment) {
        // The service's member state is updated first, so handlerFragmentChange sees the new
        // members.
        ConferenceService.updateMembers(listConfInfo, isRefreshFragment);
        handlerFragmentChange(isRefreshFragment);
    }

    @Override
    public void onDisPostingDialog() {
        dismissDialog();
    }

    @Override
    public void onShowPostingDialog(int resid, boolean cancelabled) {
        showPostingDialog(resid, cancelabled);
    }

    @Override
    public void onUpdateHandFree(boolean isHandFree) {

    }

    @Override
    public void onExitCurrentRoom() {

    }

    /**
     * 延迟 500ms 按当前屏幕角度旋转采集画面
     */
    private void handScreenOrientation() {
        // Cancelling the pending timer before creating a new one means only the last angle within
        // 500 ms is applied; for example a turn from 0 through 90 to 180 inside half a second
        // rotates once, to 180.
        if (timer != null) {
            timer.cancel();
        }

        timer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LogUtil.e(TAG, "handScreenOrientation is finish");
                if (mCaptureView != null) {
                    // Maps each device angle to a capture rotation: 0 to ROTATE_270, 90 to
                    // ROTATE_180, 180 to ROTATE_90 and 270 to ROTATE_0; any other value changes
                    // nothing.
                    switch (mOrientation) {
                        case 0:
                            mCaptureView.onResume(ECVoIPSetupManager.Rotate.ROTATE_270);
                            break;
                        case 90:
                            mCaptureView.onResume(ECVoIPSetupManager.Rotate.ROTATE_180);
                            break;
                        case 180:
                            mCaptureView.onResume(ECVoIPSetupManager.Rotate.ROTATE_90);
                            break;
                        case 270:
                            mCaptureView.onResume(ECVoIPSetupManager.Rotate.ROTATE_0);
                            break;

                    }
                }
            }
        };
        timer.start();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent reads in this activity see the newest extras.
        setIntent(intent);

    }

    @Override
    protected void onDestroy() {
        // Disabling the listener stops sensor callbacks that would otherwise keep calling
        // handScreenOrientation after the activity is gone.
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        super.onDestroy();
    }

    private void initView() {
        SystemBarHelper.immersiveStatusBar(this, 0);
        // The invite cover and the grid must exist before switchCallState, which changes the
        // cover's visibility and fills the start time.
        initInviteLayout();
        initRecyclerView();

        // With no extras, isUpInvite defaults to true and isConfCreate to false, so a plain launch
        // that is not from the minimized window shows the incoming-invite cover.
        boolean isUpInvite = getIntent().getBooleanExtra(IS_UP_INVITE, true);
        boolean isConfCreate = getIntent().getBooleanExtra(IS_CONF_CREATE, false);

        switchCallState(!isMinWin && isUpInvite && !isConfCreate ? CallMode.IN_CALL : CallMode.CALL_OUT);

        // When the launch is neither an invite nor a creation, it joins right away using the
        // service's meeting number and no result callback.
        if (!isUpInvite && !isConfCreate) {//直接加入会议判定 走这里
            ConferenceService.joinConference(ConferenceService.getInstance().mMeetingNo, joinName, null);
        }


        // Reopening from the minimized window replays the create and join callbacks after a 200
        // delay, since the conference already exists and will not report them again.
        if (isMinWin) {
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    onCreateConference(true);

                    onJoinMeeting(true);
                }
            }, 200);
        }

    }

    private void initRecyclerView() {
        members_recycler = (RecyclerView) findViewById(R.id.conf_running_members_recycler);
        // Two-column grid with both scroll directions turned off, so all member cells stay laid
        // out in place.
        MyContentGridLayoutManager manager = new MyContentGridLayoutManager(this, 2);
        manager.setCanScrollHorizon(false);
        manager.setCanScrollVertical(false);
        members_recycler.setLayoutManager(manager);
        // memberList is shared with the adapter; updateMemberList refills it in place.
        if (memberList == null)
            memberList = new ArrayList<>();
        memberAdapter = new ConfRunningMemberAdapter(memberList);
        memberAdapter.bindToRecyclerView(members_recycler);
    }

    /**
     * Call UI states; switchCallState handles CALL_OUT and CALLING the same way, hiding the invite
     * cover.
     */
    public enum CallMode {
        CALL_OUT,
        CALLING,
        IN_CALL
    }


    public void switchCallState(CallMode mode) {
        switch (mode) {
            case CALL_OUT:
                isHandUp = false;
                inviteRootView.setVisibility(View.GONE);
                break;
            case CALLING:
                isHandUp = false;
                inviteRootView.setVisibility(View.GONE);
                break;
            // Incoming invite: the cover is shown with the current time, and a countdown of 60
            // hangs up unless reject or accept cleared isHandUp before it fires.
            case IN_CALL:
                isHandUp = true;
                ConferenceHelper.startCountDownTime(60, new OnActionResultCallBack() {
                    @Override
                    public void onActionResult(int reason) {
                        // Checking isHandUp inside the callback turns a countdown that was already
                        // answered into a no-op.
                        if (isHandUp) {
                            isHandUp = false;
                            ConfToasty.info("超时挂断");
                            SoundPoolUtils.stopAlarm();
                            SoundPoolUtils.stopViberate();
                            ConferenceService.getInstance().markMeetingDel();
                            finish();
                        }
                    }
                });
                confStartTimeTv.setText(DateUtil.getCurrentHourTime());
                inviteRootView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initInviteLayout() {
        inviteRootView = (LinearLayout) findViewById(com.yuntongxun.plugin.R.id.video_callee_cover_layout);
        final View callInfoLayout = findViewById(com.yuntongxun.plugin.R.id.call_info_layout);
        ImageView mCallerAvatarView = (ImageView) findViewById(com.yuntongxun.plugin.R.id.conf_caller_avatar);
        TextView mCallerStatusTipsView = (TextView) findViewById(com.yuntongxun.plugin.R.id.conf_caller_status);
        View meetingInfoLayout = findViewById(com.yuntongxun.plugin.R.id.meeting_info_layout);
        confStartTimeTv = (TextView) findViewById(com.yuntongxun.plugin.R.id.conf_start_time_tv);
        TextView confTitleTv = (TextView) findViewById(com.yuntongxun.plugin.R.id.conf_title_tv);
        rejectBtn = (TextView) findViewById(com.yuntongxun.plugin.R.id.yh_reject_video_invite);
        joinVideoBtn = (TextView) findViewById(com.yuntongxun.plugin.R.id.yh_accept_video_invite);
        joinVoiceBtn = (TextView) findViewById(com.yuntongxun.plugin.R.id.yh_accept_voice_invite);

        // A missing creator shows an error toast and requests finish.
        if (ConferenceService.getCreator() == null) {
            ConfToasty.error("会议不存在");
            finish();
        }
        String creatName = ConferenceService.getInstance().creatorName;

        callInfoLayout.setVisibility(View.GONE);
        meetingInfoLayout.setVisibility(View.VISIBLE);
        joinVoiceBtn.setVisibility(View.GONE);
        joinVideoBtn.setText("接听");

        confTitleTv.setText(ConferenceService.getInstance().confName);

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling all three buttons prevents a second reject or accept while the request
                // is pending; clearing isHandUp stops the invite timeout.
                rejectBtn.setEnabled(false);
                joinVideoBtn.setEnabled(false);
                joinVoiceBtn.setEnabled(false);
                isHandUp = false;
                ConferenceService.rejectMeeting(ConferenceService.getInstance().mMeetingNo, ConferenceService.getInstance().getmCallId(), new ECConferenceManager.OnRejectInvitationListener() {
                    @Override
                    public void onRejectResult(ECError ecError) {
                        // Only error code 200 shows the rejected toast; the screen closes and the
                        // meeting is marked deleted whatever the result.
                        if (ecError.errorCode == 200) {
                            ConfToasty.success("已拒绝");
                        } else {
                            joinVideoBtn.setEnabled(true);
                            joinVoiceBtn.setEnabled(true);
                            rejectBtn.setEnabled(true);
                        }
                        ConferenceService.getInstance().markMeetingDel();
                        finish();
                    }
                });
            }
        });
        joinVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting requires the camera and related permissions; without them a permission
                // request with code 19 is made and the invite stays open.
                if (EasyPermissionsEx.hasPermissions(CeshiChuanActivity.this, PermissionActivity.needPermissionsCameraExternal)) {
                    rejectBtn.setEnabled(false);
                    joinVideoBtn.setEnabled(false);
                    joinVoiceBtn.setEnabled(false);
                    SoundPoolUtils.unringerModeListening(YHCApplicationContext.getContext(), MyBroadcastReceiver.getInstance());
                    isHandUp = false;
                    ConferenceService.joinConference(ConferenceService.getInstance().mMeetingNo, joinName, new OnActionResultCallBack() {
                        @Override
                        public void onActionResult(int reason) {
                            // A join result other than 200 re-enables the buttons so the user can
                            // try again or reject.
                            if (reason != 200) {
                                joinVideoBtn.setEnabled(true);
                                joinVoiceBtn.setEnabled(true);
                                rejectBtn.setEnabled(true);
                            }
                        }
                    });
                } else {
                    EasyPermissionsEx.requestPermissions(CeshiChuanActivity.this, "需要访问相机、麦克风的权限", 19, PermissionActivity.needPermissionsCameraExternal);

                }

            }
        });

    }


    void onMeetingFinishByRemote(boolean delay) {
        // Ignores repeat calls once the activity is already finishing, so OnCallFinish is never
        // queued twice from here.
        if (isFinishing()) {
            LDLogger.d(TAG, "activity isFinishing ");
            return;
        }
        // The delayed path posts OnCallFinish with a 2000 delay; the immediate path calls
        // super.finish() directly.
        if (delay) {
            LogUtil.e(TAG, "onMeetingFinishByRemote time is " + System.currentTimeMillis());
            ECHandlerHelper.postDelayedRunnOnUI(OnCallFinish, 2000);
        } else {
            super.finish();
        }
    }

    /**
     * count 0 makes the small window fill the root view's current size; any other count sets it to
     * an 88 dp square, for example 264 px at density 3.
     */
    private void switchGlWindowToBig(int count) {

        if (mini_win != null) {
            ViewGroup.LayoutParams param = mini_win.getLayoutParams();
            if (count == 0) {
                param.width = mRootView.getWidth();
                param.height = mRootView.getHeight();
            } else {
                int size = DensityUtil.dip2px(88);
                param.width = size;
                param.height = size;

            }
            mini_win.setLayoutParams(param);
        }
    }

    /**
     * Shows a tip in the hint view; -1 keeps it shown, any other delay hides it after that time
     * unless the activity is finishing.
     */
    void setMeetingTips(String msg, final long delayStartCheck) {
        if (mCallHintView != null) {
            mCallHintView.setText(BackwardSupportUtil.nullAsNil(msg));
            mCallHintView.setVisibility(View.VISIBLE);
            mCallHintView.setShadowLayer(0, 0, 0, 0);
            mCallHintView.setBackgroundResource(com.yuntongxun.plugin.R.drawable.voip_toast_bg);
            if (delayStartCheck != -1) {
                ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && mCallHintView != null) {
                            mCallHintView.setVisibility(View.GONE);
                        }
                    }
                }, delayStartCheck);
            }
        }
    }

    private void onMeetingRoomDel() {
        // Skipped once finishing so resources are not released twice.
        if (isFinishing()) {
            return;
        }
        dismissDialog();
        // Resources are released before the delayed finish, so the capture view and timer stop at
        // once rather than after the delay.
        releaseMeetingResources();
        onMeetingFinishByRemote(true);
    }


    private void releaseMeetingResources() {
        delCaptureView();
        stopCallTimer();
    }

    private void delCaptureView() {
        // Removing the view and nulling the field means later calls do nothing.
        if (mCaptureView != null) {
            mRootView.removeView(mCaptureView);
            mCaptureView = null;
            LDLogger.d(TAG, "CaptureView removed");
        }
    }

    void stopCallTimer() {
        // Cancelled and nulled so a second call is harmless.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    private void addCaptureView(ECCaptureTextureView paramSurfaceView) {
        if (mRootView != null && paramSurfaceView != null) {
            // A view can have only one parent, so the capture view is detached from any existing
            // parent before it is added here.
            if (paramSurfaceView.getParent() != null) {

                if (paramSurfaceView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) paramSurfaceView.getParent()).removeView(paramSurfaceView);

                }
            }
            // Any previous capture view is removed from the root before the new one takes its
            // place.
            mRootView.removeView(mCaptureView);
            mCaptureView = null;

            mCaptureView = paramSurfaceView;
            // The capture view is attached at 1 by 1 pixels.
            mRootView.addView(paramSurfaceView, new RelativeLayout.LayoutParams(1, 1));
            mCaptureView.setVisibility(View.VISIBLE);
            LDLogger.d(TAG, "CaptureView added");
        }
    }


    private void updateMemberList() {

        // The list is refilled in place so the adapter keeps the same reference; the signed-in
        // member is left out, since self is shown in the small window.
        if (memberList == null) {
            memberList = new ArrayList<>();
        } else {

            memberList.clear();
        }
        List<NetMeetingMember> members = ConferenceService.getActiveMembers();

        if (members != null) {
            NetMeetingMember self = ConferenceService.self();
            for (NetMeetingMember member : members) {
                if (!member.equals(self)) {
                    memberList.add(member);
                }
            }
        }

        // After refilling, the small window shrinks, and frames are requested 1000 later, when the
        // grid rows may be bound to views.
        memberAdapter.setNewData(memberList);
        switchGlWindowToBig(1);
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                requestAllFrame();
            }
        }, 1000);

    }

    private void requestAllFrame() {
        if (memberAdapter != null) {
            // Positions whose item view is not bound yield null and are skipped; a frame is
            // requested only for members that can render, while every found view is redrawn.
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                TeleSurfaceFrameLayout view = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                if (view != null && view.getEmployee() != null && view.getEmployee().canRender()) {
                    view.requestFrame(false);
                }

                if (view != null) {
                    view.invalidateFrame();
                }
            }
        }

    }


    /**
     * Always dismisses the posting dialog; on success the self frame's render flag is synced to
     * the requested state before it is redrawn.
     */
    public void onCameraMute(boolean success, boolean render) {
        dismissDialog();
        if (success) {
            NetMeetingMember employee = ConferenceService.self();
            if (employee == null) {
                return;
            }
            IVidyoFrame videoFrame = getVidyoFrame(employee.getAccount(), employee.getDeviceType());
            if (videoFrame != null) {
                NetMeetingMember video = videoFrame.getEmployee();
                if (video != null && video.canRender() != render) {
                    video.setRender(render);
                }
                videoFrame.invalidateFrame();
            }
            LDLogger.d(TAG, "onMuteCamera " + mOpenCamera);
        }

        // mOpenCamera takes the requested state even when the change failed, which also gates
        // local frame drawing.
        mOpenCamera = render;
    }


    /**
     * Returns -1 when the adapter is missing, the info is null, or no member matches.
     */
    private int getLayoutPositionByInfo(ECAccountInfo accountInfo) {
        if (memberAdapter != null) {
            if (accountInfo == null) {
                return -1;
            }
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                NetMeetingMember member = (NetMeetingMember) memberAdapter.getData().get(i);
                if (member != null && member.equals(accountInfo)) {
                    return i;
                }
            }

        }
        return -1;
    }

    private void onHandleFrame(TeleSurfaceFrameLayout layout, boolean render, ECAccountInfo accountInfo) {
        LDLogger.d(TAG, "onHandleFrame render " + render + " , who " + accountInfo);
        // Frame changes are ignored while frames are hidden, and for null accounts or self.
        if (!selfVisible) {
            return;
        }
        NetMeetingMember self = ConferenceService.self();
        if (accountInfo == null || self != null && self.equals(accountInfo)) {
            return;
        }

        if (layout == null) {
            LDLogger.e(TAG, "onHandleFrame fail frame nil");
            return;
        }

        // The cell is redrawn before its state changes and again after a close.
        layout.invalidateFrame();

        if (render) {
            // An open request is sent only when the member's frame is not already active; an
            // active frame just logs instead.
            if (layout.getEmployee().isFrameActivated()) {
                LDLogger.e(TAG, "onHandleFrame fail frame isRender " + layout.isRender() + " , or isFrameActivate" + layout.isFrameActivate());
            } else {
                layout.requestFrame();
            }
        } else {
            // Closing clears the member's render flag, redraws the cell and cancels the frame
            // subscription.
            if (layout.getEmployee() != null) {
                layout.getEmployee().setRender(false);
            }
            layout.invalidateFrame();
            layout.cancelFrame();
        }
    }


    /**
     * Matches the account against adapter data the same way as getLayoutPositionByInfo, but
     * returns the bound cell view, which is null if that row has no view yet.
     */
    private TeleSurfaceFrameLayout getLayoutByInfo(ECAccountInfo accountInfo) {
        if (memberAdapter != null) {
            if (accountInfo == null) {
                return null;
            }
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                NetMeetingMember member = (NetMeetingMember) memberAdapter.getData().get(i);
                if (member != null && member.equals(accountInfo)) {
                    TeleSurfaceFrameLayout view = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                    return view;
                }
            }

        }
        return null;
    }


    /**
     * Only validates its inputs: it logs and returns when the account is empty or no main member
     * is set.
     */
    private void switchMainWindow(String account, ECDeviceType type) {
        if (BackwardSupportUtil.isNullOrNil(account)) {
            LogUtil.e(TAG, "switchMainWindow fail  , account " + account);
            return;
        }

        if (mMainEmployee == null) {
            LogUtil.e(TAG, "switchMainWindow fail  , mMainEmployee null ");
            return;
        }
    }


}
