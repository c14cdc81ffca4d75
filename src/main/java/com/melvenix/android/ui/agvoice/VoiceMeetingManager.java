/*
 * Drives a chat screen's group voice meeting: it shows whether a meeting is running and starts,
 * joins or switches meetings through server requests and the shared Agora singleton. A user action
 * on the top bar or the draggable floating window enters joinVoiceSession or createVoiceSession.
 * These compare this screen's group with the group and channel Agora already holds, then branch
 * into a background request chain: joinSessionRequest, createVoiceMeeting, changeSession or
 * closeVoiceMeeting. Each chain ends in gotoVoiceMeeting, which opens AgoraVoiceActivity. Meeting
 * state lives in mGroup, which success callbacks update, and showVoiceMeettingTip renders it. init
 * must supply the group id before any request is sent.
 */
package com.melvenix.android.ui.agvoice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.message.DelMessageResponse;
import com.dornemex.eas.eclite.message.GroupInfoRequest;
import com.dornemex.eas.eclite.message.GroupInfoResponse;
import com.dornemex.eas.eclite.message.MCallRequest;
import com.dornemex.eas.eclite.message.MCallResponse;
import com.dornemex.eas.eclite.message.PartakeUsersRequest;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMeetingManager implements View.OnTouchListener {
    private static final String TAG = "VoiceMeetingManager";
    /**
     * Offsets of the floating window from the bottom-right corner, because show() sets gravity
     * BOTTOM|RIGHT. The constructor sets defaults, and dragging overwrites them so a later show()
     * reopens at the last position.
     */
    private int initX = 0;
    private int initY = 0;
    private Activity mActivity;
    private View mChatTopAgoraView;
    private TextView mVoiceTipTv;
    private Group mGroup;
    private String mGroupId;
    private Context mContext;
    private View mWholeView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    /**
     * Latest raw touch coordinates, updated on every event and read by updateWindowPosition.
     */
    private float x;// 坐标初始值为0
    private float y;// 坐标初始值为0
    /**
     * Screen size in pixels, read once in the constructor and used to turn raw touch coordinates
     * into bottom-right offsets.
     */
    private int screenW, screenH;
    /**
     * True while the floating window is attached to the window manager; it stops show() from being
     * called twice and lets dismiss() remove the view only when it was added.
     */
    private boolean isShow = false;
    /**
     * Chooses the style of meeting indicator: false uses the in-layout top bar, and true uses the
     * floating window added through WindowManager.
     */
    private boolean useV8Tip = false;// flag 更换悬浮窗提示
    /**
     * Request code passed to startActivityForResult when AgoraVoiceActivity is opened.
     */
    public final static int REQ_AGORA_VOICE = 7;

    /**
     * Sent as the "meetId" extra to AgoraVoiceActivity, with an empty string unless a caller
     * assigns it.
     */
    public String meetId = "";

    /**
     * Requires the activity layout to contain chat_top_agora and tv_voice_tip. The bar starts
     * hidden until showVoiceMeettingTip finds a running meeting. A click on it follows the same
     * join path as a tap on the floating window.
     */
    public VoiceMeetingManager(Activity aActivity) {
        isShow = false;
        mActivity = aActivity;
        mChatTopAgoraView = mActivity.findViewById(R.id.chat_top_agora);
        mVoiceTipTv = (TextView) mActivity.findViewById(R.id.tv_voice_tip);
        mChatTopAgoraView.setVisibility(View.GONE);
        mChatTopAgoraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinVoiceSession();
            }
        });
        mContext = mActivity.getApplicationContext();
        if (initX == 0 && initY == 0) {
            // Default offset is 40dp from the right and 60dp from the bottom; Utils.dip2px
            // converts these to pixels for this device.
            initX = Utils.dip2px(mContext, 40);// 这里加一个默认值
            initY = Utils.dip2px(mContext, 60);
        }
        // The window manager comes from the application context, and show() also inflates the
        // floating window with that context.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenW = mWindowManager.getDefaultDisplay().getWidth();
        screenH = mWindowManager.getDefaultDisplay().getHeight();
    }

    public Group getGroup() {
        return mGroup;
    }

    public void setGroup(Group group) {
        this.mGroup = group;
    }

    /**
     * Sets the group id that every request in this class sends; mGroup may be null here, and later
     * success callbacks then fill it from the server or cache.
     */
    public void init(Group aGroup, String aGroupId) {
        mGroup = aGroup;
        mGroupId = aGroupId;
    }

    /**
     * Formats one string argument into a string resource, used for the group name in the
     * duplicate-meeting prompts.
     */
    private String getString(int resId, String formatStrs) {
        return mActivity.getResources().getString(resId, formatStrs);
    }

    private Agora getAgora() {
        return Agora.getInstance();
    }

    // 加入
    public void joinVoiceSession() {
        TrackUtil.traceEvent(mActivity, "second_voice_join");

        // First branch: this group's channel is the channel Agora is already in and Agora holds an
        // account, so only the group's current call status is fetched before entering the meeting.
        if (mGroup != null && !TextUtils.isEmpty(mGroup.channelId) && mGroup.channelId.equals(getAgora().getChannelId()) && !TextUtils.isEmpty(getAgora().getAccount())) {
            joinSessionRequest();
        } else if (!TextUtils.isEmpty(mGroupId)
                && !TextUtils.isEmpty(getAgora().getGroupId())
                && !mGroupId.equals(getAgora().getGroupId())
                && !TextUtils.isEmpty(getAgora().getAccount())) {
            // Agora is active in a different group, so the user must confirm before switching; the
            // prompt names the other meeting's channel.
            String content = getString(R.string.voicemeeting_duplicate_tip, getAgora().getChannnlName());
            // When the current user organized the other meeting, the prompt text changes to say
            // that meeting will be closed.
            if (Me.get().isCurrentMe(getAgora().getOrganizer())) {
                content = getString(R.string.voicemeeting_duplicate_close_tip, getAgora().getChannnlName());
            }

            DialogFactory.showMyDialog2Btn(mActivity, "提示", content, "否", new MyDialogBase.onBtnClickListener() {
                @Override
                public void onBtnClick(View v) {
                }
            }, "是", new MyDialogBase.onBtnClickListener() {

                @Override
                public void onBtnClick(View v) {
                    // Organizers first end the other meeting on the server through changeSession;
                    // other users just leave its channel locally and create a meeting for this
                    // group.
                    if (Me.get().isCurrentMe(getAgora().getOrganizer())) {
                        changeSession();
                    } else {
                        getAgora().channelLeave();// 离开
                        createVoiceMeeting();
                    }
                }
            });
        } else {
            // No conflicting meeting in another group, so the server is asked whether this group's
            // meeting is still running.
            joinSessionRequest();
        }
    }

    public void createVoiceSession() {
        TrackUtil.traceEvent(mActivity, "voice_start");
        // Same conflict test as the second branch of joinVoiceSession: Agora is busy in another
        // group that has an account. Without a conflict, the meeting is created directly.
        if (!TextUtils.isEmpty(mGroupId)
                && !TextUtils.isEmpty(getAgora().getGroupId())
                && !mGroupId.equals(getAgora().getGroupId())// 如果两个组不一样
                && !TextUtils.isEmpty(getAgora().getAccount()))
        {
            String content = getString(R.string.voicemeeting_duplicate_tip, getAgora().getChannnlName());
            if (Me.get().isCurrentMe(getAgora().getOrganizer())) {
                content = getString(R.string.voicemeeting_duplicate_close_tip, getAgora().getChannnlName());
            }
            DialogFactory.showMyDialog2Btn(mActivity, "提示", content, "否", new MyDialogBase.onBtnClickListener() {
                @Override
                public void onBtnClick(View v) {
                }
            }, "是", new MyDialogBase.onBtnClickListener() {
                @Override
                public void onBtnClick(View v) {
                    if (Me.get().isCurrentMe(getAgora().getOrganizer())) {
                        changeSession();
                    } else {
                        getAgora().channelLeave();
                        createVoiceMeeting();
                    }
                }
            });
        } else {
            createVoiceMeeting();
        }
    }

    // 关闭当前组的会议后，打开新群的会议
    public void changeSession() {
        // Waits for the old meeting to close before this group's meeting is created. success reads
        // mCallResponse, which run fills on the same runnable instance.
        LoadingDialog.getInstance().showLoading(mActivity, "等待离开语音会议...", true, false);
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            MCallResponse mCallResponse = new MCallResponse();

            public void success(Object aResponse) {
                LoadingDialog.getInstance().dismissLoading();
                if (mCallResponse.isOk())// 成功
                {
                    createVoiceMeeting();
                }
            }

            public void run(Object aRequest) throws AbsException {
                // 关闭老的组的会议
                MCallRequest mCallRequest = new MCallRequest();
                // Targets the meeting Agora currently holds, not this screen's group;
                // getAgora().getGroup() is dereferenced without a null check, so Agora must hold a
                // group here.
                mCallRequest.setGroupId(getAgora().getGroupId());
                mCallRequest.setChannelId(getAgora().getChannelId());
                mCallRequest.setMeetingId(getAgora().getGroup().meetingId);
                // Status 0 asks the server to end the call; createVoiceMeeting sends 1 to start
                // one.
                mCallRequest.setStatus(0);

                HttpRemoter.doRemote(mCallRequest, mCallResponse);

                try {// 请求关闭后等待一秒再离开频道
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // After the close request, the organizer quits the meeting and leaves the Agora
                // channel. This happens even when the server rejected the request, but success
                // then skips creating the new meeting.
                getAgora().quitMeeting(Me.get().getIdByCallOrganizer(getAgora().getOrganizer()));
                getAgora().channelLeave();

            }

            @Override
            public void fail(Object aRequest, AbsException aException) {
                LoadingDialog.getInstance().dismissLoading();
            }
        });

    }

    private void joinSessionRequest() {
        LoadingDialog.getInstance().showLoading(mActivity, "等待加入语音会议...", true, false);
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            // Filled by run and read by success; when the response is not OK, only the loading
            // dialog is dismissed and nothing else happens.
            GroupInfoResponse groupInfoResponse = new GroupInfoResponse();

            public void success(Object aResponse) {
                LoadingDialog.getInstance().dismissLoading();
                if (groupInfoResponse.isOk() && groupInfoResponse.getGroup() != null)// 成功
                {
                    // Without a local group, the server's group is adopted whole; otherwise only
                    // the call fields are copied, so the other fields of the existing object are
                    // kept.
                    if (mGroup == null) {
                        mGroup = groupInfoResponse.getGroup();
                    } else {
                        mGroup.mCallStatus = groupInfoResponse.getGroup().mCallStatus;
                        mGroup.mCallStartTime = groupInfoResponse.getGroup().mCallStartTime;
                        mGroup.mCallOrganizer = groupInfoResponse.getGroup().mCallOrganizer;// 组织会话的人
                        mGroup.channelId = groupInfoResponse.getGroup().channelId;// 会话 channelID
                        mGroup.micDisable = groupInfoResponse.getGroup().micDisable;
                    }

                    XTMessageDataHelper dataHelper = new XTMessageDataHelper(mActivity);
                    if (groupInfoResponse.getGroup() != null) {
                        // Passes whether the returned group is external to the message database
                        // helper before the meeting is entered.
                        dataHelper.checkChangeExtDB(groupInfoResponse.getGroup().isExtGroup());
                    }
                    // Status 1 means a meeting is running. For any other status, the user is told
                    // the meeting has ended, and showVoiceMeettingTip then hides the bar or
                    // floating window because the status is no longer 1.
                    if (mGroup.mCallStatus == 1) {
                        gotoVoiceMeeting();
                    } else {
                        DialogFactory.showMyDialog1Btn(mActivity, "提示", "会议已结束", "确定", new MyDialogBase.onBtnClickListener() {
                            @Override
                            public void onBtnClick(View v) {
                            }
                        });
                        showVoiceMeettingTip();
                    }
                }

            }

            public void run(Object aRequest) throws AbsException {
                GroupInfoRequest groupInfoRequest = new GroupInfoRequest();
                groupInfoRequest.setGroupId(mGroupId);
                HttpRemoter.doRemote(groupInfoRequest, groupInfoResponse);
            }

            @Override
            public void fail(Object aRequest, AbsException aException) {
                LoadingDialog.getInstance().dismissLoading();
            }
        });
    }

    private void createVoiceMeeting() {
        // Leaves any current Agora channel before asking the server to start a meeting, so the
        // client is never in two channels at once.
        getAgora().channelLeave();// 直接离开
        LoadingDialog.getInstance().showLoading(mActivity, "等待创建语音会议...", true, false);
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            MCallResponse mCallResponse = new MCallResponse();

            public void success(Object aResponse) {
                LoadingDialog.getInstance().dismissLoading();
                if (mCallResponse.isOk())// 成功
                {
                    if (mGroup == null) {
                        // The group comes from the cache by the id the server returned, because no
                        // group was set on this manager.
                        mGroup = Cache.loadGroup(mCallResponse.getGroupId());
                    }

                    // Copies the server's call state into the group: channel, status, start time,
                    // organizer and mic setting. When the server names no creator, the current
                    // user counts as organizer.
                    mGroup.channelId = mCallResponse.getChannelId();// 表示有会议进行
                    mGroup.mCallStatus = mCallResponse.getStatus();
                    mGroup.mCallStartTime = mCallResponse.getmCallStartTime();
                    mGroup.mCallOrganizer = TextUtils.isEmpty(mCallResponse.getmCallCreator()) ? Me.get().id
                            : mCallResponse.getmCallCreator();
                    mGroup.micDisable = mCallResponse.getMicDisable();

                    // The call state is persisted before the meeting activity opens, so the stored
                    // group record shows the running meeting.
                    storeMCall();
                    gotoVoiceMeeting();

                } else if (mCallResponse.getErrorCode() == 101) {
                    if (!TextUtils.isEmpty(mCallResponse.getChannelId())
                            && !TextUtils.isEmpty(mCallResponse.getGroupId())) {// 关闭新的群会议
                        Group g = GroupCacheItem.loadGroup(mCallResponse.getGroupId(), null);
                        String name;
                        if (g != null) {
                            name = g.getGroupName();
                        } else {
                            name = "某某组";
                        }
                        DialogFactory.showMyDialog2Btn(mActivity, "提示",
                                getString(R.string.voicemeeting_duplicate_close_tip, name), "否", null, "是",
                                new MyDialogBase.onBtnClickListener() {
                                    @Override
                                    public void onBtnClick(View v) {
                                        closeVoiceMeeting(mCallResponse.getGroupId(), mCallResponse.getChannelId());
                                    }
                                });
                    } else {
                        DialogFactory.showMyDialog1Btn(mActivity, "提示", mCallResponse.getError(), "确定", null);
                    }
                } else {
                    // Every other failure shows a message telling the user to start two-person
                    // meetings from the chat.
                    ToastUtils.showMessage(mActivity, "双人会议请在消息会话中直接发起");
                }
            }

            public void run(Object aRequest) throws AbsException {
                MCallRequest mCallRequest = new MCallRequest();
                mCallRequest.setGroupId(mGroupId);
                // mGroup.meetingId is sent when a group is set. Otherwise no meeting id is sent,
                // and success loads the group from the cache.
                mCallRequest.setMeetingId(mGroup != null ? mGroup.meetingId : null);
                mCallRequest.setStatus(1);

                HttpRemoter.doRemote(mCallRequest, mCallResponse);
            }

            @Override
            public void fail(Object aRequest, AbsException aException) {
                LoadingDialog.getInstance().dismissLoading();
            }
        });
    }

    private void closeVoiceMeeting(final String groupId, final String channelId) {
        LoadingDialog.getInstance().showLoading(mActivity, "正在关闭语音会议...", true, false);
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            MCallResponse mCallResponse = new MCallResponse();

            public void success(Object aResponse) {
                LoadingDialog.getInstance().dismissLoading();
                // Retries createVoiceMeeting as soon as the request returns, without checking
                // mCallResponse.isOk.
                createVoiceMeeting();
            }

            public void run(Object aRequest) throws AbsException {
                MCallRequest mCallRequest = new MCallRequest();
                mCallRequest.setGroupId(groupId);
                // The meeting id is taken from Agora's group only when Agora holds one; otherwise
                // the request goes out with just the group and channel ids.
                if (getAgora().getGroup() != null) {
                    mCallRequest.setMeetingId(getAgora().getGroup().meetingId);
                }
                mCallRequest.setChannelId(channelId);
                mCallRequest.setStatus(0);

                HttpRemoter.doRemote(mCallRequest, mCallResponse);
            }

            @Override
            public void fail(Object aRequest, AbsException aException) {
                LoadingDialog.getInstance().dismissLoading();
            }
        });
    }

    private void gotoVoiceMeeting() {
        // Asks the meeting-date service about this user and group, sending the current time in
        // milliseconds as a decimal string.
        HttpClientKDCommonGetPacket packet = CommonBusinessPacket.getMeetDate(Me.get().open_eid, mGroupId, new Date().getTime() + "");
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, mActivity, new GJHttpCallBack<HttpClientKDCommonGetPacket>() {
            @Override
            public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {
                JSONObject mJsonObject = packet.mJsonObject;
                try {
                    JSONObject jsonObject = mJsonObject.getJSONObject("data");
                    // A data.retState of 1 sends the user through joinMeetingState, which
                    // registers the participant before the activity opens. Any other value opens
                    // AgoraVoiceActivity directly. A missing "data" or "retState" key throws
                    // JSONException and shows the network-error toast.
                    int retState = jsonObject.getInt("retState");
                    if (retState == 1) {
                        joinMeetingState();
                    } else {
                        Intent intent = new Intent(mActivity, AgoraVoiceActivity.class);
                        intent.putExtra("group", mGroup);
                        intent.putExtra("meetId", meetId);
                        mActivity.startActivityForResult(intent, REQ_AGORA_VOICE);
                        // The slide-in animation must be set right after startActivityForResult to
                        // apply to that transition.
                        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showMessage(mActivity, "网络异常，请检查网络后重试");
                }
            }

            @Override
            public void onFail(int Id, HttpClientKDCommonGetPacket packet, AbsException exception) {
                ToastUtils.showMessage(mActivity, "网络异常，请检查网络后重试");
            }
        });
    }

    /**
     * Registers the current user, by id, name and open_eid, as a participant of this group's
     * meeting. AgoraVoiceActivity opens only when the server answers OK; otherwise nothing visible
     * happens.
     */
    private void joinMeetingState() {
        PartakeUsersRequest partakeUsersRequest = new PartakeUsersRequest();
        partakeUsersRequest.setCurrent3gNo(Me.get().open_eid);
        partakeUsersRequest.setCurrentUserId(Me.get().id);
        partakeUsersRequest.setCurrentUserName(Me.get().name);
        partakeUsersRequest.setGroupId(mGroupId);
        // The reply is parsed into a DelMessageResponse; the callback reads only its OK flag.
        NetInterface.doSimpleHttpRemoter(partakeUsersRequest, new DelMessageResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isOk()) {
                    Intent intent = new Intent(mActivity, AgoraVoiceActivity.class);
                    intent.putExtra("group", mGroup);
                    intent.putExtra("meetId", meetId);
                    mActivity.startActivityForResult(intent, REQ_AGORA_VOICE);
                    mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }

            }
        });
    }

    /**
     * Writes mGroup's call status, start time, organizer and channel to the message database under
     * mGroup.groupId; mGroup must be non-null.
     */
    private void storeMCall() {
        XTMessageDataHelper mtMessageDataHelper = new XTMessageDataHelper(mActivity, 0, null);
        mtMessageDataHelper.updateMCall(mGroup.groupId, mGroup.mCallStatus, mGroup.mCallStartTime, mGroup.mCallOrganizer,
                mGroup.channelId);
    }

    /**
     * Shows an indicator only when the group is enabled and its call status is 1; any other case
     * hides whichever indicator style is in use.
     */
    public void showVoiceMeettingTip() {
        if (mGroup != null && mGroup.mCallStatus == 1 && mGroup.isEnable()) {
            if (useV8Tip) {
                // isShow keeps the floating window from being added to the window manager a second
                // time.
                if (!isShow) {
                    show();
                }
            } else {
                mChatTopAgoraView.setVisibility(View.VISIBLE);
                // The organizer's name comes from the person cache; when the person is not cached,
                // the text leaves the name out.
                PersonDetail p = PersonCacheItem.getPersonDetail(mGroup.mCallOrganizer);
                String content;
                // A matching Agora channel means the user is already in this meeting, so the text
                // says it is in progress. Otherwise the text says a meeting is waiting to be
                // joined.
                if (getAgora().getChannelId().equals(mGroup.channelId)) { // 已加入房间
                    if (p != null) {
                        content = "[" + p.name + "]发起的语音会正在进行中";
                    } else {
                        content = "语音会议正在进行中";
                    }

                    mVoiceTipTv.setText(R.string.voicemeeting_joined_tip);

                } else {
                    if (p != null) {
                        content = "你有一个[" + p.name + "]发起的语音会议待加入";
                    } else {
                        content = "你有一个语音会议待加入";
                    }

                }
                mVoiceTipTv.setText(content);
            }
        } else {
            if (useV8Tip) {
                dismiss();
            } else {
                mChatTopAgoraView.setVisibility(View.GONE);
            }
        }
    }

    public boolean TopViewIsVisible() {
        return mChatTopAgoraView.getVisibility() == View.VISIBLE;
    }

    @SuppressLint("InflateParams")
    public void show() {
        // Inflates a new view on each call and adds it to the window; callers must check isShow
        // first, as showVoiceMeettingTip does.
        isShow = true;
        View view = View.inflate(mContext, R.layout.voice_meeting_tip, null);
        mWholeView = view;
        mWholeView.setOnTouchListener(this);
        wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 19 ? WindowManager.LayoutParams.TYPE_TOAST
                        : WindowManager.LayoutParams.TYPE_PHONE, // 2002表示系统级窗口
                8, PixelFormat.TRANSLUCENT); // flags LayoutParams.FLAG_NOT_FOCUSABLE(不可聚焦)

        wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT; // 调整悬浮窗口至右下角

        // Opens at the last dragged offset, or at the constructor defaults on first use.
        wmParams.x = initX;
        wmParams.y = initY;
        mWindowManager.addView(view, wmParams);

    }

    // 消失
    public void dismiss() {
        // Acts only in floating-window mode; the window is removed only while it is attached,
        // which avoids removing a view that was never added.
        if (useV8Tip) {
            if (isShow && mWindowManager != null && mWholeView != null) {
                mWindowManager.removeView(mWholeView);
                mWholeView.setOnTouchListener(null);
                mWholeView.setOnClickListener(null);
            }
            isShow = false;
        }

    }

    /**
     * Raw coordinates of the last ACTION_DOWN, the reference point for telling a tap from a drag.
     */
    float downX = 0;
    float downY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY();
        /*** 区分拖动和点击 ***/
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getRawX();
            downY = event.getRawY();
            break;

        case MotionEvent.ACTION_UP:
            // A release within 5 pixels of the press on both axes counts as a tap. For example,
            // down at (100, 200) and up at (103, 202) differ by 3 and 2, so joinVoiceSession runs.
            if (Math.abs(downX - x) < 5 && Math.abs(downY - y) < 5) {
                joinVoiceSession();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Movement of more than 5 pixels on either axis drags the window; smaller jitter
            // leaves it in place.
            if (Math.abs(downX - x) > 5 || Math.abs(downY - y) > 5) {
                updateWindowPosition();
            }
            break;

        }

        // Returning true consumes the whole gesture, so this view receives the later MOVE and UP
        // events.
        return true;

    }

    // 拖动窗口
    private void updateWindowPosition() {
        if (mWholeView == null || wmParams == null) {
            return;
        }
        // Gravity is BOTTOM|RIGHT, so the offsets count from the right and bottom edges. For
        // example, on a 1080-pixel-wide screen a finger at raw x 1000 gives wmParams.x = 80, which
        // puts the window's right edge under the finger.
        wmParams.x = (int) (screenW - x);
        wmParams.y = (int) (screenH - y);

        // Stores the new offsets so a later show() reopens the window where it was dropped.
        initX = wmParams.x;
        initY = wmParams.y;
        mWindowManager.updateViewLayout(mWholeView, wmParams);
    }
}
