/*
 * Runs a conference call screen on the shared ConferenceService singleton. It shows an
 * incoming-invite cover with accept and reject buttons and a timed auto hang-up, or joins at once,
 * then shows the local preview in mini_win and the other members in a fixed two-column grid.
 * Events arrive through the IConferenceView callbacks, mostly onConferenceEvent, which edits the
 * member adapter, resizes mini_win and updates render flags. isHandUp links the invite timeout to
 * the two buttons, and mDestroyed stops the optional statistics polling loop. Device rotation,
 * debounced by 500 ms, rotates the capture view. The screen finishes two seconds after the meeting
 * ends, or hands over to a floating window when stopped with overlay permission.
 */
package com.dalrivia.phonelive.activity.two.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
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
import com.dalrivia.phonelive.plugin_conference.helper.ConfSettingsCompat;
import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.dalrivia.phonelive.plugin_conference.helper.LDLogger;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnActionResultCallBack;
import com.dalrivia.phonelive.plugin_conference.view.activity.ConfMembersActivity;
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
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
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
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CeshiZhuboActivity extends AbsRongXinActivity implements IConferenceView, View.OnClickListener, OnVideoFullScreenListener {
    private String TAG = ConfRunningActivity.class.getSimpleName();
    /**
     * 会议主体
     */
    private RelativeLayout mRootView;
    private ECCaptureTextureView mCaptureView;

    /**
     * Member whose video SSRC is matched against the statistics reports in the VAR_CONF_REPORT
     * branch; the speaking-member branch also compares against it.
     */
    private NetMeetingMember mMainEmployee;
    private final SparseArray<AbstractConferenceFragment> mTabViewCache = new SparseArray<>();
    /**
     * Gate for onHandleFrame and the speaking-member branch: while false, remote frame open and
     * close events are ignored.
     */
    private boolean selfVisible = true;
    /**
     * Camera state last requested through onCameraMute, recorded whether or not the request
     * succeeded.
     */
    private boolean mOpenCamera = true;
    /**
     * 邀请相关
     */
    private LinearLayout inviteRootView;
    private TextView mCallHintView;
    private TeleSurfaceFrameLayout mini_win;
    private TextView confStartTimeTv;
    private TextView rejectBtn, joinVideoBtn, joinVoiceBtn;
    public final static String CONF_NAME = "confrunningactivity_conf_name";
    public final static String CONF_JOIN_NAME = "confrunningactivity_join_name";
    public final static String CONF_IS_MIN_WIN = "confrunningactivity_is_min_win";
    public final static String IS_UP_INVITE = "confrunning_is_up_invite";
    public final static String IS_CONF_CREATE = "confrunning_is_conf_create";

    /**
     * Three-second timer started by removeLog each time a conference log entry arrives.
     */
    private CountDownTimer downTimer;
    /**
     * Background timer behind startCallTimer; it is cancelled and set to null together so that the
     * next start builds a new Timer, because a cancelled java.util.Timer can't schedule again.
     */
    private Timer mTimer;
    private String joinName;
    private boolean isMinWin;
    /**
     * True only while the invite cover waits for an answer. The timeout callback from
     * switchCallState hangs up only if it is still true, so accepting or rejecting (both clear it)
     * cancels the timeout's effect.
     */
    private boolean isHandUp;
    /**
     * Set once the conference reports VAR_CONFERENCE_INIT, the point at which the capture view is
     * attached again for rendering.
     */
    private boolean mStartRender = false;
    /**
     * Set in onDestroy; the statistics loop checks it before scheduling another round.
     */
    private boolean mDestroyed = false;

    /**
     * 成员列表
     */
    private RecyclerView members_recycler;
    private List<NetMeetingMember> memberList;
    private ConfRunningMemberAdapter memberAdapter;


    public boolean mScrolling;

    /**
     * Last orientation bucket applied: 0, 90, 180 or 270. It changes only when a sensor reading
     * falls inside a new bucket, so repeated readings in the same bucket don't restart the
     * rotation timer.
     */
    private int mOrientation;
    public final int pageItemMax = 4;
    /**
     * 0 while the screen is resumed, 1 after onStop or onDestroy.
     */
    public int visibleState;
    /**
     * Debounce timer for rotation; each new bucket cancels the pending one, so only the last
     * bucket reached within 500 ms is applied.
     */
    private CountDownTimer timer;

    /**
     * Shared runnable that closes the screen; onMeetingFinishByRemote posts it with a two-second
     * delay so an exit tip can stay readable.
     */
    final Runnable OnCallFinish = new Runnable() {
        @Override
        public void run() {
            LogUtil.e(TAG, "OnCallFinish time is " + System.currentTimeMillis());
            finish();
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String confName = getIntent().getStringExtra(CONF_NAME);
        joinName = getIntent().getStringExtra(CONF_JOIN_NAME);
        isMinWin = getIntent().getBooleanExtra(CONF_IS_MIN_WIN, false);
        // A mini-window resume without a meeting number has nothing to restore, so the meeting is
        // marked deleted and the screen closes before any layout is inflated.
        if (isMinWin && TextUtil.isEmpty(ConferenceService.getInstance().mMeetingNo)) {
            ConfToasty.error("会议有误");
            ConferenceService.getInstance().markMeetingDel();
            finish();
            return;
        }
        int width = DemoUtils.getScreenWidth(this);
        // Clamps the width reported to the service to at least 250 px: a 240 px screen reports
        // 250, a 1080 px screen reports 1080.
        ConferenceService.getInstance().screenWidth = width > 250 ? width : 250;
        // The service is told about this screen before the layout exists, so any callback it makes
        // must not depend on views that initView creates afterwards.
        ConferenceService.onUICreate(this, confName, isMinWin);
        final Window win = getWindow();
        // Lets the call screen appear over the lock screen, dismiss the keyguard, turn the display
        // on and keep it on for the whole call.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Hardware volume keys then change the voice-call stream rather than the ringer or media
        // stream.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        setContentView(R.layout.activity_conf_running_new);
        initView();
        setCaptureView(mCaptureView);
        //隐藏掉状态栏
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Maps the raw sensor angle to four buckets, each a 20-degree-wide window around 90, 180
        // or 270, and 0 for the band from 351 through 9. For example, 85 becomes 90, 355 becomes
        // 0, and 45 falls between bands, so mOrientation keeps its previous value.
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device
                // lies flat; such readings are ignored.
                if (orientation != -1) {
                    if (orientation <= 350 && orientation >= 10) {
                        if (orientation > 80 && orientation < 100) {
                            if (mOrientation != 90) {
                                mOrientation = 90;
                                handScreenOrientation();
                            }
                        } else if (orientation > 170 && orientation < 190) {
                            if (mOrientation != 180) {
                                mOrientation = 180;
                                handScreenOrientation();
                            }
                        } else if (orientation > 260 && orientation < 280) {
                            if (mOrientation != 270) {
                                mOrientation = 270;
                                handScreenOrientation();
                            }
                        }
                    } else if (mOrientation != 0) {
                        mOrientation = 0;
                        handScreenOrientation();
                    }
                }
            }
        };
        // Rotation follows the sensor only when the app setting allows it and the device has a
        // usable sensor; otherwise the listener stays off and the capture view keeps its rotation.
        if (YHSettingUtils.getAngleRotation() && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Restarts a 500 ms one-shot timer; when it fires, the capture view resumes with a rotation
     * opposite to the device angle. If the capture view has been removed by then, nothing happens.
     */
    private void handScreenOrientation() {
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
                    // Bucket to capture rotation: 0 gives ROTATE_270, 90 gives ROTATE_180, 180
                    // gives ROTATE_90 and 270 gives ROTATE_0. A bucket outside these four changes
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
        // Later getIntent calls then read the new extras; the views that initView already set up
        // from the old extras are not rebuilt here.
        setIntent(intent);

    }

    /**
     * Builds the invite cover and the member grid, then picks the start state from the launch
     * extras.
     */
    private void initView() {
        SystemBarHelper.immersiveStatusBar(this, 0);

        initInviteLayout();
        initRecyclerView();
        boolean isUpInvite = getIntent().getBooleanExtra(IS_UP_INVITE, true);
        boolean isCreate = getIntent().getBooleanExtra(IS_CONF_CREATE, false);
        // The invite cover with its timeout shows only for a real incoming invite: with the
        // defaults (up-invite true, create false, not a mini window) the mode is IN_CALL, and any
        // one of the three flags gives CALL_OUT.
        switchCallState((isMinWin || !isUpInvite || isCreate) ? CallMode.CALL_OUT : CallMode.IN_CALL);
        // A launch that is neither an invite nor a creation joins the meeting at once, passing no
        // result callback.
        if (!isUpInvite && !isCreate) {
            ConferenceService.joinConference(ConferenceService.getInstance().mMeetingNo, joinName, null);

        }
        // Coming back from the floating window, the meeting is already running, so the created and
        // joined callbacks are replayed after 200 ms to rebuild the screen state without a new
        // join.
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

    public enum CallMode {
        CALL_OUT,
        CALLING,
        IN_CALL,
    }

    /**
     * Sets isHandUp and the invite cover for a mode. CALL_OUT and CALLING both hide the cover and
     * clear the flag; only IN_CALL arms the timeout.
     */
    public void switchCallState(final CallMode type) {
        switch (type) {
            case CALL_OUT:
                isHandUp = false;
                inviteRootView.setVisibility(View.GONE);
                break;

            case IN_CALL:
                isHandUp = true;
                // When the countdown of 60 ends, the callback hangs up only if nobody has
                // answered. It then stops ringing and vibration, marks the meeting deleted and
                // closes the screen.
                ConferenceHelper.startCountDownTime(60,
                        new OnActionResultCallBack() {
                            @Override
                            public void onActionResult(int callId) {
                                boolean isHangup = isHandUp;
                                if (isHangup) {
                                    isHandUp = false;
                                    ConfToasty.info("超时挂断");
                                    SoundPoolUtils.stopAlarm();
                                    SoundPoolUtils.stopViberate();
                                    ConferenceService.getInstance().markMeetingDel();
                                    finish();
                                }
                            }
                        }
                );
                // Shows the invite's arrival time on the cover.
                confStartTimeTv.setText(DateUtil.getCurrentHourTime());
                inviteRootView.setVisibility(View.VISIBLE);
                break;
            case CALLING:
                isHandUp = false;
                inviteRootView.setVisibility(View.GONE);
                break;
        }
    }

    private void initRecyclerView() {
        members_recycler = (RecyclerView) findViewById(R.id.conf_running_members_recycler);
        // Two columns with both scroll directions turned off, so the grid shows only the rows that
        // fit.
        MyContentGridLayoutManager manager = new MyContentGridLayoutManager(this, 2);
        manager.setCanScrollHorizon(false);
        manager.setCanScrollVertical(false);
        members_recycler.setLayoutManager(manager);
        // Keeps an existing list, so the adapter and updateMemberList work on the same list
        // object.
        if (memberList == null)
            memberList = new ArrayList<>();
        memberAdapter = new ConfRunningMemberAdapter(memberList);
        memberAdapter.bindToRecyclerView(members_recycler);
    }

    /**
     * Wires the invite cover and the main video area. It must run before initRecyclerView and
     * switchCallState, which use inviteRootView and confStartTimeTv.
     */
    private void initInviteLayout() {
        inviteRootView = (LinearLayout) findViewById(R.id.video_callee_cover_layout);
        mini_win = (TeleSurfaceFrameLayout) findViewById(R.id.video_sub_surface_view);
        mCallHintView = (TextView) findViewById(R.id.meeting_hint);
        mRootView = (RelativeLayout) findViewById(R.id.video_parent_view);
        View callInfoLayout = findViewById(R.id.call_info_layout);
        ImageView callerAvatarIcon = (ImageView) findViewById(R.id.conf_caller_avatar);
        TextView callerStatus = (TextView) findViewById(R.id.conf_caller_status);
        View meetingInfoLayout = findViewById(R.id.meeting_info_layout);
        confStartTimeTv = (TextView) findViewById(R.id.conf_start_time_tv);
        TextView confTitleTv = (TextView) findViewById(R.id.conf_title_tv);
        TextView confHostTv = (TextView) findViewById(com.yuntongxun.plugin.R.id.conf_host_tv);
        rejectBtn = (TextView) findViewById(R.id.yh_reject_video_invite);
        joinVideoBtn = (TextView) findViewById(R.id.yh_accept_video_invite);
        joinVoiceBtn = (TextView) findViewById(R.id.yh_accept_voice_invite);

        // Opens the member screen from the invite button on the small video window.
        findViewById(R.id.video_sub_surface_yaoqinng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ConfMembersActivity.class));
            }
        });


        // With no known creator there is no meeting to show, so the screen reports an error and
        // closes.
        if (ConferenceService.getCreator() == null) {
            ConfToasty.error("会议不存在");
            finish();
        }
        String holdName = ConferenceService.getInstance().creatorName;

        // Invite cover variant for conferences: caller details are hidden, meeting title and host
        // are shown, and a single accept button replaces the separate video and voice choices.
        callInfoLayout.setVisibility(View.GONE);
        meetingInfoLayout.setVisibility(View.VISIBLE);
        joinVoiceBtn.setVisibility(View.GONE);
        joinVideoBtn.setText("接听");
        confHostTv.setText("主持人: " + holdName);
        confTitleTv.setText(ConferenceService.getInstance().confName);
        // Reject: stops listening for ringer-mode changes, then sends the rejection for the
        // current meeting and call id.
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolUtils.unringerModeListening(YHCApplicationContext.getContext(), MyBroadcastReceiver.getInstance());
                // All three buttons are disabled while the request is pending, so repeated taps
                // can't send another request. Clearing isHandUp stops the invite timeout from also
                // hanging up.
                rejectBtn.setEnabled(false);
                joinVideoBtn.setEnabled(false);
                joinVoiceBtn.setEnabled(false);
                isHandUp = false;
                ConferenceService.rejectMeeting(ConferenceService.getInstance().mMeetingNo, ConferenceService.getInstance().getmCallId(), new ECConferenceManager.OnRejectInvitationListener() {
                    @Override
                    public void onRejectResult(ECError error) {
                        if (error.errorCode == 200) {
                            ConfToasty.success("已拒绝");
                        } else {
                            joinVideoBtn.setEnabled(true);
                            joinVoiceBtn.setEnabled(true);
                            rejectBtn.setEnabled(true);
                        }
                        // Whatever the result code, the meeting is marked deleted and the screen
                        // closes.
                        ConferenceService.getInstance().markMeetingDel();
                        finish();
                    }
                });
            }
        });
        joinVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting needs the camera permissions. Without them the join is not attempted
                // and the system request is shown instead; the user has to tap accept again after
                // granting.
                if (EasyPermissionsEx.hasPermissions(CeshiZhuboActivity.this, PermissionActivity.needPermissionsCameraExternal)) {
                    rejectBtn.setEnabled(false);
                    joinVideoBtn.setEnabled(false);
                    joinVoiceBtn.setEnabled(false);
                    SoundPoolUtils.unringerModeListening(YHCApplicationContext.getContext(), MyBroadcastReceiver.getInstance());
                    // The cover is hidden and isHandUp cleared before the join result arrives, so
                    // the timeout can't end a call that is being joined.
                    inviteRootView.setVisibility(View.GONE);
                    isHandUp = false;
                    ConferenceService.joinConference(ConferenceService.getInstance().mMeetingNo, joinName, new OnActionResultCallBack() {
                        @Override
                        public void onActionResult(int resultCode) {
                            // A failed join re-enables the buttons and shows the invite cover
                            // hidden above again.
                            if (resultCode != 200) {
                                inviteRootView.setVisibility(View.VISIBLE);
                                joinVideoBtn.setEnabled(true);
                                joinVoiceBtn.setEnabled(true);
                                rejectBtn.setEnabled(true);
                            }
                        }
                    });
                } else {
                    EasyPermissionsEx.requestPermissions(CeshiZhuboActivity.this, "需要访问相机、麦克风的权限", 19, PermissionActivity.needPermissionsCameraExternal);

                }
            }
        });
    }

    @Override
    public void onFullScreen(boolean fullScreen) {

    }

    @Override
    public void onClick(View v) {
        // Handles the reject id: it stops ringing and vibration, sends a rejection, then clears
        // the service's incoming flag and marks the meeting deleted; unlike the reject button's
        // own listener, it does not close the screen.
        switch (v.getId()) {
            case R.id.yh_reject_video_invite:
                SoundPoolUtils.stopAlarm();
                SoundPoolUtils.stopViberate();
                ConferenceService.rejectMeeting(ConferenceService.getInstance().mMeetingNo, ConferenceService.getInstance().mMeetingNo, new ECConferenceManager.OnRejectInvitationListener() {
                    @Override
                    public void onRejectResult(ECError error) {
                        if (error.errorCode == 200) {
                            ConfToasty.success("已拒绝");
                        }
                        ConferenceService.getInstance().setInComing(false);
                        ConferenceService.getInstance().markMeetingDel();
                    }
                });
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void setCaptureView(ECCaptureTextureView view) {
        mCaptureView = view;
        addCaptureView(mCaptureView);
    }

    @Override
    public void onPrepareCreate() {
        // Shows a loading dialog that the user cannot cancel; onJoinMeeting or onDisPostingDialog
        // dismisses it.
        showPostingDialog(getString(R.string.loading_press), false);

    }

    @Override
    public void onCreateConference(boolean success) {
        if (success) {
            Log.e("会议id", ConferenceService.getInstance().mMeetingNo);
            onUpdateConfLog(new ConferenceLog("会议开始"));


        }
    }

    @Override
    public void onConferenceEvent(int action, ECAccountInfo... member) {

    }

    private OrientationEventListener mOrientationEventListener;

    @Override
    public void onConferenceEvent(int action, String error, ECAccountInfo... member) {
        if (getContext() == null)
            return;

        ECAccountInfo self = null;
        if (member.length > 0) {
            self = member[0];
        }

        // Dismissal and removal of this user both end the call: the tip stays on screen (delay
        // -1), the meeting is marked deleted and the screen closes two seconds later.
        if (action == ConferenceEvent.VAR_DELETE
                || action == ConferenceEvent.VAR_EXIT_SELF) {
            String tips = getContext().getString(action == ConferenceEvent.VAR_DELETE
                    ? com.yuntongxun.plugin.R.string.net_be_dismiss
                    : com.yuntongxun.plugin.R.string.net_be_disable);
            setMeetingTips(tips, -1);
            ConferenceService.getInstance().markMeetingDel();
            onMeetingRoomDel();
        } else if (action == ConferenceEvent.VAR_CONFERENCE_INIT) {
            mStartRender = true;
            addCaptureView(mCaptureView);
            if (ConferenceService.isInComing()) {
                switchCallState(CallMode.CALLING);
                updateMemberList();
            }
        } else if (action == ConferenceEvent.VAR_CAPTURE_START
                || action == ConferenceEvent.VAR_CAPTURE_STOP) {

            boolean isOpen = action == ConferenceEvent.VAR_CAPTURE_START;
            // The capture change counts as successful only when the error text contains 200: "200"
            // is a success, while an empty or null text is a failure.
            boolean success = !TextUtil.isEmpty(error) && error.contains("200");
            onCameraMute(success, isOpen);

            // The local member's frame and render flags follow the event type even when the
            // request failed; only onCameraMute uses success.
            NetMeetingMember user = ConferenceService.self();
            if (user != null) {
                user.markFrame(action == ConferenceEvent.VAR_CAPTURE_START);
                user.setRender(action == ConferenceEvent.VAR_CAPTURE_START);
            }

            mini_win.invalidateFrame();

        } else if (action == ConferenceEvent.VAR_EXIT
                || action == ConferenceEvent.VAR_REMOVE_MEMBER) {
            // Removes a grid row for each departed account that has one; accounts without a row
            // are skipped because the lookup returns -1.
            List<NetMeetingMember> list = ConferenceService.getActiveMembers();

            if (memberList.size() != 0) {
                for (ECAccountInfo info : member) {
                    int position = getLayoutPositionByInfo(info);
                    if (position >= 0) {
                        memberAdapter.remove(position);
                    }
                }
            }

            // When this user is the only active member left, the local video takes the whole root
            // area (type 0).
            if (list != null && list.size() == 1 && list.get(0).equals(ConferenceService.self())) {
                switchGlWindowToBig(0);
            }

        } else if (action == ConferenceEvent.VAR_SPEAK_OPT) {
            // Speech changes for the local user go to updateSelf; those of others only redraw
            // their grid cell, if it exists.
            NetMeetingMember user = ConferenceService.self();
            TeleSurfaceFrameLayout layout;
            for (ECAccountInfo info : member) {
                if (user != null && user.equals(info)) {
                    updateSelf(false);
                } else {
                    layout = getLayoutByInfo(info);
                    if (layout != null) {
                        layout.invalidateFrame();
                    }
                }
            }

        } else if (action == ConferenceEvent.VAR_VIDEO_OPEN_ACTION) {
            // Remote video opened or closed: each account's grid cell, which may be null, goes to
            // onHandleFrame to request or cancel its frames.
            for (ECAccountInfo info : member) {
                onHandleFrame(getLayoutByInfo(info), true, info);

            }

        } else if (action == ConferenceEvent.VAR_VIDEO_ClOSE_ACTION) {
            for (ECAccountInfo info : member) {
                onHandleFrame(getLayoutByInfo(info), false, info);
            }
        } else if (action == ConferenceEvent.VAR_SPEAKING_MEMBER) {
            if (self != null && !mScrolling && selfVisible && mMainEmployee != null && !mMainEmployee.equals(self)) {
            }
        } else if (action == ConferenceEvent.VAR_SET_ROLE) {
        } else if (action == ConferenceEvent.VAR_UPDATE_USER_INFO) {
            // Renames the matching frame when the service knows this account.
            NetMeetingMember tmp = ConferenceService.getMemberUser(self);
            if (tmp != null) {
                AbstractFrame tmpFrame = getVidyoFrame(self.getAccountId(), self.getDeviceType());
                if (tmpFrame instanceof TeleSurfaceFrameLayout) {
                    ((TeleSurfaceFrameLayout) tmpFrame).setNickName(tmp.getNickName());
                }
            }
        } else if (action == ConferenceEvent.VAR_MEDIA_JOIN) {
            if (self != null) {
                // A member whose media joined is added to the grid only if active and not already
                // listed, and mini_win goes back to its small size, since the screen is no longer
                // alone.
                NetMeetingMember tmp = ConferenceService.getActiveMemberUser(self.getAccountId(), self.getDeviceType());
                if (tmp != null) {
                    if (tmp.active() && !memberList.contains(tmp)) {
                        memberAdapter.addData(tmp);
                    }

                    switchGlWindowToBig(1);
                }
            }
        } else if (action == ConferenceEvent.VAR_CONF_REPORT) {
            // Scans the latest reports for the one matching the main member's video SSRC; the loop
            // stops at the first match.
            List<ConfReport> confReports = ConferenceService.getInstance().getReports();
            if (confReports != null && mMainEmployee != null) {
                for (ConfReport report : confReports) {
                    if (report.getSsrc().equals(mMainEmployee.getVideoSsrc())) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onConferenceNotify(String message) {
    }

    @Override
    public void onRemoteSourceChanged(boolean render, NetMeetingMember employee) {
        if (employee != null) {
            IVidyoFrame layout = getVidyoFrame(employee.getAccount(), employee.getDeviceType());
            if (layout != null) {
                layout.init();
                NetMeetingMember member = layout.getEmployee();
                if (member != null) {
                    member.setRender(render);
                }
                layout.invalidateFrame();
            }
        }
    }

    @Override
    public void obtainVideoFrameChange(boolean render, boolean closeCapture, NetMeetingMember member) {
        // Forwards the render and capture change to the member's frame, keyed by account; without
        // a frame only the log line remains.
        IVidyoFrame layout = getVidyoFrame(member.getAccount(), member.getDeviceType());
        LDLogger.d(TAG, "obtainVideoFrameChange URI " + member.getAccount() + " , SUCCESS_CODE " + closeCapture + " , render " + render);
        if (layout != null) {
            layout.obtainVideoFrameChange(render, closeCapture, member.getAccount());
        }

    }

    @Override
    public void onSelfVideoFrameEvent(String user, byte[] data, int width, int height, int size) {
        // Draws the local camera frame into the small window; the buffer length and the size
        // argument are passed on separately.
        mini_win.renderCapture(data, width, height, data.length, size);
        if (mini_win != null) {
        }
    }

    @Override
    public void onRemoteVideoFrameEvent(String uri, ECDeviceType deviceType, byte[] data, int width, int height, int rotateDegree) {
        // frames of the local user are not rendered in the member list
        if (BackwardSupportUtil.isNullOrNil(uri) || uri.equals(AppMgr.getUserId())) {
            return;
        }
        // Remote frames go to the grid adapter only while the grid is visible; frames arriving
        // while it is hidden are dropped, not queued.
        if (members_recycler != null && members_recycler.getVisibility() == View.VISIBLE) {
            memberAdapter.onRemoteVideoFrameEvent(uri, deviceType, data, width, height, rotateDegree);
        }
    }

    @Override
    public void onMeetingMsg(String s) {

    }

    @Override
    public void onUpdateAllMute(boolean b) {

    }

    @Override
    public void onUpdateConfLog(ConferenceLog log) {
        // Each log entry starts a fresh three-second timer through removeLog; the entry itself is
        // not stored here.
        removeLog();
    }

    private void removeLog() {
        // A new timer is created on every call without cancelling an older one.
        downTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.e(TAG, "downTimer millisUntilFinished");
            }

            @Override
            public void onFinish() {

            }
        };
        downTimer.start();
    }

    @Override
    public void onJoinMeeting(boolean success) {
        dismissDialog();
        if (success && YHSettingUtils.getConfReport())
            startStatistics();
        if (success) {
            // After a join, the member query triggers onUpdateMeetingMembers, and the small window
            // and self state are refreshed.
            ConferenceService.queryMeetingMember(null, null);
            mini_win.invalidateFrame();
            updateSelf(true);
        }
    }

    @Override
    public void onUpdateMeetingMembers(boolean success, List<ECConferenceMemberInfo> list, boolean unregister) {
        // The service's member list changes only on success, but the grid check runs either way,
        // so a failed query still re-evaluates the current active members.
        if (success)
            ConferenceService.updateMembers(list, unregister);
        handlerFragmentChange(unregister);

    }

    @Override
    public void handlerFragmentChange(boolean unregister) {
        // addMemberFragment receives the active count when there are several members, or when
        // unregister is set and at least one remains. For example, 3 active members give
        // addMemberFragment(3), while a single member without unregister does nothing.
        List<NetMeetingMember> tempList = ConferenceService.getActiveMembers();
        if (tempList != null && tempList.size() > 0) {
            int count = tempList.size();
            if (count > 1 || unregister) {
                if (count < 1) {
                    return;
                } else {
                    addMemberFragment(count);
                }
                return;
            }
        }
    }

    private void addMemberFragment(int count) {

    }

    @Override
    public void onDisPostingDialog() {
        dismissDialog();
    }

    @Override
    public void onShowPostingDialog(@StringRes int messageId, boolean isCanceable) {
        showPostingDialog(messageId, isCanceable);
    }

    @Override
    public void onUpdateHandFree(boolean isHandFree) {
    }

    @Override
    public void onExitCurrentRoom() {
    }

    private void startStatistics() {
        ECVoIPSetupManager manager = ECDevice.getECVoIPSetupManager();
        // Self-rescheduling loop: a countdown of 1 is started before the stats are read, and each
        // callback with 200 calls startStatistics again. The loop goes on until the callback
        // reports another code or the screen is destroyed. A JSON parse failure does not stop
        // the loop, because the next round is already scheduled.
        ConferenceHelper.startCountDownTime(1, new OnActionResultCallBack() {
            @Override
            public void onActionResult(int resultCode) {
                if (resultCode == 200 && !mDestroyed) {
                    startStatistics();
                }
            }
        });
        // Without a VoIP setup manager no report is read, but the next round is still scheduled
        // above.
        if (manager != null) {
            String data = manager.getStatsReports();
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Only the receiver statistics are read; a payload without that key leaves the
                // stored reports as they were.
                if (jsonObject.has("VideoReceiverStatistics")) {
                    JSONArray array = jsonObject.getJSONArray("VideoReceiverStatistics");
                    List<ConfReport> reports = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        ConfReport report = new ConfReport();
                        JSONObject jo = array.getJSONObject(i);
                        // Empty entries are skipped before any field is read.
                        if (TextUtil.isEmpty(jo.toString()) || "{}".equals(jo.toString())) {
                            continue;
                        }
                        if (jo.has("channelId")) {
                            report.setChanneId(jo.getInt("channelId"));
                        }
                        if (jo.has("codecName")) {
                            report.setCodecName(jo.getString("codecName"));
                        }
                        if (jo.has("transmitBitrate")) {
                            report.setTransmitBitraate(jo.getInt("transmitBitrate"));
                        }
                        if (jo.has("width")) {
                            report.setWidth(jo.getInt("width"));
                        }

                        if (jo.has("height")) {
                            report.setHeight(jo.getInt("height"));
                        }
                        if (jo.has("frameRate")) {
                            report.setFrameRate(jo.getInt("frameRate"));
                        }

                        if (jo.has("ssrc")) {
                            // An SSRC of 0 leaves the report's SSRC unset, so the check below
                            // drops it. A non-zero value has its six lowest bits cleared: 71
                            // (binary 1000111) becomes 64.
                            int value = jo.getInt("ssrc");
                            if (value != 0) {
                                for (int j = 0; j < 6; j++) {
                                    value = getBit(value, j);
                                }
                                report.setSsrc(value + "");
                            }
                        }

                        // A report is kept only with an SSRC, a non-zero width and a non-zero
                        // frame rate; height, codec and bitrate are optional.
                        if (TextUtil.isEmpty(report.getSsrc()) || report.getWidth() == 0 || report.getFrameRate() == 0) {
                            continue;
                        }
                        reports.add(report);

                    }
                    // The new list replaces the service's reports, and the same screen is notified
                    // through its own event dispatcher with an empty error text.
                    ConferenceService.getInstance().setReports(reports);
                    onConferenceEvent(ConferenceEvent.VAR_CONF_REPORT, "");


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears one bit and leaves the others: getBit(7, 1) gives 5.
     */
    private static int getBit(int n, int index) {
        int mask = ~(1 << index);
        return n & mask;
    }

    /**
     * Menu shown by the back key; its only entry, item 1, exits the meeting, and any other
     * selection just dismisses the dialog.
     */
    private void creteHolderQuitDialog() {
        RXContentMenuHelper mMenuHelper = new RXContentMenuHelper(getContext());
        mMenuHelper.setOnCreateActionMenuListener(
                new ActionMenu.OnCreateActionMenuListener() {

                    @Override
                    public void OnCreateActionMenu(ActionMenu menu) {
                        menu.add(1, "结束会议");
                    }
                });

        // 创建 Item 点击监听
        mMenuHelper.setOnActionMenuItemSelectedListener(
                new ActionMenu.OnActionMenuItemSelectedListener() {

                    @Override
                    public void OnActionMenuSelected(MenuItem menu, int position) {
                        LDLogger.e(TAG, " menu " + menu.getTitle() + " menu itemId" + menu.getItemId() + " position " + position);
                        switch (menu.getItemId()) {
                            case 1:
                                exitMeeting(true, false, false);
                                break;
                            default:
                                dismissDialog();
                                break;
                        }
                    }
                });
        mMenuHelper.show();
    }

    /**
     * Asks the service to leave; unless dis is set, the screen then closes two seconds later.
     * isHolder does not affect the result.
     */
    public void exitMeeting(boolean isHolder, boolean dis, boolean forceQuit) {
        ConferenceService.exitMeeting(forceQuit);
        if (!dis) {
            onMeetingFinishByRemote(true);
        }
    }

    /**
     * isControl true closes after a two-second delay through OnCallFinish; false closes at once. A
     * screen that is already finishing is left alone, so repeated end events don't schedule more
     * closes.
     */
    void onMeetingFinishByRemote(boolean isControl) {

        if (isFinishing()) {
            LDLogger.d(TAG, "activity isFinishing ");
            return;
        }
        if (isControl) {
            LogUtil.e(TAG, "onMeetingFinishByRemote time is " + System.currentTimeMillis());
            ECHandlerHelper.postDelayedRunnOnUI(OnCallFinish, 2000);
        } else {
            super.finish();
        }

    }

    @Override
    public void onBackPressed() {
        creteHolderQuitDialog();
    }


    @Override
    protected void onDestroy() {
        // Stops the orientation listener and any ringing or vibration. mDestroyed ends the
        // statistics loop at its next callback.
        super.onDestroy();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        SoundPoolUtils.stopAlarm();
        SoundPoolUtils.stopViberate();
        visibleState = 1;
        mDestroyed = true;

    }

    @Override
    protected void onStop() {
        super.onStop();
        visibleState = 1;
        if (ConfSettingsCompat.canDrawOverlays(this)
                && ConferenceService.getMeeting()
                && inviteRootView.getVisibility() == View.GONE) {
            ConferenceService.onMiniWindow();
            ConferenceService.isInMainActivity = false;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the visible conference screen for the service.
        visibleState = 0;
        ConferenceService.isInMainActivity = true;

    }

    @Override
    protected String[] getReceiverAction() {
        return new String[]{
                "com.yuntongxun.action.intent.conf_remind_before_notify",
                "com.yuntongxun.action.intent.conf_self_reserve_conf_notify",
                "com.yuntongxun.laidian.intent.CASIntent.ACTION_COMMON_DIAL_CALL",
        };
    }

    @Override
    protected void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        // Intents without an action are ignored after the base class has handled them.
        if (intent == null || TextUtils.isEmpty(intent.getAction()))
            return;
        if ("com.yuntongxun.action.intent.conf_remind_before_notify".equals(intent.getAction())) {
            //直播会议推送通知
            createRemindDialog();
        } else if ("com.yuntongxun.action.intent.conf_self_reserve_conf_notify".equals(intent.getAction())) {
            //预约会议到时通知
            ECConferenceInviteNotification info = intent.getParcelableExtra("ECConferenceNotification");
            createSelfReserConfNotify(info);
        } else if ("com.yuntongxun.laidian.intent.CASIntent.ACTION_COMMON_DIAL_CALL".equals(intent.getAction())) {
            // An incoming dial-call broadcast leaves the current conference; no result callback is
            // passed.
            ConferenceService.quitConference(ConferenceService.getInstance().mMeetingNo, null);
        }
    }

    private void createRemindDialog() {
        // Plain information dialog with a single confirm button; dismissing it has no other
        // effect.
        RXAlertDialog dialog = new RXAlertDialog.Builder(this).setMessage("您预约的直播三分钟以后即将开始，请提前安排好时间").setTitle("提示").setPositiveText(R.string.app_ok).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    public void createSelfReserConfNotify(final ECConferenceInviteNotification info) {
        // Offers to end the current meeting for a reserved one that is due. The creator dismisses
        // the meeting for everyone, any other user only quits it, and both paths go on to
        // reJoinConf with the result.
        String time = ConferenceHelper.dealTime(info.getStartTime());
        RXAlertDialog dialog = new RXAlertDialog.Builder(this).setMessage("您预约" + time + "的会议已到时,是否开启会议? 取消将默认结束预约会议,立即结束将关闭当前进行中会议,开启预约会议").setTitle("提示").setPositiveButton(R.string.now_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ConferenceService.isCreator()) {
                    ConferenceService.disMeeting(ConferenceService.getInstance().mMeetingNo, false, new OnActionResultCallBack() {
                        @Override
                        public void onActionResult(int resultCode) {
                            reJoinConf(resultCode, info);
                        }
                    });


                } else {
                    ConferenceService.quitConference(ConferenceService.getInstance().mMeetingNo, new OnActionResultCallBack() {
                        @Override
                        public void onActionResult(int resultCode) {
                            reJoinConf(resultCode, info);
                        }
                    });
                }
            }
        }).setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    /**
     * After a successful exit (200), opens the reserved conference three seconds later; any other
     * code only shows a failure toast and keeps the current screen.
     */
    private void reJoinConf(int resultCode, final ECConferenceInviteNotification info) {
        if (resultCode == 200) {
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    ConferenceService.goToConfMeetingPage(info.conferenceId, false, "", false, 2);
                }
            }, 3000);
        } else {
            ConfToasty.error("结束失败");
        }
    }

    /**
     * Shows a tip over the video. A delay of -1 keeps it until the screen closes; any other delay
     * hides it after that many milliseconds, unless the screen is finishing by then.
     */
    void setMeetingTips(final String tips, long delayMillis) {
        if (mCallHintView != null) {
            mCallHintView.setText(BackwardSupportUtil.nullAsNil(tips));
            mCallHintView.setVisibility(View.VISIBLE);
            // Removes the text shadow and uses the toast background so the tip stays readable over
            // video.
            mCallHintView.setShadowLayer(0f, 0f, 0f, 0);
            mCallHintView.setBackgroundResource(com.yuntongxun.plugin.R.drawable.voip_toast_bg);
            if (delayMillis != -1) {
                ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && mCallHintView != null) {
                            mCallHintView.setVisibility(View.GONE);
                        }
                    }
                }, delayMillis);
            }
        }
    }


    private void onMeetingRoomDel() {
        // Skipped when the screen is already closing, so a second deletion event does no cleanup
        // twice.
        if (isFinishing())
            return;
        dismissDialog();
        // The capture view and call timer are released before the delayed close, so no preview or
        // timer remains for the two-second wait.
        releaseMeetingResources();
        onMeetingFinishByRemote(true);
    }

    private void releaseMeetingResources() {
        delCaptureView();
        stopCallTimer();
    }

    /**
     * Removes the preview from the root and sets the field to null; rotation and later re-attach
     * calls then find no view.
     */
    private void delCaptureView() {
        if (mCaptureView != null) {
            mRootView.removeView(mCaptureView);
            mCaptureView = null;
            LDLogger.d(TAG, "CaptureView removed");
        }
    }

    /**
     * Reuses the current Timer or creates one, then ticks every second after a one-second delay.
     * Each tick formats the service's call duration on the UI thread via the root view and logs
     * it.
     */
    void startCallTimer() {
        if (mTimer == null) {
            mTimer = new Timer("Vidyo_video_talking_count");
        }
        LDLogger.d(TAG, "CallTimer start");
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mRootView != null) {
                    // Timer tasks run on a background thread, so the work is posted to the root
                    // view to run on the UI thread; ticks are skipped while the root is null.
                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            String time = formatTime(ConferenceService.getDuration());
                            LDLogger.d(TAG, "CallTimer " + time);
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    /**
     * Cancels the timer and sets the field to null, so a later startCallTimer builds a new one.
     */
    void stopCallTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * Seconds to a clock string, with hours only when there is at least one: 3725 gives "1:02:05",
     * 125 gives "2:05" and 0 gives "0:00".
     */
    static String formatTime(long time) {
        if (time >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", time / 3600, (time % 3600) / 60, time % 60);
        }
        return String.format(Locale.US, "%d:%02d", time / 60, time % 60);
    }

    /**
     * Does nothing without a root layout or a view. Otherwise the view is detached from any
     * current parent and the old preview removed, then the view is added at 1 by 1 pixel, so it
     * stays in the hierarchy while taking almost no screen space.
     */
    private void addCaptureView(ECCaptureTextureView view) {
        if (mRootView == null || view == null)
            return;
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mRootView.removeView(mCaptureView);
        mCaptureView = null;

        mCaptureView = view;
        mRootView.addView(mCaptureView, new RelativeLayout.LayoutParams(1, 1));
        mCaptureView.setVisibility(View.VISIBLE);
        LDLogger.d(TAG, "CaptureView added");
    }


    /**
     * 更新成员列表
     */
    private void updateMemberList() {
        // Rebuilds the grid from the service's active members, leaving out the local user, who is
        // shown in mini_win.
        if (memberList == null) {
            memberList = new ArrayList<>();
        } else {
            memberList.clear();

        }
        List<NetMeetingMember> memberList_tmp = ConferenceService.getActiveMembers();
        if (memberList_tmp != null) {
            NetMeetingMember self = ConferenceService.self();
            for (NetMeetingMember member : memberList_tmp) {
                if (!member.equals(self)) {
                    memberList.add(member);
                }
            }
        }
        // The adapter gets the rebuilt list, mini_win returns to small size, and frame requests
        // wait one second so that the grid cells exist before requestAllFrame looks them up.
        memberAdapter.setNewData(memberList);
        switchGlWindowToBig(1);
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                requestAllFrame();
            }
        }, 1000);

    }


    /**
     * 对所有成员发起请求
     */
    private void requestAllFrame() {
        // Visits every adapter position; positions without a bound view are skipped. Members that
        // can render request a frame, and each view found is redrawn.
        TeleSurfaceFrameLayout tmp;
        if (memberAdapter != null) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                tmp = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                if (tmp != null && tmp.getEmployee() != null) {
                    if (tmp.getEmployee().canRender()) {
                        tmp.requestFrame(false);
                    }
                }
                if (tmp != null) {
                    tmp.invalidateFrame();
                }
            }
        }
    }

    /**
     * 切换画面到大窗口
     *
     * @param type 1=还原正常， 0=全屏
     */
    private void switchGlWindowToBig(int type) {
        // type 0 gives mini_win the root's current width and height; any other value sets 180 by
        // 280 dp. Nothing happens while mini_win is null.
        if (mini_win != null) {
            ViewGroup.LayoutParams layoutParams = mini_win.getLayoutParams();
            if (type == 0) {
                layoutParams.width = mRootView.getWidth();
                layoutParams.height = mRootView.getHeight();
            } else {
                int height = DensityUtil.dip2px(280);
                int width = DensityUtil.dip2px(180);
                layoutParams.width = width;
                layoutParams.height = height;
            }
            mini_win.setLayoutParams(layoutParams);
        }

    }

    /**
     * Always closes the dialog. On success, the local frame's render flag is set to match the
     * requested preview state, then the frame is redrawn.
     */
    public void onCameraMute(boolean success, boolean isStartPreview) {
        dismissDialog();
        if (success) {

            NetMeetingMember user = ConferenceService.self();
            if (user == null) {
                return;
            }
            IVidyoFrame layout = getVidyoFrame(user.getAccount(), user.getDeviceType());
            if (layout != null) {
                NetMeetingMember member = layout.getEmployee();
                if (member != null) {
                    if (member.canRender() != isStartPreview) {
                        member.setRender(isStartPreview);
                    }
                }
                layout.invalidateFrame();
            }
            LDLogger.d(TAG, "onMuteCamera " + mOpenCamera);
        }
        // Recorded for both outcomes, so it reflects the request rather than the confirmed camera
        // state.
        mOpenCamera = isStartPreview;
    }

    private AbstractFrame getVidyoFrame(String account, ECDeviceType deviceType) {
        return null;
    }

    /**
     * Returns -1 when the adapter or info is null or no row matches.
     */
    private int getLayoutPositionByInfo(ECAccountInfo info) {
        // Uses the member's equals against the account info and returns the first matching
        // position.
        NetMeetingMember member;

        if (memberAdapter != null && info != null) {

            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                member = memberAdapter.getData().get(i);
                if (member != null && member.equals(info)) {
                    return i;
                }
            }

        }
        return -1;
    }

    private void updateSelf(boolean isExit) {
    }

    /**
     * Finds the first row whose member equals the info and returns its cell view. That view is
     * null when the row is not bound, and null is also returned when nothing matches.
     */
    private TeleSurfaceFrameLayout getLayoutByInfo(ECAccountInfo info) {
        NetMeetingMember member;
        TeleSurfaceFrameLayout layout = null;

        if (memberAdapter != null && info != null) {

            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                member = memberAdapter.getData().get(i);
                if (member != null && member.equals(info)) {
                    layout = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                    return layout;
                }
            }

        }
        return layout;
    }

    /**
     * Only for remote accounts while selfVisible is set: the local user's own events and a null
     * account are ignored, and a missing cell is only logged.
     */
    private void onHandleFrame(TeleSurfaceFrameLayout tab, boolean render, ECAccountInfo self) {
        LDLogger.d(TAG, "onHandleFrame render " + render + " , who " + self);
        if (selfVisible) {
            NetMeetingMember member = ConferenceService.self();
            if (self != null && (member == null || !member.equals(self))) {
                if (tab == null) {
                    LDLogger.e(TAG, "onHandleFrame fail frame nil");
                } else {
                    tab.invalidateFrame();
                    if (render) {

                        // Opening requests a frame only when the cell has a member whose frame is
                        // not yet active, so repeated open events don't request twice.
                        if (tab.getEmployee() == null || tab.getEmployee().isFrameActivated()) {
                            LDLogger.e(TAG, "onHandleFrame fail frame isRender " + tab.isRender() +
                                    " , or isFrameActivate" + tab.isFrameActivate());
                        } else {
                            tab.requestFrame();
                        }
                    } else {
                        // Closing clears the member's render flag, redraws and then cancels the
                        // frame request.
                        if (tab.getEmployee() != null) {
                            tab.getEmployee().setRender(false);
                        }
                        tab.invalidateFrame();
                        tab.cancelFrame();
                    }
                }
            }
        }
    }
}
