/*
 * Runs the screen for a live conference call. On start it reads the intent extras and registers
 * with the ConferenceService singleton. It then builds a swipeable pager of conference fragments,
 * an incoming-invite cover and a short-lived event log. The activity takes the IConferenceView
 * callbacks and passes them on to the pager's fragments: some go to every page, some only to the
 * main page, and video frames only to the visible page. Meeting state is shared through
 * ConferenceService, including the meeting number, creator, active members and reports.
 * visibleState and mScrolling decide when video frames are delivered. Leaving happens through the
 * back menu, remote finish, a broadcast or the floating window on stop.
 */
package com.dalrivia.phonelive.plugin_conference.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalrivia.phonelive.plugin_conference.view.adapter.ConfRunViewpagerAdapter;
import com.dalrivia.phonelive.plugin_conference.view.adapter.ConferenceLogAdapter;
import com.dalrivia.phonelive.plugin_conference.view.fragment.AbstractConferenceFragment;
import com.dalrivia.phonelive.plugin_conference.view.fragment.ConfMembersFragment;
import com.dalrivia.phonelive.plugin_conference.view.fragment.ConferenceRunningFragment;
import com.dalrivia.phonelive.plugin_conference.view.indicator.CircleIndicator;
import com.dalrivia.phonelive.plugin_conference.view.port.IConferenceView;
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
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.common.common.view.CCPCustomViewPager;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.PermissionActivity;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运行会议Activity
 * @see {@link com.dalrivia.phonelive.plugin_conference.view.fragment.ConferenceRunningFragment}
 */

public class ConfRunningActivity extends AbsRongXinActivity implements IConferenceView, View.OnClickListener, OnVideoFullScreenListener {
    /**
     * Log tag used by every log call in the activity.
     */
    private String TAG = ConfRunningActivity.class.getSimpleName();
    public final int loadViewTime = 200;
    /**
     * Debounce timer for orientation changes. handScreenOrientation cancels it and replaces it on
     * each new snapped angle.
     */
    private CountDownTimer timer;
    /**
     * Stays -1 until a page is chosen, so the first ctrlViewTab(0) differs from it and really
     * moves the pager. The page listener updates it on every selection.
     */
    public int mCurrentItemPosition = -1;
    /**
     * Intent extra keys. CONF_NAME is passed to ConferenceService.onUICreate, and IS_UP_INVITE
     * defaults to true and IS_CONF_CREATE to false when absent.
     */
    public static final String CONF_NAME = "confrunningactivity_conf_name";
    public static final String IS_CONF_CREATE = "confrunning_is_conf_create";
    public static final String IS_UP_INVITE = "confrunning_is_up_invite";
    public static final String CONF_JOIN_NAME = "confrunningactivity_join_name";
    //是否是最小化悬浮窗打开的
    public static final String CONF_IS_MIN_WIN = "confrunningactivity_is_min_win";
    /**
     * True when the screen is reopened from the floating window. It skips the invite cover and
     * replays the create and join callbacks after 200 ms.
     */
    private boolean isMinWin;
    private String joinName;
    /**
     * Index of the main conference page; getTabView builds ConferenceRunningFragment only for this
     * index and ConfMembersFragment for every other one.
     */
    public static final int TAB_MAIN_CONF = 0;

    private CCPCustomViewPager viewPager;
    private CircleIndicator pageIndicatorView;
    /**
     * Fragments created by getTabView, keyed by tab index, so each index is instantiated at most
     * once and reused afterwards.
     */
    private final SparseArray<AbstractConferenceFragment> mTabViewCache = new SparseArray<>();

    private ECCaptureTextureView mCaptureView;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Last snapped device angle (0, 90, 180 or 270). It starts at 0, so an initial reading near 0
     * degrees does not trigger a rotation.
     */
    private int mOrientation;

    /**
     * Set while a swipe has a non-zero offset and cleared when the pager goes idle. Self and
     * remote video frames are dropped while it is true.
     */
    public boolean mScrolling;
    /**
     * 0 after onResume and 1 after onStop or onDestroy. Video frames reach a fragment only while
     * it is 0.
     */
    public int visibleState;

    /**
     * Members per page. It feeds the offscreen limit (4 + 1 = 5 pages kept alive), the page
     * arithmetic on media join and the page step in onRemoveFragment.
     */
    public final int pageItemMax = 4;
    private ConfRunViewpagerAdapter viewpagerAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String confName = getIntent().getStringExtra(CONF_NAME);
        joinName = getIntent().getStringExtra(CONF_JOIN_NAME);
        isMinWin = getIntent().getBooleanExtra(CONF_IS_MIN_WIN, false);
        // A reopen from the floating window needs a meeting number in the service. Without one the
        // meeting is marked deleted and the activity finishes before any layout is set, so nothing
        // in the else branch runs.
        if (isMinWin && TextUtil.isEmpty(ConferenceService.getInstance().mMeetingNo)) {
            ConfToasty.error("会议有误");
            ConferenceService.getInstance().markMeetingDel();
            finish();
        } else {
            int screenWidth = DemoUtils.getScreenWidth(this);
            // Stores the screen width clamped to at least 250 px: a 200 px width is stored as 250,
            // while 1080 is kept as is.
            ConferenceService.getInstance().screenWidth = screenWidth > 250 ? screenWidth : 250;
            ConferenceService.onUICreate(this, confName, isMinWin);
            // Lets the call screen wake the device, show above the lock screen and keep the
            // display on for the whole meeting.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Hardware volume keys adjust the voice-call stream instead of the media stream while
            // this screen is in front.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            setContentView(R.layout.activity_conf_running);
            initView();
            // Passes the current capture view to each child fragment the adapter already reports;
            // the fragments receive null if nothing has set it yet.
            setCaptureView(mCaptureView);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //通过监听手机方向来改变绘制方向
            mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL){
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        return;  //手机平放时，检测不到有效的角度
                    }
                    //只检测是否有四个角度的改变
                    if (orientation > 350 || orientation < 10) { //0度
                        if(mOrientation != 0){
                            mOrientation = 0;
                            handScreenOrientation();

                        }
                    }else if (orientation > 80 && orientation < 100) { //90度
                        if(mOrientation != 90){
                            mOrientation = 90;
                            handScreenOrientation();
                        }
                    }else if (orientation > 170 && orientation < 190) { //180度
                        if(mOrientation != 180){
                            mOrientation = 180;
                            handScreenOrientation();
                        }
                    }else if (orientation > 260 && orientation < 280) { //270度
                        if(mOrientation != 270){
                            mOrientation = 270;
                            handScreenOrientation();
                        }
                    }
                }
            };
            // Sensor updates run only when the rotation setting is on and the device can report
            // orientation; otherwise the listener stays off and the capture rotation is never
            // changed here.
            if(YHSettingUtils.getAngleRotation() && mOrientationEventListener.canDetectOrientation()){
                mOrientationEventListener.enable();
            }else{
                mOrientationEventListener.disable();
            }
        }
    }

    /**
     * Waits 500 ms before applying a rotation, cancelling any pending one first, so quick turns
     * apply only the last snapped angle.
     */
    private void handScreenOrientation(){
        if(timer!=null){
            timer.cancel();
        }
        timer=new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                LogUtil.e(TAG,"handScreenOrientation is finish");
                if(mCaptureView!=null){
                    // Maps the device angle to a capture rotation of (270 - angle) mod 360: 0
                    // gives ROTATE_270, 90 gives ROTATE_180, 180 gives ROTATE_90 and 270 gives
                    // ROTATE_0. Nothing happens if no capture view is set.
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
                        default:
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
        // Replaces what getIntent returns. The extras read in onCreate and initView are not read
        // again here.
        setIntent(intent);
    }

    /**
     * Shows the name of the member currently detected as speaking; it is written by
     * setSpeakingInfo and shown or hidden by setSpeakMemberVisible.
     */
    private TextView speaking_member;

    /**
     * True while an incoming invite waits for an answer. The 60-unit timeout hangs up only if it
     * is still true, and reject, accept, CALL_OUT/CALLING and VAR_DELETE clear it.
     */
    private boolean isHandUp;
    /**
     * Three-second timer that removes the oldest log entry; removeLog reassigns it each time it
     * starts a new round.
     */
    private CountDownTimer downTimer;
    private RecyclerView logRecyclerView;
    private ConferenceLogAdapter logAdapter;

    /**
     * Order matters here. initInviteLayout must run before switchCallState because it sets
     * inviteRootView and confStartTimeTv, and initConfLogView sets logRecyclerView, which the page
     * listener later uses.
     */
    private void initView() {
        SystemBarHelper.immersiveStatusBar(this, 0);
        initConfViewPager();
        initInviteLayout();
        initConfLogView();
        boolean isUpInvite = getIntent().getBooleanExtra(IS_UP_INVITE, true);
        boolean isCreate = getIntent().getBooleanExtra(IS_CONF_CREATE, false);
        // Chooses the start state. Reopened, not an invite, or self-created gives CALL_OUT with
        // the cover hidden; otherwise IN_CALL. For example, no extras (isUpInvite true, isCreate
        // false) and not minimized gives IN_CALL with the invite cover shown.
        switchCallState((isMinWin || !isUpInvite || isCreate) ? CallMode.CALL_OUT : CallMode.IN_CALL);
        // Neither an invite nor a new conference means the user is joining by number, so the join
        // starts at once with no result callback.
        if (!isUpInvite && !isCreate) {
            ConferenceService.joinConference(ConferenceService.getInstance().mMeetingNo, joinName, null);
        }
        if (isMinWin) {
            // After a 200 ms delay the successful create and join callbacks are replayed. The
            // fragments then set up their in-meeting views, and "会议开始" is added to the log.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    onCreateConference(true);
                    onJoinMeeting(true);
                }
            }, 200);
        }
    }

    private void initConfViewPager() {
        viewPager = (CCPCustomViewPager) findViewById(R.id.conf_running_viewpager);
        // Keeps the current page plus five neighbours alive (pageItemMax + 1), so fragments
        // returned by the adapter stay attached while the user swipes.
        viewPager.setOffscreenPageLimit(pageItemMax + 1);
        viewpagerAdapter = new ConfRunViewpagerAdapter(this, 1);
        if (isMinWin) {
        }
        viewPager.setAdapter(viewpagerAdapter);
        pageIndicatorView = (CircleIndicator) findViewById(R.id.indicator);
        pageIndicatorView.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
                LogUtil.e(TAG, "onPageScrolled  position is " + position + " positionOffset is " + positionOffset + " positionOffsetPixels is " + positionOffsetPixels);
                // Only movement with a non-zero offset counts as scrolling; the flag is cleared in
                // onPageScrollStateChanged when the state becomes idle.
                if (positionOffset != 0) {
                    mScrolling = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e(TAG, "onPageSelected  position is " + position);
                mCurrentItemPosition = position;
                // Loops over the cached tab indices. Index 0 hides the log list and each higher
                // index shows it and tells that fragment whether it is the selected one. The final
                // visibility is whatever the last index set: with one cached tab the log is
                // hidden, with more it is visible.
                for (int i = 0; i < mTabViewCache.size(); i++) {
                    if (i == 0) {
                        logRecyclerView.setVisibility(View.INVISIBLE);
                    } else {
                        logRecyclerView.setVisibility(View.VISIBLE);
                        AbstractConferenceFragment childFragment = getChildFragment(i);
                        if (childFragment != null) {
                            childFragment.onFragmentVisibility(position == i);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.e(TAG, "onPageScrollStateChanged state is " + state);
                // When the swipe settles, video delivery resumes and every existing fragment is
                // told that sliding stopped.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mScrolling = false;
                    for (int i = 0; i < mTabViewCache.size(); i++) {
                        AbstractConferenceFragment childFragment = getChildFragment(i);
                        if (childFragment != null) {
                            childFragment.onFragmentStopSlide();
                        }
                    }
                }
            }
        });
        // Because mCurrentItemPosition is still -1, this sets the pager to the main page without
        // animation.
        ctrlViewTab(TAB_MAIN_CONF);
    }

    private void initConfLogView() {
        logRecyclerView = (RecyclerView) findViewById(R.id.conference_log);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        logRecyclerView.setLayoutManager(layoutManager);
        // The log starts empty; entries arrive only through onUpdateConfLog and are removed one at
        // a time by removeLog.
        List<ConferenceLog> confLogList = new ArrayList<>();

        logAdapter = new ConferenceLogAdapter(confLogList, this);
        logRecyclerView.setAdapter(logAdapter);

        speaking_member = (TextView) findViewById(R.id.yh_running_speak_member);

    }

    private TextView confStartTimeTv;
    private TextView rejectBtn;
    private TextView joinVideoBtn;
    private TextView joinVoiceBtn;
    private LinearLayout inviteRootView;

    /**
     * Fills the incoming-invite cover with the conference title and host. The voice-accept button
     * is hidden and the video button is labelled as the single answer button. Its reject and
     * accept listeners are set here, separately from onClick.
     */
    private void initInviteLayout() {
        inviteRootView = (LinearLayout) findViewById(R.id.video_callee_cover_layout);
        View callInfoLayout = findViewById(R.id.call_info_layout);
        ImageView avatarView = (ImageView) findViewById(R.id.conf_caller_avatar);
        TextView statusView = (TextView) findViewById(R.id.conf_caller_status);

        View meetingInfoLayout = (View) findViewById(R.id.meeting_info_layout);
        confStartTimeTv = (TextView) findViewById(R.id.conf_start_time_tv);
        TextView confTitleTv = (TextView) findViewById(R.id.conf_title_tv);
        TextView confHostTv = (TextView) findViewById(com.yuntongxun.plugin.R.id.conf_host_tv);
        rejectBtn = (TextView) findViewById(R.id.yh_reject_video_invite);
        joinVideoBtn = (TextView) findViewById(R.id.yh_accept_video_invite);
        joinVoiceBtn = (TextView) findViewById(R.id.yh_accept_voice_invite);

        // finish() only schedules the close, so the lines below still run and fill the cover even
        // when the creator is missing.
        if (ConferenceService.getCreator() == null) {
            ConfToasty.error("会议不存在");
            finish();
        }

        String holdName = ConferenceService.getInstance().creatorName;
        callInfoLayout.setVisibility(View.GONE);
        meetingInfoLayout.setVisibility(View.VISIBLE);
        joinVoiceBtn.setVisibility(View.GONE);
        joinVideoBtn.setText("接听");
        confHostTv.setText("主持人: " + holdName);
        confTitleTv.setText(ConferenceService.getInstance().confName);
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolUtils.unringerModeListening(YHCApplicationContext.getContext(), MyBroadcastReceiver.getInstance());
                // All three buttons are disabled while the reject request is in flight. They are
                // enabled again only on a non-200 result, but the activity finishes either way.
                rejectBtn.setEnabled(false);
                joinVideoBtn.setEnabled(false);
                joinVoiceBtn.setEnabled(false);
                isHandUp = false;
                ConferenceService.rejectMeeting(ConferenceService.getInstance().mMeetingNo, ConferenceService.getInstance().getmCallId(),
                        new ECConferenceManager.OnRejectInvitationListener() {
                            @Override
                            public void onRejectResult(ECError ecError) {
                                // Error code 200 means the rejection succeeded and a toast
                                // confirms it. On any result the meeting is marked deleted and the
                                // screen closes.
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
                // Answering needs the camera and microphone permissions. Without them the request
                // is made with code 19 and nothing else changes.
                if (EasyPermissionsEx.hasPermissions(ConfRunningActivity.this, PermissionActivity.needPermissionsCameraExternal)) {
                    rejectBtn.setEnabled(false);
                    joinVideoBtn.setEnabled(false);
                    joinVoiceBtn.setEnabled(false);
                    SoundPoolUtils.unringerModeListening(YHCApplicationContext.getContext(), MyBroadcastReceiver.getInstance());
                    isHandUp = false;
                    ConferenceService.joinConference(ConferenceService.getInstance().mMeetingNo, joinName, new OnActionResultCallBack() {
                        @Override
                        public void onActionResult(int resultCode) {
                            // A non-200 join result re-enables the buttons so the user can try
                            // again or reject; success leaves them disabled.
                            if (resultCode != 200) {
                                joinVideoBtn.setEnabled(true);
                                joinVoiceBtn.setEnabled(true);
                                rejectBtn.setEnabled(true);
                            }
                        }
                    });
                } else {
                    EasyPermissionsEx.requestPermissions(ConfRunningActivity.this, "需要访问相机、麦克风的权限", 19, PermissionActivity.needPermissionsCameraExternal);
                }
            }
        });
    }


    /**
     * Sets the invite cover for the call state. Outgoing and connected states hide it and clear
     * isHandUp. Incoming shows it with the current time and starts a 60-unit countdown for auto
     * hang-up.
     */
    public void switchCallState(CallMode type) {
        switch (type) {
            case CALL_OUT:
                isHandUp = false;
                inviteRootView.setVisibility(View.GONE);
                break;
            case CALLING:
                isHandUp = false;
                inviteRootView.setVisibility(View.GONE);
                break;
            case IN_CALL:
                isHandUp = true;
                // On countdown completion the invite is dropped only if still unanswered: ringing
                // and vibration stop, the meeting is marked deleted and the screen closes.
                ConferenceHelper.startCountDownTime(60, new OnActionResultCallBack() {
                    @Override
                    public void onActionResult(int resultCode) {
                        //超时挂断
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
        }
    }

    @Override
    public void onFullScreen(boolean fullScreen) {
        pageIndicatorView.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Shared click handler keyed by view id. Only the reject id does any work here: it stops
        // ringing and vibration, rejects, then clears the incoming flag and marks the meeting
        // deleted without finishing the activity.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.yh_reject_video_invite:
                SoundPoolUtils.stopAlarm();
                SoundPoolUtils.stopViberate();
                ConferenceService.rejectMeeting(ConferenceService.getInstance().mMeetingNo, ConferenceService.getInstance().mMeetingNo, new ECConferenceManager.OnRejectInvitationListener() {
                    @Override
                    public void onRejectResult(ECError ecError) {
                        // Only error code 200 shows the rejected toast; the incoming flag and
                        // meeting state are reset whatever the result.
                        if (ecError.errorCode == 200) {
                            ConfToasty.success("已拒绝");
                        }
                        ConferenceService.getInstance().setInComing(false);
                        ConferenceService.getInstance().markMeetingDel();
                    }
                });
                break;
            case R.id.yh_accept_video_invite:
                break;
            case R.id.yh_accept_voice_invite:
                break;

        }
    }

    /**
     * Moves to a page only if the index is in range. With 3 pages, index 3 is ignored; with no
     * adapter, only negative indices are refused. It skips the move when the index equals the
     * current position.
     */
    public void ctrlViewTab(int index) {
        LogUtil.d(TAG, "change tab to " + index + ", cur tab " + mCurrentItemPosition + ", has init tab " + ", tab cache size " + mTabViewCache.size());
        if (index >= 0 && (viewpagerAdapter == null || index <= viewpagerAdapter.getCount() - 1)) {

            if (mCurrentItemPosition != index) {
                mCurrentItemPosition = index;
                if (viewPager != null) {
                    viewPager.setCurrentItem(mCurrentItemPosition, false);
                }
            }

        }

    }

    /**
     * Returns the cached fragment for a tab, or creates one lazily. Index 0 gets
     * ConferenceRunningFragment and any other index gets ConfMembersFragment. Each new fragment
     * receives its index as tag and this activity as its UI interface. Negative indices return
     * null.
     */
    public final AbstractConferenceFragment getTabView(int tabIndex) {
        LogUtil.d(TAG, "get tab index " + tabIndex);

        if (tabIndex >= 0) {
            AbstractConferenceFragment mFragment = null;
            if (mTabViewCache.indexOfKey(tabIndex) >= 0) {
                mFragment = mTabViewCache.get(tabIndex);
            } else {
                switch (tabIndex) {
                    case TAB_MAIN_CONF:
                        mFragment = (AbstractConferenceFragment) Fragment.instantiate(this, ConferenceRunningFragment.class.getName(), null);
                        break;
                    default:
                        mFragment = (AbstractConferenceFragment) Fragment.instantiate(this, ConfMembersFragment.class.getName(), null);
                }

                if (mFragment != null) {
                    mFragment.setSelfTag(tabIndex);
                    mFragment.setmUiInterface(this);
                }
                mTabViewCache.put(tabIndex, mFragment);
            }

            return mFragment;

        } else {
            return null;
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setCaptureView(ECCaptureTextureView captureView) {
        this.mCaptureView = captureView;
        if (viewpagerAdapter != null) {
            for (int i = 0; i < viewpagerAdapter.getCount(); i++) {
                if (getChildFragment(i) != null) {
                    getChildFragment(i).setCaptureView(captureView);
                }
            }
        }
    }


    @Override
    public void onPrepareCreate() {
        showPostingDialog(getString(R.string.loading_press), false);
    }


    /**
     * 创建会议回调
     *
     * @param success true 创建会议成功
     */
    @Override
    public void onCreateConference(boolean success) {
        if (getChildFragment(0) != null) {
            getChildFragment(0).onCreateConference(success);
        }
        if (success) {
            onUpdateConfLog(new ConferenceLog("会议开始"));
        }
    }

    @Override
    public void onConferenceEvent(int event, ECAccountInfo... who) {
        onConferenceEvent(event, "", who);

    }

    @Override
    public void onConferenceEvent(int event, String eventInfo, ECAccountInfo... who) {
        if (event == ConferenceEvent.VAR_DELETE) {
            if (inviteRootView != null && inviteRootView.getVisibility() == View.VISIBLE) {
                isHandUp = false;
            }
        } else if (event == ConferenceEvent.VAR_MEDIA_JOIN) {
            int size = ConferenceService.getActiveMembers().size();
            // A new page is needed each time the member count passes a multiple of pageItemMax.
            // With 5 members quo = 1 and remain = 0, so addMemberFragment(5) runs; with 6, remain
            // = 1 and nothing happens. With 1 to 4 members quo is 0.
            int quo = (size - 1) / pageItemMax;
            int remain = (size - 1) % pageItemMax;

            if (quo >= 1 && remain == 0) {
                addMemberFragment(size);
            }
        } else if (event == ConferenceEvent.VAR_START_SHARE_PC || event == ConferenceEvent.VAR_STOP_SHARE_PC) {
            if (viewpagerAdapter != null) {
                if (getChildFragment(TAB_MAIN_CONF) != null) {
                    getChildFragment(TAB_MAIN_CONF).onConferenceEvent(event, eventInfo, who);
                }
            }
            return;
        }
        // Broadcast to each page index up to the adapter count; missing fragments are skipped.
        if (viewpagerAdapter != null) {
            for (int i = 0; i < viewpagerAdapter.getCount(); i++) {
                if (getChildFragment(i) != null) {
                    getChildFragment(i).onConferenceEvent(event, eventInfo, who);
                }
            }
        }
        if (event == ConferenceEvent.VAR_VIDEO_PERMISSION) {
            ConfToasty.error("请检查摄像头是否打开", 3000);
        }

        // After an exit or a removal, member pages refresh their lists, but only when the
        // adapter's tab value is above 3.
        if (event == ConferenceEvent.VAR_EXIT || event == ConferenceEvent.VAR_REMOVE_MEMBER) {
            if (viewpagerAdapter != null && viewpagerAdapter.getTab() > 3) {
                for (int i = 0; i < viewpagerAdapter.getCount(); i++) {
                    AbstractConferenceFragment childFragment = getChildFragment(i);
                    if (childFragment != null && (childFragment instanceof ConfMembersFragment)) {
                        ((ConfMembersFragment) childFragment).updateMember();
                    }
                }
            }
        }
    }


    @Override
    public void onConferenceNotify(String json) {

    }

    /**
     * 远端视频源变化
     *
     * @param inCall 打开关闭
     * @param member 成员
     */
    @Override
    public void onRemoteSourceChanged(boolean inCall, NetMeetingMember member) {
        if (viewpagerAdapter != null) {
            for (int i = 0; i < viewpagerAdapter.getCount(); i++) {
                if (getChildFragment(i) != null) {
                    getChildFragment(i).onRemoteSourceChanged(inCall, member);
                }
            }
        }
    }

    /**
     * 视频画面变化，分发给各页面
     *
     * @param member 成员
     */
    @Override
    public void obtainVideoFrameChange(boolean isUp, boolean video, NetMeetingMember member) {
        if (viewpagerAdapter != null) {
            for (int i = 0; i < viewpagerAdapter.getCount(); i++) {
                if (getChildFragment(i) != null) {
                    getChildFragment(i).obtainVideoFrameChange(isUp, video, member);
                }
            }
        }
    }


    @Override
    public void onSelfVideoFrameEvent(String json, byte[] data, int width, int height, int resType) {
        if (visibleState == 0 && !mScrolling) {
            AbstractConferenceFragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.onSelfVideoFrameEvent(json, data, width, height, resType);
            }
        }
    }

    @Override
    public void onRemoteVideoFrameEvent(String account, ECDeviceType deviceType, byte[] data, int width, int height, int resType) {
        if (visibleState == 0 && !mScrolling) {
            AbstractConferenceFragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.onRemoteVideoFrameEvent(account, deviceType, data, width, height, resType);
            }
        }

    }

    /**
     * Returns the adapter's item at a position, or null (with a log line) when there is no adapter
     * or the position is not below the adapter count.
     */
    public AbstractConferenceFragment getChildFragment(int position) {
        AbstractConferenceFragment abstractConferenceFragment = null;
        if (viewpagerAdapter == null) {
            LogUtil.e(TAG, "getChildFragment viewpagerAdapter is null");
        } else if (position >= viewpagerAdapter.getCount()) {
            LogUtil.e(TAG, "getChildFragment position ==" + position + " is over viewPagerAdapter's count");
        } else {
            abstractConferenceFragment = (AbstractConferenceFragment) viewpagerAdapter.getItem(position);

        }
        return abstractConferenceFragment;
    }

    /**
     * Returns the adapter item for the pager's current page, or null with a log line if either the
     * adapter or the pager is missing.
     */
    public AbstractConferenceFragment getCurrentFragment() {
        AbstractConferenceFragment abstractConferenceFragment = null;
        if (viewpagerAdapter == null) {
            LogUtil.e(TAG, "getChildFragment viewpagerAdapter is null");
        } else if (viewPager == null) {
            LogUtil.e(TAG, "viewPager is null ");
        } else {
            abstractConferenceFragment = (AbstractConferenceFragment) viewpagerAdapter.getItem(viewPager.getCurrentItem());
        }
        return abstractConferenceFragment;
    }

    @Override
    public void onMeetingMsg(String msg) {

    }

    @Override
    public void onUpdateAllMute(boolean isAllMute) {
    }

    @Override
    public void onUpdateConfLog(ConferenceLog conferenceLog) {
        logAdapter.addData(conferenceLog);
        logRecyclerView.scrollToPosition(logAdapter.getData().size() - 1);
        logAdapter.notifyDataSetChanged();
        removeLog();
    }

    /**
     * Every three seconds removes the oldest log entry and restarts while any remain. A single
     * chain clears three entries in about nine seconds.
     */
    private void removeLog() {
        downTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.e(TAG, "downTimer millisUntilFinished");
            }

            @Override
            public void onFinish() {

                if (logAdapter.getData().size() > 0) {
                    LogUtil.e(TAG, "logAdapter remove");
                    logAdapter.remove(0);
                    downTimer.cancel();
                    if (logAdapter.getData().size() > 0) {
                        removeLog();
                    }
                }
            }
        };

        downTimer.start();
    }

    @Override
    public void onJoinMeeting(boolean success) {
        dismissDialog();

        if (getChildFragment(TAB_MAIN_CONF) != null) {
            getChildFragment(TAB_MAIN_CONF).onJoinMeeting(success);
        }
        if (getChildFragment(1) != null) {
            getChildFragment(1).onJoinMeeting(success);
        }

        if (success && YHSettingUtils.getConfReport()) {
            startStatistics();
        }
    }

    @Override
    public void onUpdateMeetingMembers(boolean success, List<ECConferenceMemberInfo>
            members, boolean refreshMember) {
        if (success) {
            ConferenceService.updateMembers(members, refreshMember);
        }
        handlerFragmentChange(refreshMember);
    }

    @Override
    public void handlerFragmentChange(boolean refreshMember) {
        List<NetMeetingMember> allMember = ConferenceService.getActiveMembers();
        if (allMember != null && allMember.size() > 0) {
            int size = allMember.size();
            if ((size > 1 || refreshMember) && size >= 1) {
                addMemberFragment(size);
            }
        }

    }

    private void addMemberFragment(int size) {
    }

    @Override
    public void onDisPostingDialog() {
        dismissDialog();
    }

    @Override
    public void onShowPostingDialog(@StringRes int message, boolean cancel) {
        showPostingDialog(message, cancel);
    }

    @Override
    public void onUpdateHandFree(boolean isUpdate) {
        AbstractConferenceFragment childFragment = getChildFragment(0);
        if (childFragment != null){
            childFragment.onUpdateHandFree(isUpdate);
        }

    }

    @Override
    public void onExitCurrentRoom() {
        AbstractConferenceFragment childFragment = getChildFragment(0);
        if (childFragment != null) {
            childFragment.onExitCurrentFragment();
        }
    }

    /**
     * 网络会议语音自动监测显示名字
     *
     * @param name
     */
    public void setSpeakingInfo(String name, String account) {

        if (speaking_member != null) {
            speaking_member.setText(name);
        }
        ConferenceService.getInstance().speakingMember = account;
        if (ConferenceService.getInstance().cloudMemberListener != null) {
            ConferenceService.getInstance().cloudMemberListener.
                    OnSpeakCloudMemberListener(account);
        }

    }

    /**
     * Shows or removes the speaking-member label; it does nothing before the log view has been set
     * up.
     */
    public void setSpeakMemberVisible(boolean visible) {
        if (speaking_member != null) {
            speaking_member.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 重新获取最小成员信息
     *
     * @param account
     * @param count
     */
    public void reRequestMinMember(String account, int count) {
        if (viewpagerAdapter != null) {
            for (int i = 0; i < viewpagerAdapter.getCount(); i++) {
                if (i == TAB_MAIN_CONF || i == 1) {
                    continue;
                }
                if (getChildFragment(i) != null) {
                    getChildFragment(i).reRequestMinMember(account, count);
                }
            }
        }
    }

    /**
     * Reads the SDK's stats report as JSON and turns each usable "VideoReceiverStatistics" entry
     * into a ConfReport. The list replaces the service's reports, and VAR_CONF_REPORT is then sent
     * through onConferenceEvent to every page. Fields missing from an entry keep ConfReport's
     * defaults.
     */
    private void startStatistics() {
        final ECVoIPSetupManager ecVoIPSetupManager = ECDevice.getECVoIPSetupManager();
        // The next run is scheduled before the current report is parsed, so a JSONException
        // further down does not stop the polling. The loop repeats for as long as the countdown
        // callback reports 200 and the screen is not finishing.
        ConferenceHelper.startCountDownTime(1, new OnActionResultCallBack() {
            @Override
            public void onActionResult(int resultCode) {
                if (resultCode == 200 && !isFinishing()) {
                    startStatistics();
                }
            }
        });

        if (ecVoIPSetupManager != null) {
            String report = ecVoIPSetupManager.getStatsReports();
            try {
                JSONObject jsonObject = new JSONObject(report);
                if (jsonObject.has("VideoReceiverStatistics")) {
                    JSONArray videoReceiverStatisics = jsonObject.getJSONArray("VideoReceiverStatistics");
                    List<ConfReport> confReports = new ArrayList<>();
                    for (int i = 0; i < videoReceiverStatisics.length(); i++) {
                        ConfReport confReport = new ConfReport();
                        JSONObject object = (JSONObject) videoReceiverStatisics.getJSONObject(i);
                        // Empty JSON objects are skipped before any field is read.
                        if (TextUtil.isEmpty(object.toString()) || "{}".equals(object.toString())) {
                            continue;
                        }

                        if (object.has("channelId")) {
                            confReport.setChanneId(object.getInt("channelId"));
                        }
                        if (object.has("codecName")) {
                            confReport.setCodecName(object.getString("codecName"));
                        }
                        if (object.has("transmitBitrate")) {
                            confReport.setTransmitBitraate(object.getInt("transmitBitrate"));
                        }
                        if (object.has("width")) {
                            confReport.setWidth(object.getInt("width"));
                        }
                        if (object.has("height")) {
                            confReport.setHeight(object.getInt("height"));
                        }
                        if (object.has("frameRate")) {
                            confReport.setFrameRate(object.getInt("frameRate"));
                        }
                        if (object.has("ssrc")) {

                            // A non-zero ssrc has its six lowest bits cleared before being stored
                            // as text. For example, 1000 (binary 1111101000) becomes 960. A zero
                            // ssrc is never set, so the entry is then dropped.
                            int x = object.getInt("ssrc");
                            if (x != 0) {
                                // 清除低 6 位
                                for (int j = 0; j < 6; j++) {
                                    x = getBit(x, j);
                                }
                                confReport.setSsrc("" + x);
                            }
                        }
                        // Entries without an ssrc, with zero width or with zero frame rate are
                        // left out of the report list.
                        if (TextUtil.isEmpty(confReport.getSsrc()) || confReport.getWidth() == 0
                                || confReport.getFrameRate() == 0) {
                            continue;
                        }
                        confReports.add(confReport);
                    }
                    // The stored list is replaced even when no entry qualified, so pages then see
                    // an empty report.
                    ConferenceService.getInstance().setReports(confReports);
                    onConferenceEvent(ConferenceEvent.VAR_CONF_REPORT, "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns num with bit i cleared and every other bit unchanged: num 7 with i 1 gives 5, and
     * num 5 with i 1 stays 5.
     */
    private static int getBit(int num, int i) {
        int temp = 1 << i;
        return (num & (~temp));
    }

    /**
     * Shows a menu with one item, id 1 "结束会议". Choosing it exits the meeting without forcing and
     * closes the screen two seconds later. Any other item id only dismisses the dialog.
     */
    private void creteHolderQuitDialog() {
        RXContentMenuHelper mMenuHelper = new RXContentMenuHelper(getContext());
        mMenuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu menu) {
                menu.add(1, "结束会议");
            }
        });
        mMenuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem menu, int position) {

                LDLogger.e(TAG, " menu " + menu.getTitle() + " menu itemId" + menu.getItemId() + " position " + position);
                switch (menu.getItemId()) {

                    case 1:
                        exitMeeting(true, false, false);
                        break;
                    default:
                        dismissDialog();
                }
            }
        });
        mMenuHelper.show();
    }

    /**
     * Leaves the meeting through the service, passing forceQuit. Unless dis is true, it then
     * schedules the delayed close through onMeetingFinishByRemote(true).
     */
    public void exitMeeting(boolean isHolder, boolean dis, boolean forceQuit) {
        ConferenceService.exitMeeting(forceQuit);
        if (!dis) {
            onMeetingFinishByRemote(true);
        }
    }

    /**
     * 会议结束，关闭页面
     *
     * @param comReport true 延迟关闭
     */
    void onMeetingFinishByRemote(boolean comReport) {
        if (isFinishing()) {
            LDLogger.d(TAG, "activity isFinishing ");
            return;
        }
        if (comReport) {
            LogUtil.e(TAG, "onMeetingFinishByRemote time is " + System.currentTimeMillis());
            ECHandlerHelper.postDelayedRunnOnUI(OnCallFinish, 2000);
        } else {
            super.finish();
        }
    }

    /**
     * Closing runnable posted with a delay by onMeetingFinishByRemote; it logs the time and
     * finishes the activity.
     */
    final Runnable OnCallFinish = new Runnable() {
        @Override
        public void run() {
            LogUtil.e(TAG, "OnCallFinish time is " + System.currentTimeMillis());
            finish();
        }
    };


    @Override
    public void onBackPressed() {
        creteHolderQuitDialog();
    }

    /**
     * Despite the method name, true enables swiping and false disables it.
     */
    public void setViewPagerNotScroll(boolean scroll) {
        if (viewPager != null) {
            viewPager.setSlideEnabled(scroll);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        SoundPoolUtils.stopAlarm();
        SoundPoolUtils.stopViberate();
        visibleState = 1;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping frame delivery first means frames arriving while hidden are dropped.
        visibleState = 1;
        //如果悬浮窗权限允许 退出到后台打开悬浮窗
        if (ConfSettingsCompat.canDrawOverlays(this)) {
            // With overlay permission, an active meeting and no pending invite, the call moves to
            // the floating window and this screen closes. While an invite is showing the activity
            // stays.
            if (ConferenceService.getMeeting() && inviteRootView != null && inviteRootView.getVisibility() == View.GONE) {
                ConferenceService.onMiniWindow();
                ConferenceService.isInMainActivity = false;
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marking the screen visible resumes frame delivery and tells the service that the main
        // call screen is in front.
        visibleState = 0;
        ConferenceService.isInMainActivity = true;
    }

    @Override
    protected String[] getReceiverAction() {
        return new String[]{"com.yuntongxun.action.intent.conf_remind_before_notify"
                , "com.yuntongxun.action.intent.conf_self_reserve_conf_notify"
                , "com.yuntongxun.laidian.intent.CASIntent.ACTION_COMMON_DIAL_CALL"};

    }

    @Override
    protected void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            if ("com.yuntongxun.action.intent.conf_remind_before_notify".equals(intent.getAction())) {
                createRemindDialog();
            } else if ("com.yuntongxun.action.intent.conf_self_reserve_conf_notify".equals(intent.getAction())) {
                ECConferenceInviteNotification info = (ECConferenceInviteNotification) intent.getParcelableExtra("ECConferenceNotification");
                createSelfReserConfNotify(info);
            } else if ("com.yuntongxun.laidian.intent.CASIntent.ACTION_COMMON_DIAL_CALL".equals(intent.getAction())) {
                ConferenceService.quitConference(ConferenceService.getInstance().mMeetingNo, null);
            }
        }

    }

    /**
     * Shows a simple reminder with one OK button; dismissing it does nothing else.
     */
    private void createRemindDialog() {
        RXAlertDialog dialog = new RXAlertDialog.Builder(this).setMessage("您预约的会议三分钟以后即将开始，请提前安排好时间").setTitle("提示")
                .setPositiveText(R.string.app_ok).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Asks whether to start the due booked conference. The positive button ends the current
     * meeting first, dismissing it if the user is creator or quitting otherwise, and then
     * reJoinConf decides. The negative button only closes the dialog.
     */
    public void createSelfReserConfNotify(final ECConferenceInviteNotification info) {
        String time = ConferenceHelper.dealTime(info.getStartTime());
        RXAlertDialog dialog = new RXAlertDialog.Builder(this).setMessage("您预约" + time + "的会议已到时,是否开启会议? " +
                "取消将默认结束预约会议,立即结束将关闭当前进行中会议,开启预约会议").
                setTitle("提示").setPositiveButton(R.string.now_cancel, new DialogInterface.OnClickListener() {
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
     * After a 200 result, waits three seconds and then opens the booked conference's page. Any
     * other result shows a toast that ending failed.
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
     * Drops one tab from the adapter and refreshes the indicator. It moves back a page only when
     * position - 1 is at least pageItemMax / 2 = 2: position 4 moves to page 3, while position 2
     * stays where the pager puts it.
     */
    public void onRemoveFragment(int position) {
        viewpagerAdapter.setTabCount(viewpagerAdapter.getTab() - 1);
        viewpagerAdapter.notifyDataSetChanged();
        pageIndicatorView.updateViewpager(viewPager);
        if (position - 1 >= pageItemMax / 2) {
            viewPager.setCurrentItem(position - 1);
        }
    }

    /**
     * States passed to switchCallState; only IN_CALL shows the invite cover and starts the auto
     * hang-up countdown.
     */
    public enum CallMode {
        CALL_OUT,  // 呼出等待
        CALLING,   // 通话中
        IN_CALL    // 呼入等待
    }


}
