/*
 * Drives the screen of a running multi-party audio/video conference: a preview window (mini_win)
 * for the local user, a two-column grid of remote members, a top bar and a bottom control bar.
 * Callbacks from the base class carry video frames and conference events into this fragment, which
 * reads shared call state from ConferenceService and updates the member list, the grid adapter and
 * the individual frames. A tap on the preview toggles both bars, and each bar action restarts a
 * countdown that hides them again five seconds later. A successful join starts a one-second timer
 * that shows the call duration. Deletion, being removed, or leaving releases the capture view and
 * timer and finishes after a two-second delay. onAttach and onActivityCreated must run first,
 * because most later callbacks use the views they set up.
 */
package com.dalrivia.phonelive.plugin_conference.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.plugin_conference.bean.ConfReport;
import com.dalrivia.phonelive.plugin_conference.bean.ConferenceEvent;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.helper.LDLogger;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnActionResultCallBack;
import com.dalrivia.phonelive.plugin_conference.manager.inter.RETURN_TYPE;
import com.dalrivia.phonelive.plugin_conference.view.activity.ConfMembersActivity;
import com.dalrivia.phonelive.plugin_conference.view.activity.ConfRunningActivity;
import com.dalrivia.phonelive.plugin_conference.view.activity.OnVideoFullScreenListener;
import com.dalrivia.phonelive.plugin_conference.view.adapter.ConfRunningMemberAdapter;
import com.dalrivia.phonelive.plugin_conference.view.adapter.MyContentGridLayoutManager;
import com.dalrivia.phonelive.plugin_conference.view.ui.AbstractFrame;
import com.dalrivia.phonelive.plugin_conference.view.ui.ConfControlBar;
import com.dalrivia.phonelive.plugin_conference.view.ui.IVidyoFrame;
import com.dalrivia.phonelive.plugin_conference.view.ui.TelConfCustomFrameLayout;
import com.dalrivia.phonelive.plugin_conference.view.ui.TeleInActionTopBar;
import com.dalrivia.phonelive.plugin_conference.view.ui.TeleSurfaceFrameLayout;
import com.dalrivia.phonelive.plugin_conference.view.widget.BaseHuiDialog;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;
import com.yuntongxun.plugin.common.view.ConfSettingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 多路多媒体通话/视频通话界面
 */

public class ConferenceRunningFragment extends AbstractConferenceFragment {
    private static final String TAG = "LaiDian.TeleVideoRunningFragment";
    /**
     * Camera index that onCamaraClick flips between 0 and 1 with (usedCamera + 1) % 2; it starts
     * at 1, so the first switch yields 0 and reports true.
     */
    int usedCamera = 1;

    /**
     * Set to true on VAR_CONFERENCE_INIT; canRender returns it for any frame that is not a
     * TelConfCustomFrameLayout.
     */
    private boolean mStartRender = false; // mark add self render status
    /**
     * Set by onFragmentScrolled. While it is true, local frames are not drawn, remote frames are
     * dropped and speaking-member events do not switch the main window.
     */
    private boolean mScrolling = false; // mark fragment scrolling
    /**
     * Decides whether captured local frames are drawn into the preview; onCameraMute and
     * onVideoClick both write it.
     */
    private boolean mOpenCamera = true; // mark video state(open or close)
    private boolean mOutCall = true; // mark out/in call
    /**
     * True once switchControllerTools has hidden the control bar; this value, not the top bar's
     * state, is what gets reported to mAttachListener.
     */
    private boolean isFullScreen = false;
    /**
     * Holds the host activity only when it implements the full-screen interface (see onAttach);
     * every use checks it for null first.
     */
    private OnVideoFullScreenListener mAttachListener;

    /**
     * Background Timer that refreshes the duration label. startCallTimer creates it lazily, and
     * stopCallTimer cancels it and sets it to null, so a fresh Timer is built after every stop.
     */
    private Timer mTimer;
    private ConfRunningMemberAdapter memberAdapter;
    private RelativeLayout mRootView;
    private TeleInActionTopBar mTitleLayout;
    private ConfControlBar controlBar;
    private TextView et_content;
    private TextView member_videossrc;
    private TextView member_report;
    private ECCaptureTextureView mCaptureView;
    private NetMeetingMember mMainEmployee;
    private TeleSurfaceFrameLayout mini_win;
    private TextView mCallHintView;
    private RecyclerView members_recycler;
    private ImageView self_sound_state;
    private BaseHuiDialog content_dialog;
    private EditText et_diacontent;
    private TextView share_tv;
    /**
     * Remote members shown in the grid, never including self. The same instance is handed to the
     * adapter in initRecyclerView, so updateMemberList clears and refills it in place rather than
     * replacing it.
     */
    private List<NetMeetingMember> memberList;
    private Animation bottom_anim, out_anim, top_anim;
    /**
     * Auto-hide countdown for the bars; each call to startCountDownTime replaces it with a new
     * instance.
     */
    private CountDownTimer timer;
    /**
     * Tap handling for the preview surface: a single tap toggles the bars, and a change of the
     * shown member pushes that member's nickname and account to the activity's speaking label.
     */
    private TelConfCustomFrameLayout.OnViewTapClickListener mPreviewTabClickListener = new TelConfCustomFrameLayout.OnViewTapClickListener() {

        @Override
        public void onViewClick() {
            LDLogger.e(TAG, "onViewClick ");
            switchControllerTools();
        }

        @Override
        public void onViewDoubleClick() {
            LDLogger.e(TAG, "onViewDoubleClick ");
        }

        @Override
        public void onEmployeeChanged(NetMeetingMember e) {
            if (e != null) {
                mUiInterface.setSpeakingInfo(e.getNickName(), e.getAccount());
            }
        }
    };

    /**
     * Toggles the top bar and the control bar independently, each from its own current visibility.
     * Showing the top bar plays the slide-in animation, tints the status bar with the app color
     * and arms the 5-second auto-hide. Hiding it resets the status bar tint to 0.
     */
    private void switchControllerTools() {

        try {
            if (mTitleLayout.getVisibility() == View.VISIBLE) {
                mTitleLayout.setVisibility(View.GONE);
                SystemBarHelper.tintStatusBar(getActivity(), 0, 0);
            } else {
                mTitleLayout.startAnimation(top_anim);
                mTitleLayout.setVisibility(View.VISIBLE);
                SystemBarHelper.tintStatusBar(getActivity(), getContext().getResources().getColor(R.color.ytx_color), 1f);
                setCancelTime(5);

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Hiding the control bar means full screen. For example, a visible bar becomes GONE and
        // isFullScreen becomes true, which the listener then receives.
        if (controlBar.getVisibility() == View.VISIBLE) {
            isFullScreen = true;
            controlBar.setVisibility(View.GONE);

        } else {
            isFullScreen = false;
            controlBar.startAnimation(bottom_anim);
            controlBar.setVisibility(View.VISIBLE);


        }

        if (mAttachListener != null) {
            mAttachListener.onFullScreen(isFullScreen);
        }

    }

    /**
     * Builds a CountDownTimer that runs for time seconds with one-second ticks and starts it at
     * once. onTick only logs; onFinish calls callBack with 200. For example, time 5 gives 5000 ms
     * with ticks near 4, 3, 2 and 1 seconds left. This method does not cancel an earlier countdown
     * itself; callers that need that go through setCancelTime.
     */
    public void startCountDownTime(long time, final OnActionResultCallBack callBack) {
        /**
         *
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()}
         *            is called.
         * @param countDownInterval
         *            The interval along the way to receive
         *            {@link #onTick(long)} callbacks.
         */
        timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.d(TAG, "onTick  " + millisUntilFinished / 1000);

            }

            @Override
            public void onFinish() {
                //在这里 隐藏头部
                callBack.onActionResult(200);
                LogUtil.d(TAG, "onFinish -- 倒计时结束");

            }
        };

        timer.start();

    }

    /**
     * Cancels any running countdown and starts a new one that ends in toFullScreen. Each control
     * action passes 5, so the bars stay up until five seconds after the last action.
     */
    public void setCancelTime(long time) {
        if (timer != null) {
            timer.cancel();
        }
        startCountDownTime(time, new OnActionResultCallBack() {
            @Override
            public void onActionResult(int resultCode) {
                toFullScreen();
            }
        });
    }

    private void toFullScreen() {
        toFullScreen(true);
    }

    /**
     * Hides whichever bars are visible and, when changeStatesBar is true, resets the status bar
     * tint. It then cancels the countdown. It is reached only from countdown callbacks, so timer
     * has already been assigned when cancel runs.
     */
    private void toFullScreen(boolean changeStatesBar) {
        if (mTitleLayout == null && controlBar == null) {
            return;
        }
        if (mTitleLayout.getVisibility() == View.VISIBLE) {
            mTitleLayout.setVisibility(View.GONE);
        }
        if (controlBar.getVisibility() == View.VISIBLE) {
            controlBar.setVisibility(View.GONE);
        }
        if (changeStatesBar) {
            SystemBarHelper.tintStatusBar(getActivity(), 0, 0);
        }
        timer.cancel();


    }

    // 手机免提
    @Override
    public void onUpdateHandFree(boolean state) {
        // Mirrors the speaker state in the top bar; the update is skipped if the views have not
        // been bound yet.
        if (mTitleLayout != null) {
            mTitleLayout.setHandsfreeState(state);
        }

    }

    /**
     * 结束多路多媒体通话 ----主持人弹框处理，选择全员解散或是强制退出
     */
    private void creteHolderQuitDialog() {
        // Action menu shown to the host. Item 2 calls exitMeeting(true, false, false), which ends
        // the meeting as host without forcing. Id 1 would pass forceQuit true, and any other id
        // only dismisses the dialog.
        RXContentMenuHelper mMenuHelper = new RXContentMenuHelper(getContext());
        mMenuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu menu) {
                menu.add(2, "结束会议");
            }
        });
        mMenuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem menu, int position) {
                LDLogger.e(TAG, " menu " + menu.getTitle() + " menu itemId" + menu.getItemId() + " position " + position);
                switch (menu.getItemId()) {
                    case 1://全员解散
                        exitMeeting(true, false, true);
                        break;
                    case 2://结束会议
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
     * 成员退出会议
     */
    private void creteMemberQuitDialog() {
        // Confirmation shown to an ordinary member. OK dismisses the dialog first and then leaves
        // as a non-host, without forcing; Cancel only dismisses.
        RXAlertDialog dialog = new RXAlertDialog.Builder(getContext())
                .setMessage(R.string.net_conf_txt_quit_prompt)
                .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitMeeting(false, false, false);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Picks the loading text: host and not forced shows net_be_dismiss, every other combination
     * shows net_be_disable. For example, (true, false, true) shows net_be_disable. It then asks
     * ConferenceService to exit and, unless dis is true, schedules the delayed finish through
     * onMeetingFinishByRemote(true).
     */
    public void exitMeeting(boolean isHolder, boolean dis, boolean forceQuit) {
        showLoadingDialog(isHolder && !forceQuit ? getString(R.string.net_be_dismiss) : getString(R.string.net_be_disable), true);
        ConferenceService.exitMeeting(forceQuit);
        if (!dis) {
            onMeetingFinishByRemote(true);
        }
    }


    /**
     * Does nothing if the screen is already finishing. With delayed set, it posts OnCallFinish to
     * the UI thread after 2000 ms; otherwise it marks the finish and calls the base finish
     * immediately.
     */
    void onMeetingFinishByRemote(boolean delayed) {
        if (isFinishing()) {
            LDLogger.d(TAG, "activity isFinishing ");
            return;
        } else if (delayed) {
            // 延迟退出会议
            LogUtil.e(TAG, "onMeetingFinishByRemote time is " + System.currentTimeMillis());
            ECHandlerHelper.postDelayedRunnOnUI(OnCallFinish, 2000);
        } else {
            markFinish(true);
            super.finish();
        }
    }


    /**
     * Held in a field so that the delayed path posts the same Runnable instance each time; it
     * marks the finish and closes the screen.
     */
    final Runnable OnCallFinish = new Runnable() {
        @Override
        public void run() {
            LogUtil.e(TAG, "OnCallFinish time is " + System.currentTimeMillis());
            markFinish(true);
            finish();
        }
    };


    @Override
    public void onSelfVideoFrameEvent(String uri, byte[] frame, int w, int h, int degree) {

        if (mOpenCamera && !mScrolling) {
            if (mini_win != null) {
                mini_win.renderCapture(frame, w, h, frame.length, degree);
            }
        }

    }

    @Override
    public void onRemoteVideoFrameEvent(String uri, ECDeviceType devType, byte[] frame, int w, int h, int degree) {
        if (mScrolling) {
            return;
        }
        if (BackwardSupportUtil.isNullOrNil(uri) ||
                (!BackwardSupportUtil.isNullOrNil(uri) &&
                        uri.equals(AppMgr.getUserId()))) {
            return;
        }
        if (members_recycler == null) {
            return;
        }
        if (members_recycler.getVisibility() == View.VISIBLE) {

            memberAdapter.onRemoteVideoFrameEvent(uri, devType, frame, w, h, degree);
        }
    }

    @Override
    public void obtainVideoFrameChange(boolean render, boolean on, NetMeetingMember member) {

        IVidyoFrame fragment = getVidyoFrame(member.getAccount(), member.getDeviceType());

        LDLogger.d(TAG, "obtainVideoFrameChange URI " + member.getAccount() + " , SUCCESS_CODE " + on + " , render " + render);
        if (fragment != null) {

            fragment.obtainVideoFrameChange(render, on, member.getAccount());
        }
    }


    @Override
    public void onRemoteSourceChanged(boolean isAdded, NetMeetingMember member) {
        if (member == null) return;
        IVidyoFrame fragment = getVidyoFrame(member.getAccount(), member.getDeviceType());
        if (fragment != null) {
            fragment.init();
            NetMeetingMember employee = fragment.getEmployee();
            if (employee != null) {
                employee.setRender(isAdded);
            }
            fragment.invalidateFrame();
        }

    }


    @Override
    public void onConferenceMsg(String msg) {

    }

    @Override
    public void onConferenceEvent(int eventType, String eventInfo, ECAccountInfo... infos) {
        LogUtil.e(TAG, " event is " + eventType);
        if (getContext() == null) {
            return;
        }

        ECAccountInfo who = null;
        if (infos.length > 0) {
            who = infos[0];
        }

        // Deleted or removed: the reason hint is passed delay -1, so it stays on screen. The
        // service is marked deleted, and then onMeetingRoomDel releases resources and finishes
        // after the delay.
        if (eventType == ConferenceEvent.VAR_DELETE  // 会议被删除
                || eventType == ConferenceEvent.VAR_EXIT_SELF  //您被踢出了会议
        ) {

            String reason = getContext().getString(eventType == ConferenceEvent.VAR_DELETE ?
                    R.string.net_be_dismiss :
                    R.string.net_be_disable);
            setMeetingTips(reason, -1);
            ConferenceService.getInstance().markMeetingDel();
            onMeetingRoomDel();


        } else if (eventType == ConferenceEvent.VAR_CONFERENCE_INIT) {  //创建会议成功
            // The conference is ready. Rendering is allowed and the capture view is attached again
            // now that the root view exists. For incoming calls the activity switches to CALLING
            // and the member grid is loaded.
            mStartRender = true;
            addCaptureView(mCaptureView);
            if (ConferenceService.isInComing()) {
                mUiInterface.switchCallState(ConfRunningActivity.CallMode.CALLING);
                updateMemberList();
            }
            startAllFrame(false);
        } else if (eventType == ConferenceEvent.VAR_CAPTURE_START  // 开启视频
                || eventType == ConferenceEvent.VAR_CAPTURE_STOP  // 关闭视频
        ) {
            // Counts as success only when eventInfo contains the substring "200". The self
            // member's frame and render flags follow the event type whether or not it succeeded,
            // and the video button and top-bar camera icon follow self.isFrameActivated().
            boolean capturing = eventType == ConferenceEvent.VAR_CAPTURE_START;
            boolean success = false;
            if (!TextUtil.isEmpty(eventInfo) && eventInfo.contains("200")) {
                success = true;
            }
            onCameraMute(success, capturing);
            NetMeetingMember self = ConferenceService.self();
            if (self != null) {
                self.markFrame(eventType == ConferenceEvent.VAR_CAPTURE_START);
                self.setRender(eventType == ConferenceEvent.VAR_CAPTURE_START);
                if (controlBar != null) {
                    controlBar.setVideoState(self.isFrameActivated());
                }
                if (mTitleLayout != null) {
                    mTitleLayout.hideCamara(!self.isFrameActivated());
                }
            }
            mini_win.invalidateFrame();
        } else if (eventType == ConferenceEvent.VAR_EXIT
                || eventType == ConferenceEvent.VAR_REMOVE_MEMBER) {
            List<NetMeetingMember> activeMembers = ConferenceService.getActiveMembers();
            if (memberList.size() != 0) {
                for (ECAccountInfo info : infos) {
                    int layoutPositionByInfo = getLayoutPositionByInfo(info);
                    if (layoutPositionByInfo >= 0) {
                        memberAdapter.remove(layoutPositionByInfo);
                    }
                }
            }
            if (activeMembers != null) {
                // When self is the only active member left, the preview grows to fill the root
                // view (type 0).
                if (activeMembers.size() == 1 && activeMembers.get(0).equals(ConferenceService.self())) {
                    switchGlWindowToBig(0);
                }
            }

        } else if (eventType == ConferenceEvent.VAR_SPEAK_OPT) {   // 禁言状态变更
            // Mute-state change: for self only the mute icon is refreshed (fresh is false, so the
            // video icon keeps its state); for anyone else their grid cell is redrawn.
            NetMeetingMember self = ConferenceService.self();

            for (ECAccountInfo info : infos) {
                if (self != null && self.equals(info)) {
                    updateSelf(false);
                } else {
                    TeleSurfaceFrameLayout layoutByInfo = getLayoutByInfo(info);
                    if (layoutByInfo != null) {
                        layoutByInfo.invalidateFrame();
                    }
                }
            }
        } else if (eventType == ConferenceEvent.VAR_VIDEO_OPEN_ACTION) {   // 视频开启
            // Opens the stream for each listed account; onHandleFrame skips self, hidden fragments
            // and accounts without a cell.
            for (ECAccountInfo info : infos) {
                onHandleFrame(getLayoutByInfo(info), true, info);

            }
        } else if (eventType == ConferenceEvent.VAR_VIDEO_ClOSE_ACTION) {   // 视频关闭
            // Closes the stream for each listed account through the same path, with render set to
            // false.
            for (ECAccountInfo info : infos) {
                onHandleFrame(getLayoutByInfo(info), false, info);

            }
        } else if (eventType == ConferenceEvent.VAR_SPEAKING_MEMBER) { // 正在说话事件
            // 大屏切换
            if (who != null && !mScrolling) {
                if (minState != 1 && selfVisible) {
                    if (mMainEmployee != null && !mMainEmployee.equals(who)) {
                        switchMainWindow(who.getAccountId(), who.getDeviceType());

                    }
                }


            }
        } else if (eventType == ConferenceEvent.VAR_SET_ROLE) {
            //设置主持人
            if (mTitleLayout != null) {
                // A role change may move the host role, so the top bar recomputes its host-only
                // controls.
                mTitleLayout.setInMeeting(ConferenceService.isCreator());
            }
        } else if (eventType == ConferenceEvent.VAR_UPDATE_USER_INFO) {
            // Renames the member's surface frame when the service knows that account and the frame
            // is a TeleSurfaceFrameLayout.
            NetMeetingMember memberUser = ConferenceService.getMemberUser(who);
            if (memberUser != null) {
                AbstractFrame vidyoFrame = getVidyoFrame(who.getAccountId(), who.getDeviceType());
                if (vidyoFrame instanceof TeleSurfaceFrameLayout) {
                    ((TeleSurfaceFrameLayout) vidyoFrame).setNickName(memberUser.getNickName());
                }
            }

        } else if (eventType == ConferenceEvent.VAR_MEDIA_JOIN) {//有人加入会议
            if (who != null) {
                // A joining member is added to the grid only if active and not already in
                // memberList; the preview then shrinks to its 180 dp small size.
                NetMeetingMember member = ConferenceService.getActiveMemberUser(who.getAccountId(), who.getDeviceType());

                if (member != null) {
                    if (member.active() && !memberList.contains(member)) {
                        memberAdapter.addData(member);
                    }

                    switchGlWindowToBig(1);
                }
            }
        } else if (eventType == ConferenceEvent.VAR_CONF_REPORT) {
            // Looks for the report whose SSRC equals the main member's video SSRC and shows its
            // width, height, codec, bitrate and frame rate, stopping at the first match.
            List<ConfReport> reports = ConferenceService.getInstance().getReports();
            if (reports != null) {
                if (mMainEmployee != null) {
                    for (ConfReport repor : reports) {
                        if (repor.getSsrc().equals(mMainEmployee.getVideoSsrc())) {
                            String repor_report = "width : " + repor.getWidth() + "\n" + "height : " + repor.getHeight() + "\n"
                                    + "codecName : " + repor.getCodecName() + "\n" + "transmit : " + repor.getTransmitBitraate() + "\n"
                                    + "frameRate : " + repor.getFrameRate();
                            member_report.setText(repor_report);
                            break;

                        }
                    }

                }
            }
        }

    }

    /**
     * 多人语音/视频，刷新会议成员列表
     */
    private void updateMemberList() {
        // Rebuilt in place because the adapter holds this same list.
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
        // Once other members exist, the preview shrinks to the small 180 dp square.
        switchGlWindowToBig(1);


        //过1秒 假如正在拉载数据 , 给其他成员做一次视频请求
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                requestAllFrame();
            }
        }, 1000);
    }

    /**
     * 刷新整个列表视频
     */
    private void requestAllFrame() {
        // getViewByPosition yields null for rows whose view is not bound, so those rows are
        // skipped. A frame is requested only when the member may render, but every bound cell is
        // redrawn.
        if (memberAdapter != null) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                TeleSurfaceFrameLayout viewByPosition = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                if (viewByPosition != null && viewByPosition.getEmployee() != null && viewByPosition.getEmployee().canRender()) {
                    viewByPosition.requestFrame(false);
                }
                if (viewByPosition != null) {
                    viewByPosition.invalidateFrame();
                }
            }
        }
    }

    /**
     * Compares each row's NetMeetingMember with the account info via equals and returns the first
     * match's cell view. It returns null when nothing matches or when that row's view is not
     * bound.
     */
    private TeleSurfaceFrameLayout getLayoutByInfo(ECAccountInfo info) {
        TeleSurfaceFrameLayout frameLayout = null;
        if (memberAdapter != null && info != null) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                NetMeetingMember meetingMember = (NetMeetingMember) memberAdapter.getData().get(i);
                if (meetingMember != null && meetingMember.equals(info)) {
                    frameLayout = (TeleSurfaceFrameLayout) memberAdapter.getViewByPosition(members_recycler, i, R.id.conf_runnning_member_win);
                    return frameLayout;
                }
            }
        }
        return frameLayout;
    }

    /**
     * Returns -1 when the adapter or info is null or no row matches.
     */
    private int getLayoutPositionByInfo(ECAccountInfo info) {
        // The first matching row wins, using the same NetMeetingMember-to-ECAccountInfo equals as
        // getLayoutByInfo.
        if (memberAdapter != null && info != null) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                NetMeetingMember meetingMember = (NetMeetingMember) memberAdapter.getData().get(i);
                if (meetingMember != null && meetingMember.equals(info)) {
                    return i;
                }
            }

        }
        return -1;
    }

    /**
     * Teardown shared by the deletion path: stops frames, detaches the capture view from the root
     * and cancels the duration timer.
     */
    private void releaseMeetingResources() {

        stopAllFrame(false);
        delCaptureView();
        stopCallTimer();
    }

    @Override
    public void onCreateConference(boolean success) {

        LogUtil.e(TAG, "onCreateMeeting " + success + " time is " + System.currentTimeMillis());
        if (success) {
            if (mTitleLayout != null) {
                mTitleLayout.setMainNickName(ConferenceService.getInstance().mMeetingNo);

            }
            startCountDownTime(3, new OnActionResultCallBack() {
                @Override
                public void onActionResult(int resultCode) {
                    toFullScreen();
                }
            });

            if (!ConferenceService.isInComing()) {
                onConferenceEvent(ConferenceEvent.VAR_CONFERENCE_INIT, ConferenceService.getInstance().mMeetingNo);
            }
        } else {
            onMeetingFinishByRemote(true);
        }
    }

    @Override
    void onPrepareCreate() {
        super.onPrepareCreate();

    }

    @Override
    void setSpeaker(boolean on) {
        super.setSpeaker(on);
    }

    @Override
    void showInMember(boolean show) {
        super.showInMember(show);

    }


    /**
     * 摄像头初始化成功
     *
     * @param captureView
     */
    @Override
    public void setCaptureView(ECCaptureTextureView captureView) {
        // Keeps the reference even when the views are not ready yet; addCaptureView returns early
        // without a root view, and the INIT event attaches it later.
        mCaptureView = captureView;
        addCaptureView(captureView);
    }


    /**
     * 打开摄像头
     *
     * @param success
     */
    public void onCameraMute(boolean success, boolean on) {
        // The loading dialog is dismissed in every case. On success the self frame's render flag
        // is brought in line with on and redrawn. mOpenCamera takes on even when the action
        // failed; for example, a stop event without "200" still leaves mOpenCamera false.
        dismissLoadingDialog();
        if (success) {
            NetMeetingMember self = ConferenceService.self();
            if (self == null) {
                return;
            }
            IVidyoFrame fragment = getVidyoFrame(self.getAccount(), self.getDeviceType());
            if (fragment != null) {
                NetMeetingMember employee = fragment.getEmployee();
                if (employee != null && employee.canRender() != on) {
                    employee.setRender(on);
                }
                fragment.invalidateFrame();
            }

            LDLogger.d(TAG, "onMuteCamera " + mOpenCamera);
        }
        mOpenCamera = on;

    }


    @Override
    public void onResume() {
        super.onResume();
        if (mCaptureView != null) {
            // Lets the capture view resume its preview along with the fragment.
            mCaptureView.onResume();
        }
    }

    private void resetMainLayout() {
    }

    /**
     * Starts or stops one remote member's video cell. Nothing happens while the fragment is
     * hidden, for a null or self account, or when no cell view is bound.
     */
    private void onHandleFrame(TeleSurfaceFrameLayout frame, boolean render, ECAccountInfo who) {
        LDLogger.d(TAG, "onHandleFrame render " + render + " , who " + who);

        if (!selfVisible) {
            return;
        }
        NetMeetingMember me = ConferenceService.self();
        if (who == null || ((me != null) && me.equals(who))) {
            return;
        }

        if (frame == null) {
            LDLogger.e(TAG, "onHandleFrame fail frame nil");
            return;
        }
        frame.invalidateFrame();
        // A frame is requested only if the member's frame is not active yet, which avoids asking
        // for the same stream twice. Closing clears the render flag, redraws the cell and then
        // cancels the stream.
        if (render) {
            if (frame.getEmployee().isFrameActivated()) {
                LDLogger.e(TAG, "onHandleFrame fail frame isRender " + frame.isRender() + " , or isFrameActivate" + frame.isFrameActivate());
            } else {
                frame.requestFrame();

            }
        } else {
            if (frame.getEmployee() != null) {
                frame.getEmployee().setRender(false);
            }
            frame.invalidateFrame();
            frame.cancelFrame();
        }
    }


    /**
     * Type 0 gives the preview the root view's current size, which is 0 before layout. Any other
     * type gives a 180 dp square, for example 360 px at density 2.
     */
    private void switchGlWindowToBig(int type) {
        if (mini_win == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mini_win.getLayoutParams();
        if (type == 0) {
            layoutParams.width = mRootView.getWidth();
            layoutParams.height = mRootView.getHeight();

        } else {
            int smallWindowSize = DensityUtil.dip2px(180);
            layoutParams.width = smallWindowSize;
            layoutParams.height = smallWindowSize;
        }
        mini_win.setLayoutParams(layoutParams);

    }

    private void switchGlWindowToBigCeshi() {
        if (mini_win == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mini_win.getLayoutParams();
        int width = layoutParams.width;
        if (width > DemoUtils.getScreenWidth(getActivity()) / 2) {
            int smallWindowSize = DensityUtil.dip2px(88);
            layoutParams.width = smallWindowSize;
            layoutParams.height = smallWindowSize;
        } else {
            layoutParams.width = mRootView.getWidth();
            layoutParams.height = mRootView.getHeight();
        }
        mini_win.setLayoutParams(layoutParams);

    }

    private void setRecyViewLayout(int type) {
        ViewGroup.LayoutParams layoutParams = mini_win.getLayoutParams();
        if (type == 0) {
            layoutParams.width = mRootView.getWidth();
            layoutParams.height = mRootView.getHeight();

        } else {
            int smallWindowSize = DensityUtil.dip2px(280);
            layoutParams.width = smallWindowSize;
            layoutParams.height = smallWindowSize;
        }
        members_recycler.setLayoutParams(layoutParams);
    }

    /**
     * 主窗口与子窗口切换
     *
     * @param account 账号标识
     */
    private void switchMainWindow(String account, ECDeviceType devType) {

        // Needs a non-empty account and an existing main member before it resolves the member by
        // account and device type and hands it on.
        if (BackwardSupportUtil.isNullOrNil(account)) {
            LogUtil.e(TAG, "switchMainWindow fail  , account " + account);
            return;
        }
        if (mMainEmployee == null) {
            LogUtil.e(TAG, "switchMainWindow fail  , mMainEmployee null ");
            return;
        }
        NetMeetingMember meetingMember = ConferenceService.getMemberUser(account, devType);
        switchMainWindow(meetingMember);

    }

    private void switchMainWindow(NetMeetingMember newEmployee) {

    }

    @Override
    public void onJoinMeeting(boolean success) {
        // On success: shows a loading dialog while members are queried, refreshes host controls,
        // starts the duration timer and syncs the self icons. Bar buttons become clickable only at
        // this point. A failed join is not handled here.
        if (success) {
            showLoadingDialog(R.string.yh_conf_query_members_ing, false);
            ConferenceService.queryMeetingMember(null, null);
            if (mTitleLayout != null) {
                mTitleLayout.setInMeeting(ConferenceService.isCreator());
            }
            startCallTimer();
            mini_win.invalidateFrame();
            updateSelf(true);
            if (controlBar != null) {
                controlBar.setCanClick(true);
            }
            if (mTitleLayout != null) {
                mTitleLayout.setCanClick(true);
            }

        }
    }

    private void updateSelf(boolean fresh) {

        if (mTitleLayout != null) {
            mTitleLayout.setHandsfreeState(ConferenceService.getSpeakerStatus());
        }


        NetMeetingMember self = ConferenceService.self();
        if (controlBar != null) {
            controlBar.setMuteState(self.canSpeaker());
            if (fresh) {
                controlBar.setVideoState(self.canRender());
            }
        }

    }

    /**
     * 是否有权限发送视频流
     *
     * @param iFrame
     * @return
     */
    private boolean canRender(IVidyoFrame iFrame) {
        // Null frames cannot send. A TelConfCustomFrameLayout always may; any other frame may only
        // after the conference has initialised (mStartRender).
        if (iFrame == null) {
            return false;
        }
        if (iFrame instanceof TelConfCustomFrameLayout) {
            return true;
        }
        return mStartRender;
    }

    private void putVidyoFrame(int position, AbstractFrame fragment) {

    }

    private AbstractFrame getVidyoFrame(String uri, ECDeviceType type) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragememt_teleconf_video_conf_running;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initAnim();
        mTitleLayout.setInMeeting(ConferenceService.isCreator());


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private void initAnim() {
        // Slide-in animations played when switchControllerTools shows the bars again.
        bottom_anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
        top_anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_top_in);
    }

    protected void initViews() {
        mRootView = (RelativeLayout) findViewById(R.id.video_parent_view);
        mTitleLayout = (TeleInActionTopBar) findViewById(R.id.conf_status_layout);
        et_content = (TextView) findViewById(R.id.conf_status_layout_ettext);
        // The top padding equals the status bar height, so the top bar's content sits below the
        // status bar.
        mTitleLayout.setPadding(0, SystemBarHelper.getStatusBarHeight(getContext()), 0, DensityUtil.dip2px(5f));
        mTitleLayout.setOnVidyoTopBarCallback(mOnVidyoTopBarCallback);
        controlBar = (ConfControlBar) findViewById(R.id.conf_control_bottom_view);
        controlBar.setOnControlClickListener(onControlClickListener);
        mini_win = (TeleSurfaceFrameLayout) findViewById(R.id.video_sub_surface_view);
        // The input dialog is built before et_content's click listener below, which shows it.
        setDialogContent();
        // Binds the preview to the local member; this is skipped for a null or mobile self.
        setSingleMemberWindows(ConferenceService.self(), mini_win);
        initRecyclerView();
        member_videossrc = (TextView) findViewById(R.id.conf_memeber_main_ssrc_tv);
        member_report = (TextView) findViewById(R.id.conf_member_report_tv);
        // The SSRC label shows only when the conference SSRC setting is on.
        if (!YHSettingUtils.getConfSsrc()) {
            member_videossrc.setVisibility(View.GONE);
        }
        mCallHintView = (TextView) findViewById(R.id.meeting_hint);
        self_sound_state = (ImageView) findViewById(R.id.yh_conf_self_sound_state);
        // Reports the starting full-screen state (false) as soon as the views exist.
        if (mAttachListener != null) {
            mAttachListener.onFullScreen(isFullScreen);
        }
        findViewById(R.id.conf_status_layout_iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creteHolderQuitDialog();
            }
        });
        findViewById(R.id.conf_status_yao_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the invite picker through the manager's member callback for an instant
                // conference; that callback has to be registered beforehand.
                YHCConferenceMgr.getManager().onGetMemberListener.onGetConfMember(getActivity(), RETURN_TYPE.INSTANT_CONFERENCE, null, null);

            }
        });

        // Tapping the status text opens the bottom input dialog with the keyboard shown.
        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(et_diacontent);
                content_dialog.show();
            }
        });

    }


    private void setDialogContent() {
        // Bottom-anchored input dialog whose window always shows the soft keyboard; confirm only
        // clears the typed text.
        content_dialog = new BaseHuiDialog(getActivity()) {
            @Override
            public int getLayoutResId() {
                return R.layout.dialog_content;
            }
        };
        content_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        content_dialog.setCancelable(true);
        content_dialog.setCanceledOnTouchOutside(true);
        content_dialog.setGravity(Gravity.BOTTOM);
        content_dialog.setAnimation(R.style.DialogBottomAnim);
        et_diacontent = (EditText) content_dialog.getView(R.id.dialog_content);
        content_dialog.getView(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_diacontent.setText("");
            }
        });

    }

    /**
     * 显示键盘
     */
    private void showKeyboard(EditText et) {
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard with no extra show or hide behaviour.
        inputManager.showSoftInput(et, 0);
    }


    private void initRecyclerView() {
        members_recycler = (RecyclerView) findViewById(R.id.conf_running_members_recycler);
        // Two-column grid with scrolling turned off in both directions, so only the rows that fit
        // are shown.
        MyContentGridLayoutManager layoutManager = new MyContentGridLayoutManager(getActivity(), 2);
        layoutManager.setCanScrollHorizon(false);
        layoutManager.setCanScrollVertical(false);
        members_recycler.setLayoutManager(layoutManager);
        // Reuses memberList if it already exists, so the adapter and updateMemberList work on the
        // same list.
        if (memberList == null) memberList = new ArrayList<>();
        memberAdapter = new ConfRunningMemberAdapter(memberList);
        memberAdapter.bindToRecyclerView(members_recycler);
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps the activity only when it implements the full-screen interface; any other host
        // leaves the listener null.
        super.onAttach(activity);
        if (activity instanceof OnVideoFullScreenListener) {
            mAttachListener = (OnVideoFullScreenListener) activity;
        }

    }


    @Override
    public void onFragmentScrolled(boolean slide) {
        // Called as the pager scrolls; while slide is true, frame rendering and speaker switching
        // pause.
        mScrolling = slide;
    }

    /**
     * Defaults to true. onFragmentVisibility changes it, and it gates onHandleFrame and speaker
     * switching.
     */
    private boolean selfVisible = true;

    @Override
    public void onFragmentVisibility(boolean selected) {
        // When visible, the real full-screen state is reported; when hidden, full screen is always
        // reported as true.
        selfVisible = selected;
        if (selected) {
            if (mAttachListener != null) {
                mAttachListener.onFullScreen(isFullScreen);
            }


        } else {
            if (mAttachListener != null) {
                mAttachListener.onFullScreen(true);
            }


        }
        // On API 26 and later the preview is shown or hidden right away; older versions wait for
        // onFragmentStopSlide.
        if (Build.VERSION.SDK_INT >= 26) {
            if (!selfVisible) {
                switchMainViewState(false);
            } else {
                switchMainViewState(true);
            }
        }

    }

    @Override
    public void onFragmentStopSlide() {
        //If the version number is less than 8.0, update the main view state when sliding stops
        if (Build.VERSION.SDK_INT < 26) {
            if (!selfVisible) {
                switchMainViewState(false);
            } else {
                switchMainViewState(true);
            }
        }

        if (selfVisible) {
            // Waits 200 ms after sliding stops before resetting the main layout.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    resetMainLayout();
                }
            }, 200);
        }

    }

    private void switchMainViewState(boolean show) {
        // The preview is only touched when it is bound to a member; showing it also applies the
        // immersive status bar again.
        if (mini_win != null && mini_win.getEmployee() != null) {

            mini_win.isShowOpenGlView(show);
            mini_win.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (show) {
            SystemBarHelper.immersiveStatusBar(getActivity(), 0);
        }
    }

    @Override
    public void onExitCurrentFragment() {
    }


    @Override
    public void onPause() {

        // Dialogs are dismissed before the base pause runs.
        dismissDialog();
        super.onPause();

    }

    @Override
    public void onDestroy() {
        LogUtil.e(TAG, "onDestroy time is " + System.currentTimeMillis());
        // Cancels the auto-hide countdown and the duration timer so neither fires after
        // destruction.
        if (timer != null) {
            timer.cancel();
        }
        stopCallTimer();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    void startCallTimer() {
        // Each call schedules another repeating task on the same Timer, first after 1 s and then
        // every 1 s. The task runs on the timer thread, so the label update is posted to the top
        // bar's UI thread.
        if (mTimer == null) {
            mTimer = new Timer("Vidyo_video_talking_count");
        }
        LDLogger.d(TAG, "CallTimer start");
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mTitleLayout != null) {
                    mTitleLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            String time = formatTime(ConferenceService.getDuration());
                            LDLogger.d(TAG, "CallTimer " + time);
                            if (mTitleLayout != null) {
                                mTitleLayout.setVidyoTime(time);
                            }
                        }
                    });
                }
            }
        }, 1000, 1000);
    }


    /**
     * time is in seconds. Under an hour it gives m:ss, for example 125 gives 2:05; from 3600 up it
     * gives h:mm:ss, for example 3725 gives 1:02:05. Locale.US keeps the digits ASCII.
     */
    final static String formatTime(long time) {
        if (time >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
        }
        return String.format(Locale.US, "%d:%02d", time / 60, time % 60);
    }

    /**
     * A null value is turned into an empty string by nullAsNil before it is shown. A delay of -1
     * keeps the hint visible; any other value hides it after that many milliseconds, unless the
     * screen is finishing by then.
     */
    void setMeetingTips(final String value, long delay) {
        if (mCallHintView != null) {
            mCallHintView.setText(BackwardSupportUtil.nullAsNil(value));
            mCallHintView.setVisibility(View.VISIBLE);
            mCallHintView.setShadowLayer(0, 0, 0, 0);
            mCallHintView.setBackgroundResource(R.drawable.voip_toast_bg);
            if (delay != -1) {
                ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && mCallHintView != null) {
                            mCallHintView.setVisibility(View.GONE);
                        }
                    }
                }, delay);
            }
        }
    }

    void stopCallTimer() {
        // Setting the field to null lets startCallTimer create a new Timer, because a cancelled
        // Timer cannot schedule tasks.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    private void initVideoMemberWindows() {


    }


    private void setSingleMemberWindows(NetMeetingMember memer, TeleSurfaceFrameLayout infoFragment) {
        // Nothing is set up for a null member or a mobile device, so the preview then stays
        // unbound.
        if (memer == null || memer.isMobile()) {
            return;
        }
        // The member is marked as attached to this frame and bound to it. The frame's status
        // overlay is hidden and its GL view shown, and a tap on it closes the input dialog and
        // toggles the bars.
        memer.setAttached();
        infoFragment.setEmployee(memer);
        infoFragment.hideStatus = true;
        infoFragment.setVisibility(View.VISIBLE);
        infoFragment.isShowOpenGlView(true);
        infoFragment.setOnFrameClickListener(new TeleSurfaceFrameLayout.OnFrameClickListener() {
            @Override
            public void onFrameClick(View v, NetMeetingMember e) {

                if (content_dialog != null) {
                    content_dialog.dismiss();
                }
                switchControllerTools();

            }
        });

        putVidyoFrame(1, infoFragment);
    }

    private void addCaptureView(ECCaptureTextureView captureView) {
        // Needs both the root view and a capture view; otherwise it returns and the view is
        // attached later.
        if (mRootView == null || captureView == null) {
            return;
        }
        // A View may have only one parent, and addView throws if the child already has one, so the
        // view is first removed from wherever it sits.
        if (captureView.getParent() != null && captureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) captureView.getParent()).removeView(captureView);
        }
        mRootView.removeView(mCaptureView);
        mCaptureView = null;
        mCaptureView = captureView;
        // Added at 1 x 1 px, so the camera keeps capturing while the preview window shows the
        // frames.
        mRootView.addView(captureView, new RelativeLayout.LayoutParams(1, 1));
        mCaptureView.setVisibility(View.VISIBLE);
        LDLogger.d(TAG, "CaptureView added");

    }

    private void delCaptureView() {
        // Detaches the capture view and drops the reference; a second call finds null and does
        // nothing.
        if (mCaptureView != null) {
            mRootView.removeView(mCaptureView);
            mCaptureView = null;
            LDLogger.d(TAG, "CaptureView removed");
        }
    }


    private void startAllFrame(boolean minFrame) {
    }

    private void stopAllFrame(boolean isCancelMainFrame) {
    }

    /**
     * 视频会议被删除
     */
    private void onMeetingRoomDel() {
        // Skipped if the screen is already finishing; otherwise the loading dialog closes,
        // resources are released and the screen finishes after two seconds.
        if (isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        releaseMeetingResources();
        onMeetingFinishByRemote(true);
    }


    /**
     * Top-bar actions; hang-up, speaker and camera each restart the 5-second auto-hide.
     */
    private TeleInActionTopBar.OnVidyoTopBarCallback mOnVidyoTopBarCallback = new TeleInActionTopBar.OnVidyoTopBarCallback() {

        @Override
        public void onHangup(boolean hasVideo) {
            // The hasVideo flag chooses the dialog: true gives the member confirmation, false
            // gives the host menu.
            setCancelTime(5);
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (hasVideo) {
                        creteMemberQuitDialog();
                    } else {
                        creteHolderQuitDialog();
                    }

                }
            }
        }

        @Override
        public void onMinimize() {

        }


        @Override
        public boolean onHandsFreeClick() {
            setCancelTime(5);
            // Toggles the speaker and then returns the state read back from the service rather
            // than an assumed value.
            ConferenceService.trySwitchSpeaker();
            boolean switchSpeaker = ConferenceService.getSpeakerStatus();
            LDLogger.d(TAG, "onSwitchSpeaker " + switchSpeaker);
            return switchSpeaker;

        }

        @Override
        public boolean onCamaraClick() {
            setCancelTime(5);
            // The camera switches only when a capture view exists. The return value is true when
            // usedCamera becomes 0, for example 1 becomes 0 and returns true.
            if (mCaptureView != null) {
                usedCamera = (usedCamera + 1) % 2;
                mCaptureView.switchCamera(ECVoIPSetupManager.Rotate.ROTATE_AUTO);
            }
            LDLogger.d(TAG, "onSwitchCamera " + usedCamera);
            return usedCamera == 0;

        }
    };
    int rolation = 90;
    /**
     * When equal to 1, speaking-member events do not switch the main window.
     */
    private int minState;
    /**
     * When 1, the next lock-switch change is treated as a revert made by the code itself and is
     * not sent to the server.
     */
    private int toggleState;

    /**
     * Bottom-bar actions; each restarts the 5-second auto-hide first.
     */
    private ConfControlBar.OnControlClickListener onControlClickListener = new ConfControlBar.OnControlClickListener() {
        String sd;

        @Override
        public boolean onMuteClick() {
            setCancelTime(5);
            // Reads the current speak state and passes its inverse. The bar receives the new state
            // at once, and a non-200 result puts it back; for example, speaker true returns false,
            // and a failure restores true.
            final boolean speaker = ConferenceService.self().canSpeaker();
            ConferenceService.MuteVoice(!speaker, new OnActionResultCallBack() {
                @Override
                public void onActionResult(int resultCode) {
                    if (resultCode != 200) {
                        controlBar.setMuteState(speaker);
                    }
                }
            });
            return !speaker;

        }

        @Override
        public boolean onVideoClick() {
            setCancelTime(5);
            NetMeetingMember self = ConferenceService.self();
            // The camera flag flips from self.canRender() before any reply; the CAPTURE_START or
            // CAPTURE_STOP event later confirms or corrects it through onCameraMute.
            mOpenCamera = !self.canRender();
            ConferenceService.MuteCamera(mOpenCamera, true);


            return mOpenCamera;

        }

        @Override
        public void onMemberClick() {
            setCancelTime(5);
            // Opens the full member list screen.
            startActivity(new Intent(getContext(), ConfMembersActivity.class));


        }

        @Override
        public void onMoreClick() {
            setCancelTime(5);

            // Only the conference creator gets the popup; everyone else sees an error toast.
            if (!ConferenceService.isCreator()) {
                ConfToasty.error("暂无更多");
                return;
            } else {
                showMoreLockPop(controlBar);
            }
        }
    };

    private void showMoreLockPop(View self) {

        View popView = View.inflate(getActivity(), R.layout.popwin_conf_more, null);
        showAnimation(popView);
        final PopupWindow mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ConfSettingItem conf_lock = (ConfSettingItem) popView.findViewById(R.id.conf_lock);
        // The switch starts checked when lockState is 1. On a change, setConfLockAction receives 0
        // when checked and 1 otherwise. On a non-200 reply toggleState becomes 1 and the switch
        // flips back. That flip fires this listener again, which clears toggleState instead of
        // sending a new request.
        conf_lock.setCheck(ConferenceService.getInstance().lockState == 1);
        conf_lock.setDoggleChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (toggleState == 1) {
                    toggleState = 0;

                } else {
                    ConferenceService.setConfLockAction(isChecked ? 0 : 1, new ECConferenceManager.OnLockConferenceListener() {
                        @Override
                        public void onLockConference(ECError ecError) {
                            if (ecError.errorCode != 200) {
                                toggleState = 1;
                                ConfToasty.error("锁定失败");
                                conf_lock.setCheck(conf_lock.isChecked() ? false : true);
                            }

                        }
                    });

                }

            }
        });
        if (ConferenceService.isCreator()) {
            conf_lock.setVisibility(View.VISIBLE);
        }
        popView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // On API 24 the popup is placed by absolute screen y, 150 dp above the anchor's top; other
        // versions anchor it bottom-center.
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            self.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
            mPopWindow.showAtLocation(self, Gravity.NO_GRAVITY, 0, location[1] - DensityUtil.dip2px(150));
        } else {

            mPopWindow.showAtLocation(self, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();

        // The activity window is dimmed to 0.7 alpha while the popup is open, and the dismiss
        // listener restores 1.0.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    private void showAnimation(View v) {
        // Fade from 0 to 1 and slide up from one full own height, both over 300 ms and in
        // parallel. The false argument lets each animation keep its own interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);

        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        v.startAnimation(animationSet);
    }
}
