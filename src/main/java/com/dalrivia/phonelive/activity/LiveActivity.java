/*
 * Runs a live-room screen in two modes. A viewer watches a pulled stream through the
 * FloatingPlayer singleton, while the anchor, co-hosts and admins take part in a ConferenceService
 * video conference drawn in a member grid. main() reads the intent extras and decides between
 * viewer and anchor, then binds views, installs the bottom fragment, registers with EventBus and
 * starts the audience-count poll and the orientation listener. Viewers fetch a play URL over HTTP
 * and start the player; accepting a co-host or admin invitation hides video_live, shows mRootView
 * and joins the conference. Conference callbacks arrive in onConferenceEvent, which handles
 * room-wide events itself and hands each reported account to dealConfevent to add, remove or
 * redraw entries of memberAdapter, while mCaptureView is the single local capture surface kept
 * inside mRootView.
 */
package com.dalrivia.phonelive.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.two.activity.BaseActivity;
import com.dalrivia.phonelive.activity.two.activity.CeshiZhuboActivity;
import com.dalrivia.phonelive.adapter.LiveChatListAdapter;
import com.dalrivia.phonelive.adapter.LiveUserAdapter;
import com.dalrivia.phonelive.bean.LiveBean;
import com.dalrivia.phonelive.bean.LiveChatBean;
import com.dalrivia.phonelive.bean.ReportBean;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.custom.AnimationDialog;
import com.dalrivia.phonelive.custom.DragLayout;
import com.dalrivia.phonelive.custom.FloatingPlayer;
import com.dalrivia.phonelive.custom.FrameAnimImageView;
import com.dalrivia.phonelive.custom.MyLinearLayoutManger;
import com.dalrivia.phonelive.custom.NoAlphaItemAnimator;
import com.dalrivia.phonelive.event.AttentionEvent;
import com.dalrivia.phonelive.event.ConnEvent;
import com.dalrivia.phonelive.event.DupLogin;
import com.dalrivia.phonelive.event.IgnoreUnReadEvent;
import com.dalrivia.phonelive.event.LiveRoomCloseEvent;
import com.dalrivia.phonelive.event.VisibleHeightEvent;
import com.dalrivia.phonelive.fragment.LIveFragment;
import com.dalrivia.phonelive.fragment.LiveBottomFragment;
import com.dalrivia.phonelive.fragment.LiveInputFragment;
import com.dalrivia.phonelive.fragment.LiveReportDetailsFragment;
import com.dalrivia.phonelive.fragment.NetWorkErrorFragment;
import com.dalrivia.phonelive.fragment.NewLiveShareFragment;
import com.dalrivia.phonelive.fragment.YTXChatList2Fragment;
import com.dalrivia.phonelive.fragment.YTXLiveSettingFragment;
import com.dalrivia.phonelive.fragment.YTXLiveUserInfoFragment;
import com.dalrivia.phonelive.fragment.YTXProductFragment;
import com.dalrivia.phonelive.fragment.YTXReportFragment;
import com.dalrivia.phonelive.fragment.YTXUserListFragment;
import com.dalrivia.phonelive.glide.TopGradual;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.im.YTXChattingRoomHelper;
import com.dalrivia.phonelive.im.YTXIM;
import com.dalrivia.phonelive.im.YTXUtil;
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
import com.dalrivia.phonelive.plugin_conference.view.activity.ConfMembersActivity;
import com.dalrivia.phonelive.plugin_conference.view.activity.ConfRunningActivity;
import com.dalrivia.phonelive.plugin_conference.view.activity.OnVideoFullScreenListener;
import com.dalrivia.phonelive.plugin_conference.view.adapter.ConfRunningMemberAdapter;
import com.dalrivia.phonelive.plugin_conference.view.adapter.MyContentGridLayoutManager;
import com.dalrivia.phonelive.plugin_conference.view.fragment.AbstractConferenceFragment;
import com.dalrivia.phonelive.plugin_conference.view.port.IConferenceView;
import com.dalrivia.phonelive.plugin_conference.view.port.RecyclerTouchListener;
import com.dalrivia.phonelive.plugin_conference.view.ui.AbstractFrame;
import com.dalrivia.phonelive.plugin_conference.view.ui.IVidyoFrame;
import com.dalrivia.phonelive.plugin_conference.view.ui.TeleSurfaceFrameLayout;
import com.dalrivia.phonelive.presenter.LiveAnimPresenter;
import com.dalrivia.phonelive.socket.SocketUtil;
import com.dalrivia.phonelive.utils.DialogUitl;
import com.dalrivia.phonelive.utils.DpUtil;
import com.dalrivia.phonelive.utils.IMCodeUtil;
import com.dalrivia.phonelive.utils.L;
import com.dalrivia.phonelive.utils.StringUtil;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.dalrivia.phonelive.widgets.ConferenceCallBackListener;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYVideoView;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.ECLiveEnums;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.CameraUtils;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.common.ui.PermissionActivity;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

/**
 * Subclasses supply handleMsg for mHandler's messages, the bottom bar through getBottomFragment,
 * and closeRoom and onNetWorkErrorCloseRoom; this class answers the conference view callbacks and
 * routes the room's clicks.
 */
public abstract class LiveActivity extends BaseActivity implements IConferenceView, View.OnClickListener, OnVideoFullScreenListener, ConferenceCallBackListener {
    //开启会议 intent key
    public static final String CONF_NAME = "confrunningactivity_conf_name";
    public static final String CONF_IS_MIN_WIN = "confrunningactivity_is_min_win";
    public static final String CONF_JOIN_NAME = "confrunningactivity_join_name";
    public static final String IS_UP_INVITE = "confrunning_is_up_invite";
    public static final String IS_CONF_CREATE = "confrunning_is_conf_create";
    /**
     * Not assigned in this class; onConferenceEvent's self-exit branch and the admin-join callback
     * call showReport on it, so it must be set before either runs.
     */
    protected LIveFragment LIvefragment;
    protected ImageView mBg;
    protected LinearLayout livefubobg;
    protected ImageView confBg;
    protected ImageView liveaudience;
    protected LinearLayout liveaudienceline;
    protected ViewGroup mWrap;
    protected ViewGroup mContent;
    protected RecyclerView mChatView;
    protected LiveChatListAdapter mChatListAdapter;
    protected TextView mRoomNum;
    protected TextView mTitle;
    protected TextView mRoomName;
    protected View mBtnAttention;
    protected ImageView mAnchorAvatar;
    protected ImageView mAnchorLevel;
    protected TextView mNums;
    protected TextView activity_live_roomid;
    protected TextView mVotes;
    protected TextView mCoinName;
    protected KSYVideoView live_vidoview;
    protected RelativeLayout video_live;
    protected final static int MSG_TO_REFRESH_DATA = 18;
    private ImageView loadingProgress;

    /**
     * Message codes for mHandler, whose messages all go to the subclass's handleMsg; getUserList
     * posts USER_LIST.
     */
    protected static final int TIME_CHARGE = 0;
    protected static final int USER_LIST = 1;
    protected int mUserlistRefreshTime;
    protected static final int LIVE_PAUSE = 2;
    protected String mStream;
    protected String mLiveUid;
    protected String mConfid;
    /**
     * Audience count from the last successful getLiveAudience reply; 0 until then, and passed as
     * text to the user list fragment.
     */
    protected int mNumsVal = 0;
    protected LiveBean mLiveBean;
    protected LiveAnimPresenter mLiveAnimPresenter;
    protected Handler mHandler;
    private LiveBottomFragment mBottomFragment;
    private LiveInputFragment mInputFragment;
    protected NewLiveShareFragment mShareFragment;
    protected YTXUserListFragment YTXUsetListfragment;
    protected YTXLiveSettingFragment livesettingfragment;
    /**
     * True until the first ConnEvent with code 1. While it is true, onChat appends a self
     * "entered" line after each message from others, and onNetWorkEvent does not reselect the
     * camera.
     */
    protected boolean mFirstConf = true;

    protected List<UserBean> mUserList = new ArrayList<>();
    /**
     * Handed to every new YTXLiveSettingFragment by openSettingWindow.
     */
    protected List<UserBean> mUserList2 = new ArrayList<>();
    public boolean mScrolling;


    protected FragmentManager mFragmentManager;
    /**
     * Set by onClose when the room is closed.
     */
    protected boolean mEnd;
    protected String mKickTime;
    protected String mShutTime;
    protected String mBarrageFee;
    protected String mVotestotal;
    protected LiveUserAdapter mUserAdapter;
    protected DragLayout mRoot;
    private View mDecorView;
    private YTXIM mIM;
    private NetMeetingMember mMainEmployee;
    private boolean mFirstConn;
    private int mUnReadCount;
    /**
     * 0 while the screen is resumed, 1 after onStop or onDestroy.
     */
    public int visibleState;
    Dialog mlogindia;
    /**
     * The tag comes from ConfRunningActivity's simple name, so this screen logs under that name.
     */
    private String TAG = ConfRunningActivity.class.getSimpleName();
    private final SparseArray<AbstractConferenceFragment> mTabViewCache = new SparseArray<>();
    private boolean selfVisible = true;
    /**
     * Last capture state given to onCameraMute, updated whether or not the change succeeded.
     */
    private boolean mOpenCamera = true;
    /**
     * False only for a viewer. It decides between stream playback through setGZurl and the
     * conference invite flow, and it limits member removal after a declined invitation to the
     * anchor.
     */
    protected boolean isAnchor = false;
    protected boolean isAdmin = false;
    protected boolean isFubo = false;
    /**
     * Set from the result of the last chat-room send; while true, onChat drops echoes of the
     * user's own messages.
     */
    protected boolean mIsMute = false;
    private boolean isFirstFB = true;

    private boolean mMaxUserNum;

    private TextView mCallHintView;
    private View mBottom;
    private View mGamePlaceholder;
    /**
     * Root height measured after the first layout and 0 before it, so the keyboard math in
     * mOnGlobalLayoutListener and the offset in openChatWindow depend on that layout having
     * happened.
     */
    private int mScreenHeight;
    private RelativeLayout mRootView;
    private TeleSurfaceFrameLayout mScreenShareView;
    protected ECCaptureTextureView mCaptureView;


    private String confName;
    private String joinName;
    private boolean isCreate;
    private boolean mChatRoomFragmentShowed;
    protected boolean isMinWin;
    /**
     * Keeps a single NetWorkErrorFragment per outage; cleared when the network comes back.
     */
    private boolean mNetWorkBroken;
    protected boolean isH5;
    /**
     * Last bucketed device angle, one of 0, 90, 180 or 270; starts at 0.
     */
    private int mOrientation;
    protected String rootId;

    private OrientationEventListener mOrientationEventListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void main() {
        confName = getIntent().getStringExtra(CONF_NAME);
        joinName = getIntent().getStringExtra(CONF_JOIN_NAME);
        isMinWin = getIntent().getBooleanExtra(CONF_IS_MIN_WIN, false);
        isCreate = getIntent().getBooleanExtra(IS_CONF_CREATE, false);
        // The user is a viewer only when isGuanZ is true and this is not a small-window restore;
        // isGuanZ true with CONF_IS_MIN_WIN true still makes isAnchor true.
        if(getIntent().getBooleanExtra("isGuanZ",false)&&!isMinWin){
            isAnchor= false;
        }else {
            isAnchor =true;
        }

        // A small-window restore needs a meeting number already held by ConferenceService. Without
        // one the meeting is marked deleted and the screen closes, so nothing below runs,
        // including EventBus registration and the handler.
        if(isMinWin && TextUtil.isEmpty(ConferenceService.getInstance().mMeetingNo)){
            ConfToasty.error("会议有误");
            ConferenceService.getInstance().markMeetingDel();
            finish();
        }else{
            int screenWidth = DemoUtils.getScreenWidth(this);
            // The width is floored at 250 px: a 200 px screen stores 250, a 1080 px screen stores
            // 1080.
            ConferenceService.getInstance().screenWidth = screenWidth > 250 ? screenWidth : 250;
            ConferenceService.onUICreate(this, confName,isMinWin);
            ConferenceService.getInstance().setConferenceCallBackListener(this);
            //保持屏幕不会休眠
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            mDecorView = getWindow().getDecorView();
            mRoot = (DragLayout) findViewById(R.id.root);
            // Height and width are 0 before layout, so they are read in a runnable posted to the
            // root view. It runs on a later turn of the main loop, after mLiveAnimPresenter below
            // has been created.
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    mScreenHeight = mRoot.getHeight();
                    mLiveAnimPresenter.setScreenDimens(mRoot.getWidth(), mScreenHeight);
                }
            });
            mBg = (ImageView) findViewById(R.id.bg);
            livefubobg=(LinearLayout) findViewById(R.id.act_live_fubobg);
            confBg = (ImageView) findViewById(R.id.conf_bg);
            liveaudience = (ImageView) findViewById(R.id.act_live_audience);
            liveaudienceline = (LinearLayout) findViewById(R.id.act_live_audience_line);
            mWrap = (ViewGroup) findViewById(R.id.wrap);
            mContent = (ViewGroup) findViewById(R.id.content);
            mBottom = findViewById(R.id.repalced_bottom);
            mGamePlaceholder = findViewById(R.id.repalced_game);
            mChatView = (RecyclerView) findViewById(R.id.chat_list);
            mChatView.setHasFixedSize(true);
            mChatView.setLayoutManager(new MyLinearLayoutManger(this, LinearLayoutManager.VERTICAL, false));
            mChatView.setItemAnimator(new NoAlphaItemAnimator());
            mChatView.addItemDecoration(new TopGradual());
            mChatListAdapter = new LiveChatListAdapter(this);
            mChatView.setAdapter(mChatListAdapter);
            //主播头像等级信息
            mAnchorAvatar = (ImageView) findViewById(R.id.anchor_avatar);
            mAnchorLevel = (ImageView) findViewById(R.id.anchor_level);
            mNums = (TextView) findViewById(R.id.nums);
            activity_live_roomid = (TextView) findViewById(R.id.activity_live_roomid);
            mCoinName = (TextView) findViewById(R.id.coin_name);
            mVotes = (TextView) findViewById(R.id.votes);
            mRoomName = (TextView) findViewById(R.id.room_name);
            mTitle = (TextView) findViewById(R.id.title);
            mRoomNum = (TextView) findViewById(R.id.room_num);
            mBtnAttention = findViewById(R.id.btn_attention);
            loadingProgress = (ImageView) findViewById(R.id.iv_loading);
            // The loading view is handed to AnimationDialog, whose show and dismiss calls in
            // startToPlay and the player listeners toggle it.
            AnimationDialog.init(loadingProgress);
            video_live = (RelativeLayout) findViewById(R.id.act_live_video);
            // 初始化礼物Gift动画
            mLiveAnimPresenter = new LiveAnimPresenter(this);
            mLiveAnimPresenter.setEnterRoomView((TextView) findViewById(R.id.enter_room_anim));
            mLiveAnimPresenter.setAnimContainer(mWrap);
            mLiveAnimPresenter.setGiftAnimView((FrameAnimImageView) findViewById(R.id.gift_frame_anim));
            mLiveAnimPresenter.setEnterRoomAnimView(
                    (FrameAnimImageView) findViewById(R.id.enter_room_frame_anim_1),
                    (GifImageView) findViewById(R.id.enter_room_frame_anim_2));
            mLiveAnimPresenter.setEnterRoomWords((TextView) findViewById(R.id.enter_room_frame_words));

            mBottomFragment = getBottomFragment();
            mFragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            // The subclass's bottom bar replaces the repalced_bottom placeholder.
            ft.replace(R.id.repalced_bottom, mBottomFragment).commit();
            // Registration makes the @Subscribe methods below receive events; onDestroy
            // unregisters.
            EventBus.getDefault().register(this);
            // Every message goes to the subclass's handleMsg. The handler must exist before
            // getUserList runs, since getUserList posts to it.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    handleMsg(msg);
                }
            };
            initView();
            // Passes the current mCaptureView through addCaptureView, which does nothing when the
            // view is null or mRootView is missing.
            setCaptureView(mCaptureView);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Angles are bucketed: 81–99 maps to 90, 171–189 to 180, 261–279 to 270, and 0–9 or
            // 351–359 to 0; any other reading leaves mOrientation as it is. For example 95 gives
            // 90, 5 gives 0 and 45 is ignored. handScreenOrientation runs only when the bucket
            // changes.
            mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        return; // 手机平放时，检测不到有效的角度
                    }

                    LogUtil.e(TAG, "onOrientationChanged orientation:%d", orientation);
                    if ((orientation <= 350) && (orientation >= 10)) {
                        if ((orientation > 80) && (orientation < 100)) {
                            if (mOrientation != 90) {
                                mOrientation = 90;
                                handScreenOrientation();
                            }
                        } else if ((orientation > 170) && (orientation < 190)) {
                            if (mOrientation != 180) {
                                mOrientation = 180;
                                handScreenOrientation();
                            }
                        } else if ((orientation > 260) && (orientation < 280)) {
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
            };
            // Fetches the audience count now and schedules the first USER_LIST message 5 s later.
            getUserList();
            LogUtil.d(TAG, "angleRotation:%b, canDetectOrientation:%b",
                    YHSettingUtils.getAngleRotation(), mOrientationEventListener.canDetectOrientation());
            // The listener is enabled only when the rotation setting is on and the device can
            // report orientation.
            if (YHSettingUtils.getAngleRotation() && mOrientationEventListener.canDetectOrientation()) {
                mOrientationEventListener.enable();
            } else {

                mOrientationEventListener.disable();
            }

        }
    }

    protected String notifyExt;

    /**
     * Play URL from the room-message reply. onRestart replays the stream only when this is
     * non-empty.
     */
    private String liveUrl;

    /**
     * Requires liveUrl. The loading animation shows until the stream is prepared or buffering
     * ends. If setDataSource throws IOException, the animation is dismissed and a load failure is
     * shown.
     */
    private void startToPlay() {
        AnimationDialog.show();
        FloatingPlayer.getInstance().init(mContext);
        // The shared player view is attached to video_live and given this screen's listeners
        // before the source is set, so the prepare, error and buffering callbacks reach this
        // screen.
        video_live.addView(FloatingPlayer.getInstance().getKSYTextureView());
        FloatingPlayer.getInstance().getKSYTextureView().setOnTouchListener(mTouchListener);
        FloatingPlayer.getInstance().getKSYTextureView().setOnPreparedListener(mOnPreparedListener);
        FloatingPlayer.getInstance().getKSYTextureView().setOnErrorListener(mOnErrorListener);
        FloatingPlayer.getInstance().getKSYTextureView().setOnInfoListener(mOnInfoListener);
        FloatingPlayer.getInstance().getKSYTextureView().setOnCompletionListener(mOnCompletionListener);
        FloatingPlayer.getInstance().getKSYTextureView().setVolume(1.0f, 1.0f);
        // 设置缓冲区最大时长
        FloatingPlayer.getInstance().getKSYTextureView().setBufferTimeMax(2.0f);
        // 设置缓冲区大小
        FloatingPlayer.getInstance().getKSYTextureView().setBufferSize(15);
        // 设置超时时间和重试次数
        FloatingPlayer.getInstance().getKSYTextureView().setTimeout(5, 30);
        try {
            FloatingPlayer.getInstance().getKSYTextureView().setDataSource(liveUrl);
            FloatingPlayer.getInstance().getKSYTextureView().prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            AnimationDialog.dismiss();
            ToastUtil.show("加载失败");
        }
    }

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            // Scaling mode 2 is applied once the stream is prepared, before start; onPause applies
            // the same mode when the view is handed to the floating window.
            FloatingPlayer.getInstance().getKSYTextureView().setVideoScalingMode(2);
            FloatingPlayer.getInstance().getKSYTextureView().start();
            AnimationDialog.dismiss();
        }
    };

    /**
     * Leaves every touch on the video unconsumed.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int extra) {
            // The player's extra code is appended to the failure toast, and the shared player is
            // destroyed.
            ToastUtil.show("加载失败，" + extra);
            videoPlayEnd();
            return false;
        }
    };
    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
            // Buffering start and end drive the same loading animation as startToPlay, so a stall
            // shows it again and recovery hides it; other info codes are ignored.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    AnimationDialog.show();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    AnimationDialog.dismiss();
                    break;
            }
            return false;
        }
    };
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
        }
    };
    /**
     * 销毁播放器
     */
    private void videoPlayEnd() {
        // Destruction is skipped when the singleton holds no player view.
        if (FloatingPlayer.getInstance().getKSYTextureView() != null) {
            FloatingPlayer.getInstance().destroy();
        }
    }

    private CountDownTimer timer;
    /**
     * Camera index toggled by the member grid's camera button; because it starts at 1, the first
     * press selects camera 0.
     */
    int usedCamera = 1;

    /**
     * Debounces rotation. Each call cancels the pending timer and starts a new 500 ms one, so a
     * quick sweep through several buckets applies only the last one. On finish the capture view is
     * resumed with the rotation paired to the angle: 0→270, 90→180, 180→90 and 270→0, with nothing
     * done when there is no capture view.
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
                if (null != mCaptureView) {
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
        // Replaces the stored intent so that later getIntent reads, such as the confId extra in
        // setGZurl and isGuanZ in publishVideoBackListener, see the newest extras.
        setIntent(intent);
    }

    private LinearLayout inviteRootView;

    /**
     * True while the layout listener has shifted mContent for an open keyboard.
     */
    private boolean mSoftInputShowed;
    private int mVisibleHeight;
    /**
     * Reused by every layout pass to receive the visible frame.
     */
    private Rect mRect = new Rect();

    /**
     * Reacts only when the visible window height changes. With the chat-room fragment open it only
     * posts the new height. Otherwise the keyboard height is mScreenHeight minus the visible
     * height: a 1920 px screen with 1200 visible gives 720, and minus a 200 px game placeholder
     * gives dY 520, so mContent and the input fragment move up 520 px. A placeholder taller than
     * the keyboard moves nothing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 应用可以显示的区域。此处包括应用占用的区域，
                    // 包括标题栏不包括状态栏
                    mDecorView.getWindowVisibleDisplayFrame(mRect);
                    int visibleHeight = mRect.height();
                    if (mVisibleHeight != visibleHeight) {
                        mVisibleHeight = visibleHeight;
                        L.e("onGlobalLayout-----mVisibleHeight----->" + mVisibleHeight);
                        if (mChatRoomFragmentShowed) {
                            EventBus.getDefault().post(new VisibleHeightEvent(mVisibleHeight));
                        } else {
                            int softInputHeight = mScreenHeight - mVisibleHeight;
                            if (softInputHeight > 0) {
                                mSoftInputShowed = true;
                                int gameHeight = mGamePlaceholder.getHeight();
                                int dY = softInputHeight - gameHeight;
                                if (dY > 0) {
                                    mContent.setY(-dY);
                                    if (mInputFragment != null) {
                                        mInputFragment.translateY(-dY);
                                    }
                                }
                            } else if (mSoftInputShowed) {
                                // When the keyboard closes, the content returns to 0. The listener
                                // removes itself once the input fragment is gone or hidden;
                                // otherwise the input fragment is reset to 0 and the listener
                                // stays.
                                mSoftInputShowed = false;
                                mContent.setY(0);
                                if (mInputFragment == null || mInputFragment.isHided()) {
                                    removeLayoutListener();
                                } else {
                                    mInputFragment.translateY(0);
                                }
                            }
                        }
                    }
                }
            };

    private String memberAccount;
    private RecyclerView members_recycler;

    public final int pageItemMax = 4;
    protected ConfRunningMemberAdapter memberAdapter;
    private List<NetMeetingMember> memberList;
    private TextView rejectBtn;
    private TeleSurfaceFrameLayout mini_win;
    private TextView joinVideoBtn;
    private TextView joinVoiceBtn;


    /**
     * switchCallState takes CeshiZhuboActivity.CallMode, not this enum.
     */
    public enum CallMode {
        CALL_OUT,
        CALLING,
        IN_CALL
    }

    /**
     * initInviteLayout runs first because it binds inviteRootView, mRootView and mini_win, which
     * switchCallState, setGZurl and the grid sizing use.
     */
    private void initView() {
        SystemBarHelper.immersiveStatusBar(this, 0f);
        initInviteLayout();
        initRecyclerView();
        // IS_UP_INVITE defaults to true. An anchor opened without it, without IS_CONF_CREATE and
        // not restoring a small window gets IN_CALL and sees the invite cover with its 60-count
        // timeout; creating a conference or restoring a small window gives CALL_OUT.
        boolean isUpInvite = getIntent().getBooleanExtra(IS_UP_INVITE, true);
        boolean isCreate = getIntent().getBooleanExtra(IS_CONF_CREATE, false);
        if (!isAnchor) {
            setGZurl();
        }else{
            switchCallState((!isMinWin && isUpInvite && !isCreate) ? CeshiZhuboActivity.CallMode.IN_CALL : CeshiZhuboActivity.CallMode.CALL_OUT);
        }
        // The screen joins the conference by itself, with no result callback, only when the invite
        // flag is off and this is not a create.
        if (!isUpInvite && !isCreate) {
            ConferenceService.joinConference(ConferenceService.getInstance().mMeetingNo, joinName, null);
        }
        // A small-window restore replays the create and join callbacks after 200 ms. That logs the
        // meeting, may start statistics, and queries the member list.
        if (isMinWin) {
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    onCreateConference(true);
                    onJoinMeeting(true);
                }
            },200L);
        }
    }

    /**
     * Switches to stream playback: the conference area is hidden, video_live is shown, and the
     * server is asked for room info using the confId extra and the current user. Also used after a
     * kick-off broadcast and when the network returns for a viewer.
     */
    protected void setGZurl() {
        mRootView.setVisibility(View.GONE);
        video_live.setVisibility(View.VISIBLE);
        HttpUtil.get_Accounts_room_msg(getIntent().getStringExtra("confId"), AppMgr.getUserId(), mRefreshCallback);
    }

    private HttpCallback mRefreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // The first info entry is parsed as JSON. An empty live_getplayurl leaves liveUrl
            // unchanged and starts nothing.
            final JSONObject object = JSON.parseObject(info[0]);
            String live_getplayurl = object.getString("live_getplayurl");
            if(!StringUtil.isEmpty(live_getplayurl)){
                liveUrl = live_getplayurl;
                startToPlay();
            }
        }
    };

    /**
     * When true, onPause hands the player view off instead of pausing it.
     */
    protected Boolean toFloatingWindow = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        //重启播放画面
        if (FloatingPlayer.getInstance().getKSYTextureView() != null) {
            // Playback restarts only when a player view still exists and a URL has been fetched.
            if(!StringUtil.isEmpty(liveUrl)) {
                startToPlay();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In floating mode the view is detached from video_live and its touch listener cleared
        // while playback continues; otherwise the stream is paused.
        if (FloatingPlayer.getInstance().getKSYTextureView() != null) {
            if (toFloatingWindow) {
                video_live.removeView(FloatingPlayer.getInstance().getKSYTextureView());
                if (FloatingPlayer.getInstance().getKSYTextureView() != null) {
                    FloatingPlayer.getInstance().getKSYTextureView().setOnTouchListener(null);
                    FloatingPlayer.getInstance().getKSYTextureView().setVideoScalingMode(2);
                }
            } else {
                FloatingPlayer.getInstance().getKSYTextureView().pause();
            }
        }
    }

    private boolean isHandUp;

    /**
     * CALL_OUT and CALLING both hide the invite cover and clear isHandUp. IN_CALL sets isHandUp,
     * stamps the current time and shows the cover, then starts a countdown of 60. If isHandUp is
     * still set when it fires, meaning neither accept nor reject cleared it, ring and vibration
     * stop, the meeting is marked deleted and the screen finishes.
     */
    public void switchCallState(CeshiZhuboActivity.CallMode type) {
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
                ConferenceHelper.startCountDownTime(60L, new OnActionResultCallBack() {
                    @Override
                    public void onActionResult(int resultCode) {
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

    private TextView confStartTimeTv;
    private CountDownTimer downTimer;

    /**
     * Builds a one-column grid that cannot scroll in either direction. memberList is created only
     * when absent, so an earlier list is kept. The adapter gets the conference background view and
     * the anchor flag before initEvent attaches its touch handlers.
     */
    private void initRecyclerView() {
        members_recycler = (RecyclerView) findViewById(R.id.conf_running_members_recycler);
        MyContentGridLayoutManager myContentGridLayoutManager = new MyContentGridLayoutManager(this, 1);
        myContentGridLayoutManager.setCanScrollHorizon(false);
        myContentGridLayoutManager.setCanScrollVertical(false);
        members_recycler.setLayoutManager(myContentGridLayoutManager);
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        memberAdapter = new ConfRunningMemberAdapter(memberList);
        memberAdapter.setConfBg(confBg);
        memberAdapter.setIsAnchor(isAnchor);
        memberAdapter.bindToRecyclerView(members_recycler);
        initEvent();
    }

    /**
     * Tapping a member opens the user-info dialog; the entry with roleId 1 opens the current
     * user's own info instead of its account.
     */
    private void initEvent() {
        memberAdapter.setItemTouchListener(new RecyclerTouchListener() {
            @Override
            public void onItenTouchListener(NetMeetingMember member) {
                if (member.getRoleId() == 1) {
                    openUserInfoDialog(AppMgr.getUserId(), false);
                } else {
                    openUserInfoDialog(member.getAccount(), false);
                }
            }

            @Override
            public void onViewTouchListener(int viewId, NetMeetingMember meetingMember) {
                // quit removes the member from the conference; camera flips usedCamera between 0
                // and 1 (1→0→1…) and reselects the camera; sound and forbidden toggle speaking.
                if (viewId == R.id.conf_member_sub_report_quit) {
                    ConferenceService.removeMember(meetingMember);
                } else if (viewId == R.id.conf_member_sub_report_camer) {
                    if (mCaptureView != null) {
                        // 在前后摄像头之间切换
                        usedCamera = (usedCamera + 1) % 2;
                        swithCamaraWithSameRatio(usedCamera);
                    }

                } else if (viewId == R.id.conf_member_sub_report_sound || viewId == R.id.conf_member_sub_report_forbidden) {
                    // For the roleId 1 entry, the user's own record is looked up in
                    // ConferenceService and its voice toggled. For other entries the user's own
                    // voice is toggled only if the entry is the user, and the member's speak right
                    // is then set from its current canSpeaker value.
                    if (meetingMember.getRoleId() == 1) {
                        List<NetMeetingMember> memberList = ConferenceService.getMembers();
                        for (NetMeetingMember temp : memberList) {
                            if (temp.getAccount().equals(AppMgr.getUserId())) {
                                ConferenceService.MuteVoice(!temp.canSpeaker(), null);
                            }
                        }
                    } else {
                        if (meetingMember.getAccount().equals(AppMgr.getUserId())) {
                            ConferenceService.MuteVoice(!meetingMember.canSpeaker(), null);
                        }
                        ConferenceService.setMemberSpeak(meetingMember, meetingMember.canSpeaker());
                    }

                }
            }
        });
    }

    /**
     * Receives every message posted to mHandler, including USER_LIST from getUserList.
     */
    protected abstract void handleMsg(Message msg);

    /**
     * Binds the invite cover and conference views and puts the cover in meeting-info form: caller
     * info hidden, voice-accept hidden, and host name and conference title taken from
     * ConferenceService.
     */
    private void initInviteLayout() {
        inviteRootView = (LinearLayout) findViewById(R.id.video_callee_cover_layout);
        mini_win = (TeleSurfaceFrameLayout) findViewById(R.id.video_sub_surface_view);
        mini_win.setOnFrameClickListener(new TeleSurfaceFrameLayout.OnFrameClickListener() {
            @Override
            public void onFrameClick(View v, NetMeetingMember member) {
                int i = v.getId();
                if (i == R.id.conf_member_sub_report_sound) {

                }
            }
        });
        mini_win.setOpenSetting(false);


        mScreenShareView = (TeleSurfaceFrameLayout) findViewById(R.id.video_screen_view);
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

        // The invite button opens ConfMembersActivity.
        findViewById(R.id.video_sub_surface_yaoqinng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LiveActivity.this, ConfMembersActivity.class));

            }
        });
        String holdName = ConferenceService.getInstance().creatorName;
        callInfoLayout.setVisibility(View.GONE);
        meetingInfoLayout.setVisibility(View.VISIBLE);
        joinVoiceBtn.setVisibility(View.GONE);
        joinVideoBtn.setText("接听");
        confHostTv.setText("主持人: " + holdName);
        confTitleTv.setText(ConferenceService.getInstance().confName);


        // All three buttons are disabled first so a second tap cannot send another request, and
        // isHandUp is cleared so the timeout will not also finish the screen. On a non-200 result
        // the buttons are enabled again, but in every case the meeting is marked deleted and the
        // screen closes.
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolUtils.unringerModeListening(YHCApplicationContext.getContext(), MyBroadcastReceiver.getInstance());

                rejectBtn.setEnabled(false);
                joinVideoBtn.setEnabled(false);
                joinVoiceBtn.setEnabled(false);
                isHandUp = false;
                ConferenceService.rejectMeeting(ConferenceService.getInstance().mMeetingNo, ConferenceService.getInstance().getmCallId(),
                        new ECConferenceManager.OnRejectInvitationListener() {
                            @Override
                            public void onRejectResult(ECError ecError) {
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
                // Needs the needPermissionsCameraExternal set; without it the set is requested
                // with request code 19 and nothing joins. With it, the buttons are disabled,
                // ringer listening stops, the cover hides and isHandUp is cleared before joining.
                if (EasyPermissionsEx.hasPermissions(LiveActivity.this, PermissionActivity.needPermissionsCameraExternal)) {
                    rejectBtn.setEnabled(false);
                    joinVideoBtn.setEnabled(false);
                    joinVoiceBtn.setEnabled(false);
                    SoundPoolUtils.unringerModeListening(YHCApplicationContext.getContext(), MyBroadcastReceiver.getInstance());
                    inviteRootView.setVisibility(View.GONE);
                    isHandUp = false;
                    ConferenceService.joinConference(ConferenceService.getInstance().mMeetingNo, joinName, new OnActionResultCallBack() {
                        @Override
                        public void onActionResult(int resultCode) {
                            // On a failed join the buttons are enabled again and the invite cover
                            // hidden above is shown again.
                            if (resultCode != 200) {
                                inviteRootView.setVisibility(View.VISIBLE);
                                joinVideoBtn.setEnabled(true);
                                joinVoiceBtn.setEnabled(true);
                                rejectBtn.setEnabled(true);
                            }
                        }
                    });
                } else {
                    EasyPermissionsEx.requestPermissions(LiveActivity.this, "需要访问相机、麦克风的权限", 19, PermissionActivity.needPermissionsCameraExternal);
                }
            }
        });
    }

    @Override
    public void onFullScreen(boolean fullScreen) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // On the reject id, ring and vibration stop and the meeting is rejected. Whatever the
        // result, the incoming flag is cleared and the meeting marked deleted, but the screen is
        // not finished here.
        if (id == R.id.yh_reject_video_invite) {
            //拒绝对方请求
            SoundPoolUtils.stopAlarm();
            SoundPoolUtils.stopViberate();
            ConferenceService.rejectMeeting(ConferenceService.getInstance().mMeetingNo, ConferenceService.getInstance().mMeetingNo,
                    new ECConferenceManager.OnRejectInvitationListener() {
                        @Override
                        public void onRejectResult(ECError ecError) {
                            if (ecError.errorCode == 200) {
                                ConfToasty.success("已拒绝");
                            }
                            ConferenceService.getInstance().setInComing(false);
                            ConferenceService.getInstance().markMeetingDel();
                        }
                    });
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Keeps the view and moves it into mRootView through addCaptureView.
     */
    @Override
    public void setCaptureView(ECCaptureTextureView view) {
        mCaptureView = view;
        addCaptureView(mCaptureView);
    }

    @Override
    public void onPrepareCreate() {
        dismissDialog();
    }

    /**
     * On success logs the meeting number and records a start entry, which in onUpdateConfLog only
     * restarts the 3 s log timer.
     */
    @Override
    public void onCreateConference(boolean result) {
        if (result) {
            Log.e("会议id", ConferenceService.getInstance().mMeetingNo);
            onUpdateConfLog(new ConferenceLog("会议开始"));
        }
    }

    @Override
    public void onConferenceEvent(int what, ECAccountInfo... who) {
        onConferenceEvent(what, "",who);
    }

    /**
     * An empty uid does nothing. Otherwise a new YTXLiveUserInfoFragment gets the target, the
     * conference id, the current user and mLiveUid, with b passed as the deviceType flag.
     */
    public void openUserInfoDialog(String uid, boolean b) {
        if(!StringUtil.isEmpty(uid)){
            YTXLiveUserInfoFragment fragment = new YTXLiveUserInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("touid", uid);
            bundle.putString("confid", mConfid);
            bundle.putString("uid", AppMgr.getUserId());
            bundle.putString("mLiveUid", mLiveUid);
            bundle.putBoolean("deviceType", b);
            fragment.setArguments(bundle);
            fragment.show(mFragmentManager, "LiveUserInfoFragment");
            ECDevice.getECLiveChatRoomManager();
        }
    }

    @Override
    public void onConferenceEvent(int what, String eventInfo, ECAccountInfo... who) {
        if (getContext() == null) {
            return;
        }
        // Single-account events use only the first account, or null when none was passed.
        ECAccountInfo info = who.length > 0 ? who[0] : null;
        // Delete and self-exit both mark the meeting deleted and release the capture view and call
        // timer. Both return before the final loop, so dealConfevent never sees them.
        if (what == ConferenceEvent.VAR_DELETE || what == ConferenceEvent.VAR_EXIT_SELF) {
            ConferenceService.getInstance().markMeetingDel();
            onMeetingRoomDel();
            if (what == ConferenceEvent.VAR_EXIT_SELF) {
                // Entries are removed from the last index down so each remove(i-1) stays in range;
                // with 3 entries it removes 2, then 1, then 0. The co-host background is hidden
                // and the report control turned off afterwards.
                if(memberAdapter.getData().size()>0){
                    for (int i = memberAdapter.getData().size(); i > 0; i--) {
                        memberAdapter.remove(i-1);
                    }
                }
                switchGlWindowToBig(0);
               LIvefragment.showReport(false);
            }
            return;
        } else if (what == ConferenceEvent.VAR_CONFERENCE_INIT) {
            // Once the conference is ready, rendering is allowed and the capture view re-added;
            // for an incoming call the cover is hidden and the grid rebuilt from the active
            // members.
            mStartRender = true;
            addCaptureView(mCaptureView);
            if(ConferenceService.isInComing()){
                switchCallState(CeshiZhuboActivity.CallMode.CALLING);
                updateMemberList();
            }
        } else if (what == ConferenceEvent.VAR_CAPTURE_START || what == ConferenceEvent.VAR_CAPTURE_STOP) {
            // The change succeeded only when eventInfo contains "200", and START means render on.
            // The user's own member record is set to match and the small window is redrawn.
            onCameraMute(!TextUtil.isEmpty(eventInfo) && eventInfo.contains("200"), what == ConferenceEvent.VAR_CAPTURE_START);
            NetMeetingMember self = ConferenceService.self();
            if (self != null) {
                self.markFrame(what == ConferenceEvent.VAR_CAPTURE_START);
                self.setRender(what == ConferenceEvent.VAR_CAPTURE_START);
            }
            mini_win.invalidateFrame();
        } else if (what == ConferenceEvent.VAR_SPEAKING_MEMBER) {
            if (null == info || mScrolling || !selfVisible || mMainEmployee == null) {
                return;
            }
            if (!mMainEmployee.equals(info)) {
            }
        } else if (what == ConferenceEvent.VAR_SET_ROLE) {
        } else if (what == ConferenceEvent.VAR_UPDATE_USER_INFO) {
            NetMeetingMember member = ConferenceService.getMemberUser(info);
            if (member == null) {
                return;
            }
            AbstractFrame frame = getVidyoFrame(info.getAccountId(), info.getDeviceType());
            if (frame instanceof TeleSurfaceFrameLayout) {
                ((TeleSurfaceFrameLayout) frame).setNickName(member.getNickName());
            }
        } else if (what == ConferenceEvent.VAR_CONF_REPORT) {
            List<ConfReport> reports = ConferenceService.getInstance().getReports();
            if (reports == null || mMainEmployee == null) {
                return;
            }
            for (ConfReport report : reports) {
                if (report.getSsrc().equals(mMainEmployee.getVideoSsrc())) {
                    break;
                }
            }

        } else if (what == ConferenceEvent.VAR_START_SHARE_PC) {
            // Sharing start and stop use the first account; a stop with no account passes null.
            showScreenShare(info);
        } else if (what == ConferenceEvent.VAR_STOP_SHARE_PC) {
            hideScreenShare(info != null ? info.getAccountId() : null);
        }
        // index and count start at 0 for every account because dealConfevent finds the position
        // itself.
        int index = 0, count = 0;
        for (ECAccountInfo ctact : who) {
            dealConfevent(what, index, count, ctact);
        }
    }

    /**
     * Finds the adapter position of ctact first: index becomes that position, count becomes 1 and
     * subSurfaceView the row's window, which is null when the row has no view. The event then
     * decides whether that entry is added, removed or redrawn.
     */
    private void dealConfevent(int what, int index, int count, ECAccountInfo ctact) {
        TeleSurfaceFrameLayout subSurfaceView = null;
        if (memberAdapter != null && ctact != null) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                NetMeetingMember member = memberAdapter.getData().get(i);
                if (member != null && member.equals(ctact)) {
                    index = i;
                    count++;
                    subSurfaceView = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                    break;
                }
            }
        }
        // A joining account is added only if ConferenceService reports it active and memberList
        // does not hold it yet; a roleId 2 member also has its chat-room role changed. The co-host
        // background is shown whenever the active record exists, even for a member already listed.
        if (what == ConferenceEvent.VAR_MEDIA_JOIN) {
            if (null != ctact) {
                NetMeetingMember member = ConferenceService.getActiveMemberUser(ctact.getAccountId(), ctact.getDeviceType());
                if (member != null) {
                    if (member.active() && !memberList.contains(member)) {
                        if (member.getRoleId() == 2)
                            YTXUtil.getInstance().modifyMemberRole(member.getAccount(),new YTXChattingRoomHelper(){
                                @Override
                                public void onModifyRoleResult(ECError ecError) {
                                    super.onModifyRoleResult(ecError);
                                }
                            });
                        memberAdapter.addData(member);
                    }
                    switchGlWindowToBig(1);
                }
            }

        } else if (what == ConferenceEvent.VAR_VIDEO_OPEN_ACTION) {
            onHandleFrame(subSurfaceView, true, ctact);
        } else if (what == ConferenceEvent.VAR_VIDEO_ClOSE_ACTION) {
            onHandleFrame(subSurfaceView, false, ctact);
        } else if (what == ConferenceEvent.VAR_EXIT || what == ConferenceEvent.VAR_REMOVE_MEMBER || what == ConferenceEvent.VAR_CUT) {
            // Removal needs the account to have been found (count > 0); a roleId 2 member is first
            // set back to ECRole_Member in the chat room. When the user is the only active member
            // left, the co-host background is hidden.
            if (count > 0) {
                final NetMeetingMember member = memberAdapter.getItem(index);
                if (member.getRoleId() == 2)
                YTXUtil.getInstance().modifyMemberRole(member.getAccount(), ECLiveEnums.ECRole.ECRole_Member,new YTXChattingRoomHelper(){
                    @Override
                    public void onModifyRoleResult(ECError ecError) {
                        super.onModifyRoleResult(ecError);
                    }
                });
                memberAdapter.remove(index);
            }
            List<NetMeetingMember> members = ConferenceService.getActiveMembers();
            if (members != null && members.size() == 1 && members.get(0).equals(ConferenceService.self())) {
                switchGlWindowToBig(0);
            }
        } else if (what == ConferenceEvent.VAR_SPEAK_OPT) {
                // When the event is about the current user, the roleId 1 entry's speaker mark is
                // copied from the active record and its window rebound. Whichever window was found
                // last, ctact's own row or the roleId 1 row, is then rebound to ctact's active
                // record.
                if(ctact!=null){
                    if(ctact.getAccountId().equals(AppMgr.getUserId())){
                        NetMeetingMember mberUser = ConferenceService.getActiveMemberUser(ctact.getAccountId(), ctact.getDeviceType());
                        for (int i = 0; i <memberAdapter.getData().size() ; i++) {
                            NetMeetingMember member=  memberAdapter.getData().get(i);
                            if(member.getRoleId()==1){
                                subSurfaceView = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                                if (mberUser != null) {
                                    member.markSpeaker(mberUser.canSpeaker());
                                }
                                if (subSurfaceView != null) {
                                    subSurfaceView.setEmployee(member);
                                }
                                break;
                            }
                        }
                    }
                    if (subSurfaceView != null) {
                        NetMeetingMember memberUser = ConferenceService.getActiveMemberUser(ctact.getAccountId(), ctact.getDeviceType());
                        subSurfaceView.setEmployee(memberUser);
                    }
                }

        } else if (what == ConferenceEvent.VAR_REJECT_INVITE) {
            // Only the anchor removes a member who declined the invitation.
            if (ctact != null) {
                if(isAnchor) {
                    ConferenceService.removeMember(ConferenceService.getMemberUser(ctact));
                }
            }
        }
    }

    /**
     * Stops and hides the share view and clears its member, then shows the small window again and
     * resumes its GL view. Last, entries with itemType 3 for the account are removed from the list
     * returned by getMembers; a null or empty list ends early.
     */
    private void hideScreenShare(String accountId) {
        mScreenShareView.cancelFrame(false, true);
        if (mScreenShareView.getGlView() != null) {
            mScreenShareView.getGlView().setVisibility(View.GONE);
        }
        mScreenShareView.setVisibility(View.GONE);
        mScreenShareView.setEmployee(null);
        mini_win.requestFrame();
        mini_win.setVisibility(View.VISIBLE);
        if (mini_win.getGlView() != null) {
            mini_win.getGlView().setVisibility(View.VISIBLE);
            mini_win.getGlView().onResume();
        }

        List<NetMeetingMember> memberList = ConferenceService.getMembers();
        if (memberList == null || memberList.isEmpty()) {
            return;
        }
        for (int i = 0; i < memberList.size(); i++) {
            NetMeetingMember member = memberList.get(i);
            if (member.getAccount().equals(accountId) && member.getItemType() == 3) {
                memberList.remove(i);
            }
        }
    }

    /**
     * A null account or empty member list does nothing. If the list already holds a share entry
     * (itemType 3) for the account, that entry is shown and the small window is left as it is.
     */
    private void showScreenShare(ECAccountInfo info) {
        if (info == null) {
            return;
        }
        List<NetMeetingMember> memberList = ConferenceService.getMembers();
        if (memberList == null || memberList.isEmpty()) {
            return;
        }
        for (NetMeetingMember member : memberList) {
            if (member == null) {
                continue;
            }
            if (member.getAccount().equals(info.getAccountId())) {
                if (member.getItemType() == 3) {
                    mScreenShareView.setVisibility(View.VISIBLE);
                    mScreenShareView.setEmployee(member);
                    return;
                }
            }
        }
        // No share entry exists: the small window is hidden, and a new itemType 3 member for the
        // account is built with render on, shown in preview mode, and asked for a frame.
        mini_win.cancelFrame();
        if (mini_win.getGlView() != null) {
            mini_win.getGlView().setVisibility(View.GONE);
        }
        mini_win.setVisibility(View.GONE);
        //当前肯定无屏幕共享View
        NetMeetingMember member = new NetMeetingMember(3);
        member.type = NetMeetingMember.Type.IN;
        member.setAccount(info.getAccountId());
        member.setDeviceType(info.getDeviceType());
        member.setRender(true);

        mScreenShareView.setVisibility(View.VISIBLE);
        mScreenShareView.setEmployee(member);
        ECOpenGlView glView = mScreenShareView.getGlView();
        if (glView != null) {
            glView.setVisibility(View.VISIBLE);
            glView.setGlType(ECOpenGlView.RenderType.RENDER_PREVIEW);
        }

        mScreenShareView.requestFrame(false, true);

    }

    @Override
    public void onConferenceNotify(String msg) {
    }

    /**
     * Forwards the change to the adapter. When a frame for the member is found, it is
     * reinitialised, its member's render flag set to pointsChange and the frame redrawn.
     */
    @Override
    public void onRemoteSourceChanged(boolean pointsChange, NetMeetingMember lately) {
        if (lately != null) {
            if (memberAdapter != null) {
                memberAdapter.onRemoteSourceChanged(pointsChange, lately);
            }
            IVidyoFrame frame = getVidyoFrame(lately.getAccount(), lately.getDeviceType());
            if (frame != null) {
                frame.init();
                NetMeetingMember sub = frame.getEmployee();
                if (sub != null) {
                    sub.setRender(pointsChange);
                }
                frame.invalidateFrame();
            }
        }
    }

    @Override
    public void obtainVideoFrameChange(boolean render, boolean vidioFlag, NetMeetingMember who) {
        IVidyoFrame frame = getVidyoFrame(who.getAccount(), who.getDeviceType());
        LDLogger.d(TAG, "obtainVideoFrameChange URI " + who.getAccount() + " , SUCCESS_CODE " + vidioFlag + " , render " + render);
        if (frame != null) {
            frame.obtainVideoFrameChange(render, vidioFlag, who.getAccount());
        }
    }

    /**
     * 切换到指定摄像头，选择接近 640x480 的分辨率
     */
    protected void swithCamaraWithSameRatio(int current) {
        // current 0 selects camera 0 and any other value camera 1. The target area is 640×480 =
        // 307200 pixels, which comportCapabilityIndex2 matches against that camera's caps; the
        // camera is then selected at 15 fps with no rotation. caps are read from cameras[index],
        // so array position must equal the camera index. A missing manager, a null list or no
        // matching index leaves the camera unchanged.
        ECVoIPSetupManager setupMgr = ECDevice.getECVoIPSetupManager();
        if (setupMgr != null) {
            CameraInfo[] cameras = setupMgr.getCameraInfos();
            if (cameras == null) {
                return;
            }
            int cameraId = current == 0 ? 0 : 1;
            int maxWidth = 640;
            int maxHeight = 480;
            for (CameraInfo cameraInfo : cameras) {
                if (cameraInfo.index == cameraId) {
                    int mCameraResolution = CameraUtils.comportCapabilityIndex2(cameras[cameraInfo.index].caps, maxWidth * maxHeight);
                    setupMgr.selectCamera(cameraInfo.index, mCameraResolution, 15, ECVoIPSetupManager.Rotate.ROTATE_0, false);
                    return;
                }
            }
        }
    }

    /**
     * Local frames are dropped while the member grid is hidden. The first entry with roleId 1 gets
     * the frame in its grid window when that row has a view; if no entry has roleId 1, mini_win
     * draws it. frame.length is passed as the data length.
     */
    @Override
    public void onSelfVideoFrameEvent(String uri, byte[] frame, int width, int height, int size) {

        if (members_recycler == null || members_recycler.getVisibility() != View.VISIBLE) {
            // 当前界面不可见时，不渲染
            return;
        }
        boolean self = false;
        if (memberAdapter != null && memberAdapter.getData().size() > 0) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                NetMeetingMember member = memberAdapter.getData().get(i);
                if (member.getRoleId() == 1) {
                    self = true;
                    IVidyoFrame layout = (IVidyoFrame) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                    if (layout != null) {
                        layout.renderCapture(frame, width, height, frame.length, size);
                    }
                    break;
                }
            }
        }
        if (!self) {
            mini_win.renderCapture(frame, width, height, frame.length, size);
        }
    }

    /**
     * Frames with an empty uri or the user's own account are ignored.
     */
    @Override
    public void onRemoteVideoFrameEvent(String uri, ECDeviceType type, byte[] frame, int width, int height, int size) {

        if (BackwardSupportUtil.isNullOrNil(uri)) {
            return;
        }
        if (!BackwardSupportUtil.isNullOrNil(uri) && uri.equals(AppMgr.getUserId())) {
            return;
        }
        // While the share view shows a member, only frames tagged with that account plus
        // "screenShare" are drawn, and every other remote frame is dropped.
        if (mScreenShareView.getVisibility() == View.VISIBLE && mScreenShareView.getEmployee() != null) {
            if (uri.equals(mScreenShareView.getEmployee().getAccount() + "screenShare")) {
                mScreenShareView.renderFrame(frame, width, height, size, 0);
            }
            return;
        }
        if (members_recycler == null || members_recycler.getVisibility() != View.VISIBLE) {
            return;
        }
        if (memberAdapter == null || memberAdapter.getData().size() <= 0) {
            return;
        }
        // A frame from the roleId 1 entry's account goes to mini_win and ends the loop. Otherwise
        // the adapter receives the frame once per entry examined: with three entries and no roleId
        // 1 match it gets it three times.
        for (int i = 0; i < memberAdapter.getData().size(); i++) {
            NetMeetingMember member = memberAdapter.getData().get(i);
            if (member.getRoleId() == 1) {
                if (memberAdapter.getData().get(i).getAccount().equals(uri)) {
                    mini_win.renderFrame(frame, width, height, size);
                    return;
                }
            }
            memberAdapter.onRemoteVideoFrameEvent(uri, type, frame, width, height, size);

        }


    }


    @Override
    public void onMeetingMsg(String content) {

    }


    @Override
    public void onUpdateAllMute(boolean allMute) {

    }

    @Override
    public void onUpdateConfLog(ConferenceLog conferenceLog) {
        removeLog();

    }

    /**
     * Starts a fresh 3 s countdown on every call; its tick only writes a log line.
     */
    private void removeLog() {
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

    /**
     * After a successful join, statistics polling starts if the conference-report setting is on,
     * the member list is queried and the small window redrawn. A failed join does nothing.
     */
    @Override
    public void onJoinMeeting(boolean result) {
        // 成功进入会议后统计相关信息
        if (result && YHSettingUtils.getConfReport()) {
            startStatistics();
        }
        // 刷新显示成员列表信息
        if (result) {
            ConferenceService.queryMeetingMember(null,null);
            mini_win.invalidateFrame();
            updateSelf(true);
        }

    }

    /**
     * Members are updated only on success, but handlerFragmentChange runs either way.
     */
    @Override
    public void onUpdateMeetingMembers(boolean result, List<ECConferenceMemberInfo> info, boolean memberIn) {
        if (result) {
            ConferenceService.updateMembers(info, memberIn);
        }
        handlerFragmentChange(memberIn);
    }

    /**
     * Acts when more than one member is active, or at least one when memberIn is true: 1 active
     * with memberIn false does nothing, while 1 with memberIn true, or 3 with either value, passes
     * the count on.
     */
    @Override
    public void handlerFragmentChange(boolean memberIn) {
        List<NetMeetingMember> list = ConferenceService.getActiveMembers();
        if (list != null && list.size() > 0) {
            int count = list.size();
            if((count > 1 || memberIn) && count >= 1){
                addMemberFragment(count);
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
    public void onShowPostingDialog(@StringRes int tips, boolean dis) {
        showPostingDialog(tips, dis);

    }

    @Override
    public void onUpdateHandFree(boolean enable) {

    }

    @Override
    public void onExitCurrentRoom() {
    }

    /**
     * Polls receiver statistics. Each run first re-arms a count-down of 1 that calls this method
     * again while the callback reports 200 and the screen is not finishing, so polling continues
     * even if parsing below fails. Each run replaces the stored reports and then dispatches
     * VAR_CONF_REPORT with no accounts.
     */
    private void startStatistics() {
        ECVoIPSetupManager voipManager = ECDevice.getECVoIPSetupManager();
        ConferenceHelper.startCountDownTime(1L, new OnActionResultCallBack() {
            @Override
            public void onActionResult(int resultCode) {
                if (resultCode == 200 && !isFinishing()) {
                    startStatistics();
                }
            }
        });
        if (voipManager != null) {
            // Only the VideoReceiverStatistics array of the stats JSON is read. A JSONException
            // ends this run without replacing the stored reports.
            String translOption = voipManager.getStatsReports();
            try {
                org.json.JSONObject json = new org.json.JSONObject(translOption);
                if (json.has("VideoReceiverStatistics")) {
                    JSONArray videoReceiverStatisics = json.getJSONArray("VideoReceiverStatistics");
                    List<ConfReport> reports = new ArrayList<>();
                    for (int i = 0; i < videoReceiverStatisics.length(); i++) {
                        ConfReport report = new ConfReport();
                        org.json.JSONObject jsonObject = videoReceiverStatisics.getJSONObject(i);
                        // Empty objects are skipped, and each field is copied only when present.
                        if (TextUtil.isEmpty(jsonObject.toString()) || "{}".equals(jsonObject.toString())) {
                            continue;
                        }
                        if (jsonObject.has("channelId")) {
                            report.setChanneId(jsonObject.getInt("channelId"));
                        }
                        if (jsonObject.has("codecName")) {
                            report.setCodecName(jsonObject.getString("codecName"));
                        }
                        if (jsonObject.has("transmitBitrate")) {
                            report.setTransmitBitraate(jsonObject.getInt("transmitBitrate"));
                        }
                        if (jsonObject.has("width")) {
                            report.setWidth(jsonObject.getInt("width"));
                        }
                        if (jsonObject.has("height")) {
                            report.setHeight(jsonObject.getInt("height"));
                        }
                        if (jsonObject.has("frameRate")) {
                            report.setFrameRate(jsonObject.getInt("frameRate"));
                        }
                        if (jsonObject.has("ssrc")) {
                            int ssrc = jsonObject.getInt("ssrc");
                            // A zero ssrc is left unset, which excludes the entry below. Otherwise
                            // bits 0–5 are cleared: 1000 becomes 960, since 1000 & ~63 = 960.
                            if (ssrc != 0) {
                                // 清除低 6 位
                                for (int j = 0; j < 6; j++) {
                                    ssrc = getBit(ssrc, j);
                                }
                                report.setSsrc(ssrc + "");
                            }
                        }
                        // Only entries with an ssrc, a non-zero width and a non-zero frame rate
                        // are kept.
                        if (!TextUtil.isEmpty(report.getSsrc()) && report.getWidth() != 0 && report.getFrameRate() != 0) {
                            reports.add(report);
                        }
                    }
                    ConferenceService.getInstance().setReports(reports);
                    // VAR_CONF_REPORT lets onConferenceEvent match these reports against
                    // mMainEmployee's video ssrc.
                    onConferenceEvent(ConferenceEvent.VAR_CONF_REPORT, "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns n with bit k cleared; getBit(7, 1) is 5.
     */
    private static int getBit(int n, int k) {
        return n & ~(1 << k);
    }

    /**
     * super is not called, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Shows a one-item action menu. Item id 1 exits the meeting as holder; any other selection
     * only dismisses the dialog.
     */
    private void creteHolderQuitDialog() {
        RXContentMenuHelper mMenuHelper = new RXContentMenuHelper(getContext());
        mMenuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu menu) {
                menu.add(1, "结束直播");
            }
        });
        mMenuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem menu, int position) {
                LDLogger.e(TAG, " menu " + menu.getTitle() + " menu itemId" + menu.getItemId() + " position " + position);
                switch (menu.getItemId()) {
                    case 1://结束直播
                        exitMeeting(true, false,false);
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
     * Leaves the conference through ConferenceService with forceQuit passed on. Unless dis is
     * true, onMeetingFinishByRemote(true) runs, which only logs, so a caller that wants the screen
     * closed calls finish itself, as onDupLogin does.
     */
    public void exitMeeting(boolean isHolder, boolean dis, boolean forceQuit) {
        ConferenceService.exitMeeting(forceQuit);
        if (!dis)
            onMeetingFinishByRemote(true);
    }

    /**
     * Ignored while already finishing. clearScreen true only logs the time; false closes the
     * screen through super.finish.
     */
    void onMeetingFinishByRemote(boolean clearScreen) {
        if (isFinishing()) {
            LDLogger.d(TAG, "activity isFinishing ");
            return;
        }
        if (clearScreen) {
            LogUtil.e(TAG, "onMeetingFinishByRemote time is " + System.currentTimeMillis());
        } else {
            super.finish();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        visibleState = 1;
    }

    /**
     * Broadcast actions this screen listens for. onHandleReceiver acts on three of them and
     * ignores the dial-call action.
     */
    @Override
    protected String[] getReceiverAction() {
        return new String[]{"com.yuntongxun.action.intent.conf_remind_before_notify",
                "com.yuntongxun.action.intent.conf_self_reserve_conf_notify",
                "com.yuntongxun.laidian.intent.CASIntent.ACTION_COMMON_DIAL_CALL",
                "com.yuntongxun.action.intent.conf_kick_off_conf"};
    }

    @Override
    protected void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if ("com.yuntongxun.action.intent.conf_remind_before_notify".equals(intent.getAction())) {

            createRemindDialog();

        } else if ("com.yuntongxun.action.intent.conf_self_reserve_conf_notify".equals(intent.getAction())) {
            ECConferenceInviteNotification conferenceInviteNotification = intent.getParcelableExtra("ECConferenceNotification");
            createSelfReserConfNotify(conferenceInviteNotification);
        } else if ("com.yuntongxun.laidian.intent.CASIntent.ACTION_COMMON_DIAL_CALL".equals(intent.getAction())) {

        } else if ("com.yuntongxun.action.intent.conf_kick_off_conf".equals(intent.getAction())) {
            // A kick from the conference sends the user back to stream playback.
            setGZurl();
        }
    }

    private void createRemindDialog() {
        RXAlertDialog alertDialog = new RXAlertDialog.Builder(this).setMessage("您预约的直播三分钟以后即将开始，请提前安排好时间").setTitle("提示").setPositiveText(R.string.app_ok).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).create();
        alertDialog.show();
    }

    /**
     * The positive button ends the current conference, dissolving it if the user created it and
     * quitting it otherwise; both paths continue in reJoinConf. The negative button only
     * dismisses.
     */
    public void createSelfReserConfNotify(ECConferenceInviteNotification conferenceInviteNotification) {
        String startTime = ConferenceHelper.dealTime(conferenceInviteNotification.getStartTime());
        RXAlertDialog alertDialog = new RXAlertDialog.Builder(this).setMessage("您预约" + startTime + "的会议已到时,是否开启会议? 取消将默认结束预约会议,立即结束将关闭当前进行中会议,开启预约会议").setTitle("提示").setPositiveButton(R.string.now_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ConferenceService.isCreator()) {
                    ConferenceService.disMeeting(ConferenceService.getInstance().mMeetingNo, false, new OnActionResultCallBack() {
                        @Override
                        public void onActionResult(int resultCode) {
                            reJoinConf(resultCode, conferenceInviteNotification);
                        }
                    });
                } else {
                    ConferenceService.quitConference(ConferenceService.getInstance().mMeetingNo, new OnActionResultCallBack() {
                        @Override
                        public void onActionResult(int resultCode) {
                            reJoinConf(resultCode, conferenceInviteNotification);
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
        alertDialog.show();
    }

    /**
     * On 200, waits 3 s before opening the reserved conference page; any other code shows an error
     * toast and stays.
     */
    private void reJoinConf(int resultCode, ECConferenceInviteNotification conferenceInviteNotification) {
        if (resultCode == 200) {
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    ConferenceService.goToConfMeetingPage(conferenceInviteNotification.conferenceId, false, "", false, 2);
                }
            }, 3000L);
        } else {
            ConfToasty.error("结束失败");
        }
    }

    /**
     * Shows content in the hint view. A timeInMillis of -1 keeps it visible; any other value hides
     * it after that delay unless the screen is finishing by then.
     */
    void setMeetingTips(final String content, final long timeInMillis) {
        if (mCallHintView != null) {
            mCallHintView.setText(BackwardSupportUtil.nullAsNil(content));
            mCallHintView.setVisibility(View.VISIBLE);
            mCallHintView.setShadowLayer(0f, 0f, 0f, 0);
            mCallHintView.setBackgroundResource(com.yuntongxun.plugin.R.drawable.voip_toast_bg);
            if (timeInMillis != -1L) {
                ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            if (mCallHintView != null)
                                mCallHintView.setVisibility(View.GONE);
                        }
                    }
                }, timeInMillis);
            }
        }
    }


    /**
     * Releases the capture view and call timer but leaves the screen open, because
     * onMeetingFinishByRemote(true) only logs.
     */
    public void onMeetingRoomDel() {
        if (isFinishing()) {
            return;
        }
        dismissDialog();
        releaseMeetingResources();
        onMeetingFinishByRemote(true);
    }

    private void releaseMeetingResources() {
        delCaptureView();
        stopCallTimer();
    }

    /**
     * After removal mCaptureView is null, so a later setCaptureView must supply a view.
     */
    private void delCaptureView() {
        if (mCaptureView != null) {
            mRootView.removeView(mCaptureView);
            mCaptureView = null;
            LDLogger.d(TAG, "CaptureView removed");
        }
    }

    private Timer mTimer;

    /**
     * The timer is created lazily and ticks every second after a 1 s delay on its own thread,
     * posting to mRootView so the duration is formatted on the UI thread. stopCallTimer nulls it,
     * so a later start builds a new Timer; a cancelled java.util.Timer cannot take new tasks.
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
                    mRootView.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    final String value = formatTime(ConferenceService.getDuration());
                                    LDLogger.d(TAG, "CallTimer " + value);
                                }
                            });
                }
            }
        }, 1000, 1000);
    }

    void stopCallTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Seconds as hours, minutes and seconds, with the hour part only from 3600 up: 3725 gives
     * 1:02:05 and 125 gives 2:05.
     */
    static String formatTime(long duration) {
        if (duration >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", duration / 3600, (duration % 3600) / 60, (duration % 60));
        } else {
            return String.format(Locale.US, "%d:%02d", duration / 60, (duration % 60));
        }
    }

    /**
     * A null view or missing mRootView changes nothing. Otherwise the view leaves any current
     * parent, the previous capture view is removed from mRootView, and this one is added at 1×1 px
     * and made visible.
     */
    private void addCaptureView(ECCaptureTextureView view) {
        if (mRootView == null || view == null) {
            return;
        }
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
     * Rebuilds memberList from ConferenceService's active members minus the user, gives it to the
     * adapter and shows the co-host background if anyone remains. Frames are requested 1 s later,
     * once the rows have views.
     */
    private void updateMemberList() {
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
        memberAdapter.setNewData(memberList);
        if (memberList.size() > 0) {
            switchGlWindowToBig(1);
        }
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                requestAllFrame();
            }
        }, 1000L);
    }

    /**
     * Rows whose member can render get a frame request; every row with a view is redrawn, and rows
     * without a view are skipped.
     */
    private void requestAllFrame() {
        if (memberAdapter != null) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                TeleSurfaceFrameLayout subSurfaceView = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                if (subSurfaceView != null && subSurfaceView.getEmployee() != null && subSurfaceView.getEmployee().canRender()) {
                    subSurfaceView.requestFrame(false);
                }
                if (subSurfaceView != null) {
                    subSurfaceView.invalidateFrame();
                }
            }


        }
    }

    /**
     * @param isStart 为 0 时隐藏副播背景，否则显示
     */
    protected void switchGlWindowToBig(int isStart) {

        // isStart 0 hides the co-host background. The grid is sized to confBg's width and
        // mRootView's height, both 0 before layout.
        if (mini_win != null) {
            mini_win.getLayoutParams();
            ViewGroup.LayoutParams recylay = members_recycler.getLayoutParams();

            mini_win.setOpenSetting(false);
            if(isStart==0){
                livefubobg.setVisibility(View.GONE);
            }else{
                livefubobg.setVisibility(View.VISIBLE);
            }
            recylay.width = confBg.getWidth();
            recylay.height = mRootView.getHeight();
            members_recycler.setLayoutParams(recylay);
        }
    }

    /**
     * flag tells whether the camera change succeeded, and only then is the user's frame updated;
     * mOpenCamera takes render in every case.
     */
    public void onCameraMute(boolean flag, boolean render) {
        dismissDialog();
        if (flag) {
            NetMeetingMember self = ConferenceService.self();
            if (self == null) {
                return;
            }
            IVidyoFrame frame = getVidyoFrame(self.getAccount(), self.getDeviceType());
            if (frame != null) {
                NetMeetingMember member = frame.getEmployee();
                if (member != null && member.canRender() != render) {
                    member.setRender(render);
                }
                frame.invalidateFrame();
            }
            LDLogger.d(TAG, "onMuteCamera " + mOpenCamera);
        }
        mOpenCamera = render;
    }

    private AbstractFrame getVidyoFrame(String account, ECDeviceType deviceType) {
        return null;
    }

    private boolean mStartRender = false;

    private void updateSelf(boolean self) {
    }


    /**
     * Same lookup as the start of dealConfevent: the window of the first entry equal to info, or
     * null.
     */
    private TeleSurfaceFrameLayout getLayoutByInfo(ECAccountInfo info) {
        TeleSurfaceFrameLayout subSurfaceView = null;
        if (memberAdapter != null && info != null) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                NetMeetingMember member = memberAdapter.getData().get(i);
                if (member != null && member.equals(info)) {
                    subSurfaceView = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                    break;
                }
            }
        }
        return subSurfaceView;
    }


    /**
     * Acts only for members other than the user and needs their window. Open requests a frame
     * unless the window has no member or that member's frame is already activated; close marks the
     * member as not rendering, redraws and cancels the frame.
     */
    private void onHandleFrame(TeleSurfaceFrameLayout subSurfaceView, boolean result, ECAccountInfo info) {
        LDLogger.d(TAG, "onHandleFrame render " + result + " , who " + info);
        if (!selfVisible) {
            return;
        }
        NetMeetingMember self = ConferenceService.self();
        if (info != null && (self == null || !self.equals(info))) {
            if (subSurfaceView == null) {
                LDLogger.e(TAG, "onHandleFrame fail frame nil");
                return;
            } else {
                subSurfaceView.invalidateFrame();
            }

            if (result) {
                if (subSurfaceView.getEmployee() == null || subSurfaceView.getEmployee().isFrameActivated()) {
                    LDLogger.e(TAG, "onHandleFrame fail frame isRender " + subSurfaceView.isRender() + " , or isFrameActivate" + subSurfaceView.isFrameActivate());
                    return;
                }
                subSurfaceView.requestFrame(true);
            } else {
                if (subSurfaceView.getEmployee() != null) {
                    subSurfaceView.getEmployee().setRender(false);
                }
                subSurfaceView.invalidateFrame();
                subSurfaceView.cancelFrame();
            }
        }
    }


    /**
     * Added by openChatWindow; the listener removes itself when the keyboard closes and the input
     * fragment is gone or hidden.
     */
    public void addLayoutListener() {
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        L.e("onGlobalLayout-----添加onGlobalLayout--->");
    }

    public void removeLayoutListener() {
        mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        L.e("onGlobalLayout-----移除onGlobalLayout--->");
    }

    /**
     * true makes the keyboard listener only post VisibleHeightEvent; false makes it shift the room
     * content itself.
     */
    public void setChatRoomFragmentShowed(boolean showed) {
        mChatRoomFragmentShowed = showed;
    }

    /**
     * Brings back the bottom bar hidden by openChatWindow; nothing happens when it is already
     * visible.
     */
    public void showBottom() {
        if (mBottom != null && mBottom.getVisibility() != View.VISIBLE) {
            mBottom.setVisibility(View.VISIBLE);
        }
    }


    protected abstract LiveBottomFragment getBottomFragment();

    @Override
    protected void onResume() {
        super.onResume();
        visibleState = 0;
        ConferenceService.isInMainActivity = true;
        showUnReadCount();

    }

    /**
     * Click handler for the room controls. The two audience ids swap the collapsed audience icon
     * and the expanded audience line.
     */
    public void liveClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_chat) {
            openChatWindow();

        } else if (i == R.id.btn_msg) {
            openChatListWindow();

        } else if (i == R.id.anchor_avatar_group) {

        } else if (i == R.id.btn_product) {
            openProductWindow();

        } else if (i == R.id.nums) {
            openUserListWindow();

        } else if (i == R.id.act_live_audience_back) {
            liveaudienceline.setVisibility(View.GONE);
            liveaudience.setVisibility(View.VISIBLE);

        } else if (i == R.id.act_live_audience) {
            liveaudienceline.setVisibility(View.VISIBLE);
            liveaudience.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the keyboard listener, hides the bottom bar and opens a new input fragment at screen
     * height minus the game placeholder minus 40 dp; for example 1920 − 0 − 120 (40 dp at density
     * 3) = 1800.
     */
    private void openChatWindow() {
        addLayoutListener();
        if (mBottom.getVisibility() == View.VISIBLE) {
            mBottom.setVisibility(View.GONE);
        }
        mInputFragment = new LiveInputFragment();
        int y = mScreenHeight - mGamePlaceholder.getHeight() - DpUtil.dp2px(40);
        Bundle bundle = new Bundle();
        bundle.putInt("y", y);
        bundle.putString("barrage_fee", mBarrageFee);
        mInputFragment.setArguments(bundle);
        mInputFragment.show(mFragmentManager, "LiveInputFragment");
    }

    public void openChatListWindow() {
        YTXChatList2Fragment zhuanjiaListfragment = new YTXChatList2Fragment();
        zhuanjiaListfragment.show(mFragmentManager, "YTXChatList2Fragment");
    }
    public void openChatRoomWindow(UserBean bean, int mContentType ) {
    }

    /**
     * Sends the request as comma-separated text starting with "$apply" that carries uid and the
     * user's name, then shows a type-1 chat line locally without waiting for the send result.
     */
    public void openLianMaiWindow(String uid) {
        //申请连麦逻辑
        sendYTXChatMessage("$apply," + uid + "," + AppMgr.getUserName() + ",申请连麦,1");
        LiveChatBean liveChatBean = new LiveChatBean();
        liveChatBean.setContent(AppMgr.getUserName() + "申请连麦");
        liveChatBean.setId(uid);
        liveChatBean.setType(1);
        liveChatBean.setUser_nicename(AppMgr.getUserName());
        mChatListAdapter.insertItem(liveChatBean);
    }

    /**
     * Labels come from the first adapter entry whose account equals user.getUid(): roleId 2 adds
     * mAdmin_txt, any other role sets mBtnFubo_txt to the cancel text, and each non-matching entry
     * before it writes the default. For [A, B] with B at roleId 3, A writes the default and B
     * overwrites it; with B at roleId 2 the default from A stays beside mAdmin_txt. An empty list
     * sets no label.
     */
    public void openSettingWindow(int action, UserBean user, String userName) {
        livesettingfragment = new YTXLiveSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        bundle.putParcelable("user", user);
        bundle.putString("userName", userName);
        bundle.putString("kick_time", mKickTime);
        bundle.putString("shut_time", mShutTime);
        bundle.putString("mConfid",mConfid);
        if (memberAdapter.getData() != null) {
            if (memberAdapter.getData().size() > 0) {
                for (NetMeetingMember member : memberAdapter.getData()) {
                    if (member.getAccount().equals(user.getUid())) {
                        if (member.getRoleId() == 2) {
                            bundle.putString("mAdmin_txt", "取消管理");
                            break;
                        } else {
                            bundle.putString("mBtnFubo_txt", "取消副播");
                            break;
                        }
                    } else {
                        bundle.putString("mBtnFubo_txt", "设为副播");
                    }
                }
            }
        } else {
            bundle.putString("mBtnFubo_txt", "设为副播");
        }

        livesettingfragment.setArguments(bundle);
        livesettingfragment.setUserList(mUserList2);
        livesettingfragment.show(mFragmentManager, "YTXLiveSettingFragment");
    }

    public void openReportDetailsWindow(ReportBean bean) {
        LiveReportDetailsFragment fragment = new LiveReportDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("reportbean", bean);
        fragment.setArguments(bundle);
        fragment.show(mFragmentManager, "LiveReportDetailsFragment");
    }

    //举报
    public void openReportWindow() {
        // Reports the room owner mLiveUid within conference mConfid.
        YTXReportFragment fragment = new YTXReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("touid", mLiveUid);
        bundle.putString("confid", mConfid);
        fragment.setArguments(bundle);
        fragment.show(mFragmentManager, "YTXLiveReportFragment");
    }

    //产品
    public void openProductWindow() {
        // Lists products for the room owner mLiveUid.
        YTXProductFragment fragment = new YTXProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveuid", mLiveUid);
        fragment.setArguments(bundle);
        fragment.show(mFragmentManager, "YTXProductFragment");
    }

    //用户列表
    public void openUserListWindow() {
        // liveuid carries the current user's id, while mLiveUid travels under its own key and the
        // room id under "roodId".
        YTXUsetListfragment = new YTXUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveuid", AppMgr.getUserId());
        bundle.putString("stream", mStream);
        bundle.putString("mLiveUid", mLiveUid);
        bundle.putString("confId", mConfid);
        bundle.putString("roodId", rootId);
        YTXUsetListfragment.setArguments(bundle);
        YTXUsetListfragment.setUsetListNum(mNumsVal + "");
        YTXUsetListfragment.show(mFragmentManager, "YTXUserListFragment");
    }

    /**
     * The fragment is built once with mConfid and reused; it is shown only when not already added,
     * which avoids adding the same fragment twice.
     */
    protected void openShareWindow() {
        if (mShareFragment == null) {
            mShareFragment = new NewLiveShareFragment();
            Bundle bundle = new Bundle();
            bundle.putString("confId", mConfid);
            mShareFragment.setArguments(bundle);
        }
        if (!mShareFragment.isAdded()) {
            mShareFragment.show(mFragmentManager, "LiveShareFragment");
        }
    }

    public void showUnReadCount() {
    }

    /**
     * Resets the unread count and shows 0 on the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ignoreUnRead(IgnoreUnReadEvent e) {
        mUnReadCount = 0;
        mBottomFragment.setUnReadCount(mUnReadCount);
    }

    /** Forced offline (ForceOfflineReceiver): leaves the chat room and the meeting and closes, as the room's own close does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDupLogin(DupLogin e) {
        onClose();
        exitMeeting(isAnchor, false, false);
        finish();
    }

    /**
     * Only events for the room owner matter: 1 hides the follow button, and any other value shows
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionEvent(AttentionEvent e) {
        if (e.getTouid().equals(mLiveUid)) {
            if (e.getIsAttention() == 1) {
                if (mBtnAttention.getVisibility() == View.VISIBLE) {
                    mBtnAttention.setVisibility(View.GONE);
                }
            } else {
                if (mBtnAttention.getVisibility() == View.GONE) {
                    mBtnAttention.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Stops the orientation sensor, ring and vibration and unregisters from EventBus. mHandler's
     * queue is cleared so no pending USER_LIST message runs, and the tagged HTTP requests are
     * cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        SoundPoolUtils.stopAlarm();
        SoundPoolUtils.stopViberate();
        visibleState = 1;
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        mLiveAnimPresenter = null;
        HttpUtil.cancel("sendBarrage");
        HttpUtil.cancel("setAuction");
        HttpUtil.cancel("auctionEnd");
        HttpUtil.cancel("setBidPrice");
        HttpUtil.cancel("getCoin");
        HttpUtil.cancel("getUserList");
    }

    public void sendChatMessage(String msg) {
        SocketUtil.getInstance().sendChatMsg(msg);
    }
    /**
     * The chat room send comes first; only on 200 is the text also sent over the socket and
     * mIsMute cleared. Any other code sets mIsMute and shows that code's text.
     */
    public void sendYTXChatMessage(final String msg) {
        //使用容联的IM发送消息
        L.e("", "使用容联的IM发送消息");
        YTXUtil.getInstance().sendLiveChatRoomMessage(msg,new YTXChattingRoomHelper(){
            @Override
            public void onEnterResult(ECError ecError, ECLiveChatRoom room, ECLiveChatRoomMember member) {

            }

            @Override
            public void onSendResult(ECError error, ECMessage message) {
                if (error.errorCode==200){
                    mIsMute =false;
                    sendChatMessage(msg);
                }else {
                    mIsMute =true;
                    ToastUtil.show(IMCodeUtil.getCodeTxt(error.errorCode));
                }
            }
        });

    }

    /**
     * The user's own messages are shown only while mIsMute is false; others' messages are shown
     * when their type is not 0, each followed by a self "entered" line while mFirstConf is still
     * true.
     */
    public void onChat(LiveChatBean l) {
        if (l != null) {
            if (AppMgr.getUserId().equals(l.getId())) {
                if (!mIsMute)
                    mChatListAdapter.insertItem(l);

            } else if (l.getType() != 0) {
                mChatListAdapter.insertItem(l);
                if (mFirstConf){
                    final LiveChatBean mLivebean = new LiveChatBean();
                    mLivebean.setId(AppMgr.getUserId());
                    mLivebean.setContent("进入了直播间");
                    mLivebean.setUser_nicename(AppMgr.getUserName());
                    mChatListAdapter.insertItem(mLivebean);
                }
            }
        }
    }

    /**
     * Only code 0 is handled: livePeopleNumber from the first info entry becomes mNumsVal and the
     * count text.
     */
    private HttpCallback mUserNumCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                com.alibaba.fastjson.JSONObject mObject = JSON.parseObject(info[0]);
                if (mObject != null) {
                    mNumsVal = mObject.getInteger("livePeopleNumber");
                    mNums.setText("" + mObject.getInteger("livePeopleNumber"));
                    LogUtil.e(mNumsVal + "==================");
                }
            }
        }
    };

    /**
     * Requests the audience count for mConfid and mStream and posts USER_LIST to mHandler after 5
     * s for the subclass's handleMsg.
     */
    protected void getUserList() {
        HttpUtil.getLiveAudience(mConfid, mStream, mUserNumCallback);
        mHandler.sendEmptyMessageDelayed(USER_LIST, 5000);
    }
    /**
     * Marks the room ended, posts LiveRoomCloseEvent to other subscribers, detaches the scroll
     * view from the drag layout and leaves the live chat room.
     */
    protected void onClose(){
        mEnd = true;
        EventBus.getDefault().post(new LiveRoomCloseEvent());
        mRoot.setScrollView(null);
        YTXUtil.getInstance().exitLiveChatRoom(new YTXChattingRoomHelper(){
            @Override
            public void onExit(ECError ecError) {
                super.onExit(ecError);
            }
        });

    }
    /**
     * Code 0 shows one NetWorkErrorFragment until a code 1 clears mNetWorkBroken. Code 1 reselects
     * the camera except on the first reconnect, refetches the play URL for a viewer whose video
     * view is shown, and ends mFirstConf.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkEvent(ConnEvent e) {
        if (e.getCode() == 0) {
            if (!mNetWorkBroken) {
                NetWorkErrorFragment fragment = new NetWorkErrorFragment();
                mNetWorkBroken = true;
                fragment.show(mFragmentManager, "NetWorkErrorFragment");
            }
        } else if (e.getCode() == 1) {
            mNetWorkBroken = false;
            if (!mFirstConf) {
              swithCamaraWithSameRatio(usedCamera);
            }
            if (!isAnchor&&video_live.getVisibility()==View.VISIBLE){
                setGZurl();
            }
            // A co-host that reconnects leaves the conference, asks the server to stop the room
            // and closes. onClose and finish run right after the request is sent, so closeRoom or
            // the failure toast comes from the callback while the screen is already finishing.
            if (isFubo){
                exitMeeting(false,false,false);
                HttpUtil.stopRoom(mConfid, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {

                      if(code==0) {
                          closeRoom();
                      }else{
                          ToastUtil.show(msg);
                          finish();
                      }
                    }
                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }

                    @Override
                    public Dialog createLoadingDialog() {
                        return DialogUitl.loadingDialog(mContext,
                                getString(R.string.closing_live));
                    }
                });

                onClose();
                finish();
            }
            mFirstConf = false;
        }
    }
    /**
     * Co-host invitation. Ringer listening stops and, unless finishing, this screen is re-attached
     * to ConferenceService and asked to confirm. Confirm swaps to the conference view, pauses the
     * stream and joins if permitted; a 200 result sets isFubo and clears isAdmin. Cancel rejects
     * the invitation and clears the stored meeting number whatever the result.
     */
    @Override
    public void conferenceCallBackListener(String msg) {
        SoundPoolUtils.unringerModeListening(YHCApplicationContext.getContext(), MyBroadcastReceiver.getInstance());
        if(!isFinishing()){
        ConferenceService.onUICreate(this, confName,isMinWin);
        DialogUitl.confirmDialog(mContext, getString(R.string.tip), getString(R.string.setfubo), new DialogUitl.Callback(){
            @Override
            public void confirm(Dialog dialog) {
                mRootView.setVisibility(View.VISIBLE);
                video_live.setVisibility(View.GONE);
                if (FloatingPlayer.getInstance().getKSYTextureView() != null) {
                    FloatingPlayer.getInstance().getKSYTextureView().pause();
                }
                    if (EasyPermissionsEx.hasPermissions(LiveActivity.this, PermissionActivity.needPermissionsCameraExternal)) {
                        isFirstFB=true;
                        inviteRootView.setVisibility(View.GONE);
                        isHandUp = false;
                        ConferenceService.joinConference(ConferenceService.getInstance().mMeetingNo, joinName, new OnActionResultCallBack() {
                            @Override
                            public void onActionResult(int resultCode) {
                                if(resultCode==200){
                                    isAdmin =false;
                                    isFubo=true;
                                    memberAdapter.setIsAdmin(isAdmin);
                                }
                            }
                        });
                    } else {
                        EasyPermissionsEx.requestPermissions(LiveActivity.this, "需要访问相机、麦克风的权限", 19, PermissionActivity.needPermissionsCameraExternal);
                    }
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
                isHandUp = false;
                ConferenceService.rejectMeeting(ConferenceService.getInstance().mMeetingNo, "副播",
                        new ECConferenceManager.OnRejectInvitationListener() {
                            @Override
                            public void onRejectResult(ECError ecError) {
                                if (ecError.errorCode == 200) {
                                    ToastUtil.show("已拒绝");
                                    isFubo=false;
                                }
                                ConferenceService.getInstance().mMeetingNo = null;
                            }
                        });
                dialog.dismiss();
            }
        }).show();
        }
    }
    /**
     * Same flow as conferenceCallBackListener for the admin invitation: a 200 join turns the
     * report control on, sets isAdmin and tells the adapter, leaving isFubo as it was.
     */
    @Override
    public void conferenceYTXAdminListener(String msg) {
        SoundPoolUtils.unringerModeListening(YHCApplicationContext.getContext(), MyBroadcastReceiver.getInstance());
        if(!isFinishing()){
            ConferenceService.onUICreate(this, confName,isMinWin);
            DialogUitl.confirmDialog(mContext, getString(R.string.tip), getString(R.string.setAdmin), new DialogUitl.Callback(){
                @Override
                public void confirm(Dialog dialog) {
                    mRootView.setVisibility(View.VISIBLE);
                    video_live.setVisibility(View.GONE);
                    if (FloatingPlayer.getInstance().getKSYTextureView() != null) {
                        FloatingPlayer.getInstance().getKSYTextureView().pause();
                    }
                    if (EasyPermissionsEx.hasPermissions(LiveActivity.this, PermissionActivity.needPermissionsCameraExternal)) {
                        inviteRootView.setVisibility(View.GONE);
                        isHandUp = false;
                        ConferenceService.joinConference(ConferenceService.getInstance().mMeetingNo, joinName, new OnActionResultCallBack() {
                            @Override
                            public void onActionResult(int resultCode) {
                                if(resultCode==200){
                                    LIvefragment.showReport(true);
                                    isAdmin =true;
                                    memberAdapter.setIsAdmin(isAdmin);
                                }
                            }
                        });
                    } else {
                        EasyPermissionsEx.requestPermissions(LiveActivity.this, "需要访问相机、麦克风的权限", 19, PermissionActivity.needPermissionsCameraExternal);
                    }
                    dialog.dismiss();
                }

                @Override
                public void cancel(Dialog dialog) {
                    isHandUp = false;
                    ConferenceService.rejectMeeting(ConferenceService.getInstance().mMeetingNo, "管理员",
                            new ECConferenceManager.OnRejectInvitationListener() {
                                @Override
                                public void onRejectResult(ECError ecError) {
                                    if (ecError.errorCode == 200) {
                                        ToastUtil.show("已拒绝");
                                    }
                                    ConferenceService.getInstance().mMeetingNo = null;
                                }
                            });
                    dialog.dismiss();
                }
            }).show();
        }
    }
    /**
     * Only the anchor outside small-window mode (isGuanZ not set) registers the room with the
     * server under the current meeting number. The start toast appears only when the reply's
     * statusCode is "000000", and a null info is ignored.
     */
    @Override
    public void publishVideoBackListener(String msg) {
        if(!getIntent().getBooleanExtra("isGuanZ",false)&&!isMinWin){
            HttpUtil.createRoom(AppMgr.getUserId(), ConferenceService.getInstance().mMeetingNo, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (info != null) {
                        JSONObject jsonObject = JSON.parseObject(info[0]);
                        String statusCode = jsonObject.getString("statusCode");
                        if (!StringUtil.isEmpty(statusCode) && statusCode.equals("000000")) {
                            ToastUtil.show("开始直播");
                        }
                    }
                }
            });
        }

    }

    /**
     * Called from the network-recovery path when the server accepts stopRoom.
     */
    public abstract void closeRoom();

    public abstract void onNetWorkErrorCloseRoom();
}
