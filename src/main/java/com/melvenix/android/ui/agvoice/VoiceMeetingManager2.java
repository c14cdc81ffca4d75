/*
 * Decides how the chat screen enters a voice meeting, runs the matching server calls, and shows a
 * tip while a meeting is active. The public entry points check the shared Agora singleton for a
 * meeting already running in another group. If one is, they ask the user and then end it, leave it
 * or start a new one; otherwise they join or create. Server requests run in background tasks whose
 * success callbacks update mGroup, store it, and finally open AgoraVoiceActivity through
 * gotoVoiceMeeting. init must be called first, since mGroupId and mGroup feed every request.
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
import com.melvenix.client.R;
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

/**
 * Also acts as the touch listener of the floating tip window, turning drags into moves and taps
 * into joinVoiceSession.
 */
public class VoiceMeetingManager2 implements View.OnTouchListener {

    private static final String TAG = "VoiceMeetingManager2";
    private Context mContext;
    // 窗口管理器
    private WindowManager mWindowManager;
    // 窗口参数
    private WindowManager.LayoutParams wmParams;
    // 屏幕宽高
    private int screenW, screenH;
    /**
     * Offsets from the bottom-right corner, because show() uses BOTTOM | RIGHT gravity;
     * updateWindowPosition keeps them so a later show() reopens the tip where it was last dragged.
     */
    private int initX = 0, initY = 0;

    /**
     * 是否正显示
     */
    private boolean isShow = false;
    /**
     * Chooses the tip style: true uses the floating overlay window handled by show/dismiss, false
     * toggles the banner inside the activity layout.
     */
    private boolean useV8Tip = false;

    /**
     * Forwarded unchanged as the "meetId" extra whenever AgoraVoiceActivity is started; it starts
     * empty.
     */
    public String meetId = "";

    private View mChatTopAgoraView;
    private TextView mVoiceTipTv;
    private Group mGroup;
    private String mGroupId;

    private Activity mActivity;
    private View mWholeView;


    /**
     * Screen size is read once here and reused by updateWindowPosition, so it is not refreshed on
     * rotation. The banner views are looked up in the activity, so its content view must already
     * be set.
     */
    public VoiceMeetingManager2(Activity activity) {
        this.isShow = false;
        this.mActivity = activity;
        mContext = activity.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenW = mWindowManager.getDefaultDisplay().getWidth();
        screenH = mWindowManager.getDefaultDisplay().getHeight();
        mChatTopAgoraView = activity.findViewById(R.id.chat_top_agora);
        mVoiceTipTv = (TextView) activity.findViewById(R.id.tv_voice_tip);
    }


    public Group getGroup() {
        return mGroup;
    }

    public void setGroup(Group group) {
        this.mGroup = group;
    }


    /**
     * mGroup may be null here; joinSessionRequest can fill it from the server, but
     * createVoiceMeeting reads its fields and needs it non-null.
     */
    public void init(Group group, String groupId) {
        this.mGroup = group;
        this.mGroupId = groupId;
    }


    /**
     * Formats the string resource with its one placeholder filled by text.
     */
    private String getString(int resId, String text) {
        return mActivity.getResources().getString(resId, text);
    }

    private Agora getAgora() {
        return Agora.getInstance();
    }

    // 加入语音会议
    public void joinVoiceSession() {
        TrackUtil.traceEvent(mActivity, "second_voice_join");
        if (mGroup != null && !TextUtils.isEmpty(mGroup.channelId) && mGroup.channelId.equals(getAgora().getChannelId()) && !TextUtils.isEmpty(getAgora().getAccount())) {
            joinSessionRequest();
        } else if (!TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(getAgora().getGroupId()) && !mGroupId.equals(getAgora().getGroupId()) && !TextUtils.isEmpty(getAgora().getAccount())){
            // The wording depends on whether the current user organised the running meeting,
            // because only then is that meeting ended rather than just left.
            String tip = getString(R.string.voicemeeting_duplicate_tip, getAgora().getChannnlName());
            if (Me.get().isCurrentMe(getAgora().getOrganizer())) {
                tip = getString(R.string.voicemeeting_duplicate_close_tip, getAgora().getChannnlName());
            }
            DialogFactory.showMyDialog2Btn(mActivity,
                    "提示", tip, "否", new MyDialogBase.onBtnClickListener() {
                @Override
                public void onBtnClick(View view) {

                }
            }, "是", new MyDialogBase.onBtnClickListener() {
                @Override
                public void onBtnClick(View view) {
                    // An organiser's meeting is ended on the server through changeSession. Anyone
                    // else only leaves the channel locally before the new meeting is created.
                    if (Me.get().isCurrentMe(getAgora().getOrganizer())) {
                        changeSession();
                    } else {
                        getAgora().channelLeave();
                        createVoiceMeeting();
                    }
                }
            });
        }else {
            joinSessionRequest();
        }
    }

    // 发起语音会议
    public void createVoiceSession() {
        TrackUtil.traceEvent(mActivity, "voice_start");
        if (!TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(getAgora().getGroupId()) && !mGroupId.equals(getAgora().getGroupId()) && !TextUtils.isEmpty(getAgora().getAccount())){
            String tip = getString(R.string.voicemeeting_duplicate_tip, getAgora().getChannnlName());
            if (Me.get().isCurrentMe(getAgora().getOrganizer())) {
                tip = getString(R.string.voicemeeting_duplicate_close_tip, getAgora().getChannnlName());
            }
            DialogFactory.showMyDialog2Btn(mActivity,
                    "提示", tip, "否", new MyDialogBase.onBtnClickListener() {
                @Override
                public void onBtnClick(View view) {

                }
            }, "是", new MyDialogBase.onBtnClickListener() {
                @Override
                public void onBtnClick(View view) {
                    if (Me.get().isCurrentMe(getAgora().getOrganizer())) {
                        changeSession();
                    } else {
                        getAgora().channelLeave();
                        createVoiceMeeting();
                    }
                }
            });
        }else {
            createVoiceMeeting();
        }
    }

    // 切换语音会议
    public void changeSession() {
        LoadingDialog.getInstance().showLoading(mActivity, "等待离开语音会议...", true, false);
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {

            // Filled by run() on the background thread and read by success() afterwards, so the
            // two methods share the result through this field.
            MCallResponse mCallResponse = new MCallResponse();

            @Override
            public void success(Object arg2) {
                LoadingDialog.getInstance().dismissLoading();
                if (mCallResponse.isOk()) {
                    createVoiceMeeting();
                }
            }

            @Override
            public void run(Object arg0) throws AbsException {
                MCallRequest mCallRequest = new MCallRequest();
                mCallRequest.setGroupId(getAgora().getGroupId());
                mCallRequest.setChannelId(getAgora().getChannelId());
                mCallRequest.setStatus(0);
                mCallRequest.setMeetingId(getAgora().getGroup().meetingId);
                HttpRemoter.doRemote(mCallRequest, mCallResponse);

                try {
                    // Holds the local quit back for one second after the end request returns; an
                    // interrupt only prints the stack trace and carries on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The organiser is turned into an id through Me before quitMeeting is called, and
                // only then is the channel left.
                getAgora().quitMeeting(Me.get().getIdByCallOrganizer(getAgora().getOrganizer()));
                getAgora().channelLeave();
            }

            @Override
            public void fail(Object arg1, AbsException arg2) {
                LoadingDialog.getInstance().dismissLoading();
            }
        });
    }

    // 加入会议接口
    private void joinSessionRequest() {
        LoadingDialog.getInstance().showLoading(mActivity, "等待加入语音会议...", true, false);
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {

            GroupInfoResponse groupInfoResponse = new GroupInfoResponse();

            @Override
            public void success(Object arg2) {
                LoadingDialog.getInstance().dismissLoading();
                if (groupInfoResponse.isOk() && groupInfoResponse.getGroup() != null) {
                    if (mGroup == null) {
                        mGroup = groupInfoResponse.getGroup();
                    } else {
                        mGroup.mCallStatus = groupInfoResponse.getGroup().mCallStatus;
                        mGroup.mCallStartTime = groupInfoResponse.getGroup().mCallStartTime;
                        mGroup.mCallOrganizer = groupInfoResponse.getGroup().mCallOrganizer;
                        mGroup.channelId = groupInfoResponse.getGroup().channelId;
                        mGroup.micDisable = groupInfoResponse.getGroup().micDisable;
                    }

                    // 切换扩展或内源消息数据库
                    XTMessageDataHelper mXTMessageDataHelper = new XTMessageDataHelper(mActivity);
                    if (groupInfoResponse.getGroup() != null) {
                        mXTMessageDataHelper.checkChangeExtDB(groupInfoResponse.getGroup().isExtGroup());
                    }

                    // mGroup is non-null here because the branch above assigns it when it was
                    // missing.
                    if (mGroup.mCallStatus == 1) {
                        // 在会话界面点击语音会议进入加入会议界面
                        gotoVoiceMeeting();
                    } else {
                        DialogFactory.showMyDialog1Btn(mActivity,
                                "提示", "会议已结束", "确定", new MyDialogBase.onBtnClickListener() {
                            @Override
                            public void onBtnClick(View view) {

                            }
                        });
                    }
                }
            }

            @Override
            public void run(Object arg0) throws AbsException {
                GroupInfoRequest groupInfo = new GroupInfoRequest();
                groupInfo.setGroupId(mGroupId);
                HttpRemoter.doRemote(groupInfo, groupInfoResponse);
            }

            @Override
            public void fail(Object arg1, AbsException arg2) {
                LoadingDialog.getInstance().dismissLoading();
            }
        });
    }

    // 创建语音会议
    private void createVoiceMeeting() {
        getAgora().channelLeave();
        LoadingDialog.getInstance().showLoading(mActivity, "等待创建语音会议...", true, false);
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {

            MCallResponse mCallResponse = new MCallResponse();

            @Override
            public void success(Object arg2) {
                LoadingDialog.getInstance().dismissLoading();
                if (mCallResponse.isOk()) {
                    mGroup.channelId = mCallResponse.getChannelId();
                    mGroup.mCallStatus = mCallResponse.getStatus();
                    mGroup.mCallStartTime = mCallResponse.getmCallStartTime();
                    // When the server names no creator, the current user is recorded as organiser,
                    // because this user just started the call.
                    mGroup.mCallOrganizer = TextUtils.isEmpty(mCallResponse.getmCallCreator()) ? Me.get().id : mCallResponse.getmCallCreator();
                    mGroup.micDisable = mCallResponse.getMicDisable();
                    storeMCall();
                    gotoVoiceMeeting();
                } else {

                    // For error 101, a response that carries both a group and a channel id offers
                    // to close that meeting; missing ids only show the server's error text. Any
                    // other error shows a fixed toast.
                    if (mCallResponse.getErrorCode() == 101) {
                        if (TextUtils.isEmpty(mCallResponse.getChannelId()) || TextUtils.isEmpty(mCallResponse.getGroupId())) {
                            DialogFactory.showMyDialog1Btn(mActivity,
                                    "提示", mCallResponse.getError(), "确定", null);
                        } else {
                            Group g = GroupCacheItem.loadGroup(mCallResponse.getGroupId(), null);
                            // Fallback label used when the conflicting group is not in the local
                            // cache.
                            String groupName = "某某组";
                            if (g != null)
                                groupName = g.getGroupName();
                            DialogFactory.showMyDialog2Btn(mActivity,
                                    "提示", getString(R.string.voicemeeting_duplicate_close_tip, groupName), "否", null, "是",
                                    new MyDialogBase.onBtnClickListener() {
                                        @Override
                                        public void onBtnClick(View view) {
                                            // 关闭已有会议后重新开启此会议
                                            closeVoiceMeeting(mCallResponse.getGroupId(), mCallResponse.getChannelId());
                                        }
                                    });
                        }
                    } else {
                        ToastUtils.showMessage(mActivity, "双人会议请在消息会话中直接发起");
                    }
                }
            }

            @Override
            public void run(Object arg0) throws AbsException {
                MCallRequest mCallRequest = new MCallRequest();
                mCallRequest.setMeetingId(mGroup.meetingId);
                mCallRequest.setGroupId(mGroupId);
                mCallRequest.setStatus(1);
                HttpRemoter.doRemote(mCallRequest, mCallResponse);
            }

            @Override
            public void fail(Object arg1, AbsException arg2) {
                LoadingDialog.getInstance().dismissLoading();
            }
        });
    }

    // 关闭语音会议接口
    private void closeVoiceMeeting(final String groupId, final String channelId) {
        LoadingDialog.getInstance().showLoading(mActivity, "正在关闭语音会议...", true, false);
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {

            MCallResponse mCallResponse = new MCallResponse();

            @Override
            public void success(Object arg2) {
                LoadingDialog.getInstance().dismissLoading();
                createVoiceMeeting();
            }

            @Override
            public void run(Object arg0) throws AbsException {
                MCallRequest mCallRequest = new MCallRequest();
                mCallRequest.setGroupId(groupId);
                mCallRequest.setChannelId(channelId);
                if (getAgora().getGroup() != null) {
                    mCallRequest.setMeetingId(getAgora().getGroup().meetingId);
                }
                mCallRequest.setStatus(0);
                HttpRemoter.doRemote(mCallRequest, mCallResponse);
            }

            @Override
            public void fail(Object arg1, AbsException arg2) {
                LoadingDialog.getInstance().dismissLoading();
            }
        });
    }

    /**
     * 查询会议状态后进入语音会议界面。
     */
    private void gotoVoiceMeeting() {
        HttpClientKDCommonGetPacket packet = CommonBusinessPacket.getMeetDate(Me.get().open_eid, mGroupId, new Date().getTime() + "");
        HttpManager.getInstance().getConcurrentEngineManager()
                .putHttpEngine(packet, mActivity, new GJHttpCallBack<HttpClientKDCommonGetPacket>() {
                    @Override
                    public void onSuccess(int Id, HttpClientKDCommonGetPacket packet) {
                        // The callers have already dismissed their own loading dialog; this
                        // repeats it for the HTTP response path.
                        LoadingDialog.getInstance().dismissLoading();
                        JSONObject mJsonObject = packet.mJsonObject;
                        try {
                            if (mJsonObject.getJSONObject("data").getInt("retState") == 1) {
                                joinMeetingState();
                            } else {
                                Intent intent = new Intent(mActivity, AgoraVoiceActivity.class);
                                intent.putExtra("group", mGroup);
                                intent.putExtra("meetId", meetId);
                                mActivity.startActivityForResult(intent, REQ_AGORA_VOICE);
                                mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showMessage(mActivity, "网络异常，请检查网络后重试");
                        }
                    }

                    @Override
                    public void onFail(int Id, HttpClientKDCommonGetPacket packet, AbsException error) {
                        ToastUtils.showMessage(mActivity, "网络异常，请检查网络后重试");
                    }

                });
    }

    /**
     * Request code passed to startActivityForResult each time AgoraVoiceActivity is opened from
     * here, so the host activity can match the result.
     */
    public static final int REQ_AGORA_VOICE = 0x07;

    /**
     * Registers the current user (eid, id, name) as a participant of mGroupId. The response is
     * parsed as a DelMessageResponse, and only an OK result opens the meeting screen; otherwise
     * nothing is shown.
     */
    private void joinMeetingState() {
        PartakeUsersRequest partakeUsersRequest = new PartakeUsersRequest();
        partakeUsersRequest.setCurrent3gNo(Me.get().open_eid);
        partakeUsersRequest.setCurrentUserId(Me.get().id);
        partakeUsersRequest.setCurrentUserName(Me.get().name);
        partakeUsersRequest.setGroupId(mGroupId);

        NetInterface.doSimpleHttpRemoter(partakeUsersRequest, new DelMessageResponse(), new AsynCallback<Response>() {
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
     * Writes mGroup's call status, start time, organiser and channel into the local message store,
     * so the cached group matches what the server just returned.
     */
    private void storeMCall() {
        XTMessageDataHelper mtMessageDataHelper = new XTMessageDataHelper(mActivity, 0, null);
        mtMessageDataHelper.updateMCall(mGroup.groupId, mGroup.mCallStatus, mGroup.mCallStartTime, mGroup.mCallOrganizer, mGroup.channelId);
    }


    /**
     * Shows the tip only while mGroup exists, has call status 1 and is enabled; in every other
     * case the tip is hidden. The banner text names the organiser when the person cache has them
     * and uses generic text otherwise.
     */
    public void showVoiceMeettingTip() {
        if (mGroup != null && mGroup.mCallStatus == 1 && mGroup.isEnable()) {
            if (useV8Tip) {
                if (!isShow)
                    show();
            } else {
                mChatTopAgoraView.setVisibility(View.VISIBLE);
                String tip = "";
                PersonDetail p = PersonCacheItem.getPersonDetail(mGroup.mCallOrganizer);
                // A match between Agora's channel and this group's channel means the user is
                // already in this meeting, so the in-progress wording is used instead of the
                // pending-invite wording.
                if (getAgora().getChannelId().equals(mGroup.channelId)) {
                    if (p != null)
                        tip = "[" + p.name + "]发起的语音会正在进行中";
                    else
                        tip = "语音会议正在进行中";

                    mVoiceTipTv.setText(R.string.voicemeeting_joined_tip);
                } else {
                    if (p != null)
                        tip = "你有一个[" + p.name + "]发起的语音会议待加入";
                    else
                        tip = "你有一个语音会议待加入";

                }
                mVoiceTipTv.setText(tip);
            }
        } else {
            if (useV8Tip) {
                dismiss();
            } else {
                mChatTopAgoraView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports only the in-layout banner; the floating window's state is tracked by isShow.
     */
    public boolean TopViewIsVisible() {
        return mChatTopAgoraView.getVisibility() == View.VISIBLE;
    }

    /**
     * Each call inflates a new tip view and adds it as an overlay window, so callers must check
     * isShow first, as showVoiceMeettingTip does. Not focusable, so key input still reaches the
     * activity. TYPE_TOAST is used from API 19, TYPE_PHONE below.
     */
    public void show() {
        isShow = true;
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.voice_meeting_tip, null);

        mWholeView = view;
        mWholeView.setOnTouchListener(this);

        wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= 19 ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        wmParams.x = initX;
        wmParams.y = initY;
        mWindowManager.addView(view, wmParams);
    }

    /**
     * Only the floating mode has work to do; the view is removed only if it was added, and
     * listeners are cleared after removal.
     */
    public void dismiss() {
        if (useV8Tip) {
            if (isShow && null != mWindowManager && mWholeView != null) {
                mWindowManager.removeView(mWholeView);
                mWholeView.setOnTouchListener(null);
                mWholeView.setOnClickListener(null);
            }
            isShow = false;
        }
    }


    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared with the latest position to tell a
     * drag from a tap.
     */
    float downX = 0.0f;
    float downY = 0.0f;
    /**
     * Latest raw touch position, set at the start of every event and read by updateWindowPosition.
     */
    private float x;
    private float y;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(downX - x) > 5 || Math.abs(downY - y) > 5)
                    updateWindowPosition();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(downX - x) < 5 && Math.abs(downY - y) < 5)
                    joinVoiceSession();
                break;
        }
        return true;
    }


    // 更新窗口位置
    private void updateWindowPosition() {
        if (null != mWholeView && null != wmParams) {
            wmParams.x = (int) (screenW - x);
            wmParams.y = (int) (screenH - y);
            initX = wmParams.x;
            initY = wmParams.y;
            mWindowManager.updateViewLayout(mWholeView, wmParams);
        }
    }
}
