/*
 * Runs the live-room screen for a conference participant. It reads the user's role from the
 * conference member list: role 1 is the host, role 2 an admin and role 3 a co-host. It then loads
 * room details over HTTP and joins the IM live chat room unless the user already belongs to the
 * conference. Chat messages and room notifications arrive as EventBus events on the main thread;
 * they update the chat list and the mute flags that onSendClick checks. Ending a room goes endLive
 * or stopRoom, then closeRoom, then closeLiveRoom, which leaves the chat room and the meeting and
 * shows the end fragment. A pause longer than five minutes triggers endLive through handleMsg.
 */
package com.dalrivia.phonelive.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.stetho.common.LogUtil;
import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.AppContext;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.LiveBean;
import com.dalrivia.phonelive.bean.LiveChatBean;
import com.dalrivia.phonelive.bean.LiveLrcBean;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.custom.FloatingPlayer;
import com.dalrivia.phonelive.event.HasMsgEvent;
import com.dalrivia.phonelive.event.OnReceiveLiveChatRoomMessageEvent;
import com.dalrivia.phonelive.event.OnReceiveLiveChatRoomNotificationEvent;
import com.dalrivia.phonelive.fragment.LIveFragment;
import com.dalrivia.phonelive.fragment.LiveAnchorBottomFragment;
import com.dalrivia.phonelive.fragment.LiveAnchorEndFragment;
import com.dalrivia.phonelive.fragment.LiveAuctionFragment;
import com.dalrivia.phonelive.fragment.LiveBottomFragment;
import com.dalrivia.phonelive.fragment.LiveTimeChargeFragment;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpCallback3;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.im.YTXChattingRoomHelper;
import com.dalrivia.phonelive.im.YTXIM;
import com.dalrivia.phonelive.im.YTXUtil;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.socket.SocketUtil;
import com.dalrivia.phonelive.utils.DialogUitl;
import com.dalrivia.phonelive.utils.IMCodeUtil;
import com.dalrivia.phonelive.utils.IconUitl;
import com.dalrivia.phonelive.utils.StringUtil;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.dalrivia.phonelive.widgets.CommonPoPWindow;
import com.dalrivia.phonelive.widgets.LiveEditText;
import com.tencent.mars.xlog.Log;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveCallBack;
import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.ECLiveChatRoomModifyBuilder;
import com.yuntongxun.ecsdk.ECLiveEnums;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.ECLiveSearchMembersConditionBuilder;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.SDKCoreHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives text typed into the live input widget through onSendClick; main registers this activity
 * as that widget's listener.
 */
public class LiveAnchorActivity extends LiveActivity implements LiveEditText.LiveInputListener {

    /**
     * Unread-message badge, updated by hasMsg(HasMsgEvent); it is only visible while the unread
     * count is above zero.
     */
    TextView hasMsg;
    private boolean isCreate;//是否创建会议
    private String live_desc;//直播描述
    private String mLiveType;//直播类型
    /**
     * Read from the "typeVal" extra in showData; after a successful type change it is broadcast
     * over the socket.
     */
    private String mTypeVal;//计时或者收费的值
    private LiveTimeChargeFragment mTimeChargeFragment;
    /**
     * Parsed from the "date" extra only when isCreate is true. Otherwise it stays null, and
     * showData then skips the pull URL and the fee, vote, timer and kick/shut fields.
     */
    private JSONObject mLiveData;
    /**
     * Set in onPause and cleared in onResume; closeLiveRoom reads it to choose how to commit the
     * end fragment.
     */
    private boolean mPaused;//是否已暂停

    private LinkedList<ECMessage> linkedList = new LinkedList<>();
    /**
     * Becomes true when the current user is found in the conference member list with role 1, 2 or
     * 3. getRoomInfo then calls initData directly instead of joining the chat room.
     */
    private boolean isjoin = false;


    /**
     * Tracks room-wide all-mute only, separately from mIsMute, which per-member mute notices also
     * change. onSendClick checks both, and the function popup is built with this value.
     */
    private boolean showmIsMute = false;


    /**
     * Response to a like request: code 0 refreshes the like/coin display in the live bar; any
     * other code toasts the server message.
     */
    private HttpCallback mUsersLikeCallback = new HttpCallback() {

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                LIvefragment.updateCoin();
            } else {
                ToastUtil.show(msg);
            }
        }
    };

    /**
     * Only code 0 has an effect: a toast, then the new time/charge value mTypeVal is pushed to the
     * socket. Other codes produce no feedback.
     */
    private HttpCallback mChangeTypeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                ToastUtil.show(getString(R.string.change_time_charge));
                SocketUtil.getInstance().changeTimeCharge(mTypeVal);
            }
        }
    };

    /**
     * Whether conference-wide audio mute was last switched on from the function popup. It starts
     * false regardless of the meeting's real state and is set without waiting for any result.
     */
    private boolean isForbidden = false;

    /**
     * Role detection must run before showData, because showData picks the title from isAnchor.
     * showData must in turn run before getRoomInfo, which sends the mConfid that showData sets.
     */
    @Override
    protected void main() {
        super.main();
        mActivityType = 1;
        LIvefragment = (LIveFragment) getSupportFragmentManager().findFragmentById(R.id.live_bar);
        // Uses the "roodId" extra when it is non-empty and otherwise falls back to
        // AppContext.rootId. getRoomInfo later overwrites this with the server's roomId.
        rootId = StringUtil.isEmpty(getIntent().getStringExtra("roodId")) ? AppContext.rootId : getIntent().getStringExtra("roodId");
        // Only the entry whose account equals the current user id changes the flags. With no
        // matching entry, or a role outside 1 to 3, the inherited defaults stay and isjoin remains
        // false.
        if (ConferenceService.getMembers() != null && ConferenceService.getMembers().size() > 0) {
            for (NetMeetingMember member : ConferenceService.getMembers()) {
                if (member.getAccount().equals(AppMgr.getUserId())) {
                    if (member.getRoleId() == 2) {
                        isAdmin = true;
                        memberAdapter.setIsAdmin(isAdmin);
                        LIvefragment.showGift();
                        isAnchor = false;
                        isjoin = true;
                        isFubo = false;
                        memberAdapter.setIsAnchor(isAnchor);
                    } else if (member.getRoleId() == 3) {
                        LIvefragment.showGift();
                        isAnchor = false;
                        memberAdapter.setIsAdmin(isAdmin);
                        isjoin = true;
                        isFubo = true;
                        memberAdapter.setIsAnchor(isAnchor);
                    } else if (member.getRoleId() == 1) {
                        isAnchor = true;
                        isjoin = true;
                        memberAdapter.setIsAnchor(isAnchor);
                    }
                }
            }
        }
        showData();
        getRoomInfo();
        hasMsg = (TextView) findViewById(R.id.hasMsg);
        LIvefragment.getL().setListener(this);
        // Also shows the gift control for viewers who were not found in the member list, since
        // they keep isAnchor at its default.
        if (!isAnchor) {
            LIvefragment.showGift();
        }
        LIvefragment.showReport(isAdmin);
    }


    /**
     * Requests room details with the conference id, user id and the "password" extra. A non-zero
     * code toasts the message and finishes. Code 0 without "mastermsg" only toasts, and the
     * activity stays open.
     */
    private void getRoomInfo() {
        HttpUtil.getRoomInfo(mConfid, AppMgr.getUserId(), getIntent().getStringExtra("password"), new HttpCallback3() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info);
                    if (obj != null && obj.containsKey("mastermsg")) {
                        // An isLike value of 1 means the user has already liked the room, so the
                        // like/coin display is refreshed at once.
                        Integer isLike = obj.getInteger("isLike");
                        if (isLike == 1) {
                            LIvefragment.updateCoin();
                        }
                        JSONObject mastermsgObj = obj.getJSONObject("mastermsg");
                        mLiveUid = mastermsgObj.getString("uid");
                        ImgLoader.displayCircle(mastermsgObj.getString("avatar"), mAnchorAvatar);
                        // Stores the conference id and socket server in the AppConfig singleton so
                        // later socket and HTTP code use the server's values.
                        AppConfig.getInstance().setConfId(mastermsgObj.getString("confId"));
                        // From here on rootId is the server's room id; every later chat room call,
                        // including join, modify and exit, uses it.
                        rootId = mastermsgObj.getString("roomId");
                        AppConfig.getInstance().setSocketServer(obj.getString("socketurl"));
                        // This local shadows the live_desc field. A non-empty description is shown
                        // as a type 1 chat entry at the top of the chat.
                        String live_desc = mastermsgObj.getString("live_desc");
                        if (!StringUtil.isEmpty(live_desc)) {
                            LiveChatBean liveChatBean = new LiveChatBean();
                            liveChatBean.setContent("" + live_desc);
                            liveChatBean.setType(1);
                            mChatListAdapter.insertItem(liveChatBean);
                        }
                        // Only users not already in the conference join the IM chat room here;
                        // members go straight to initData.
                        if (!isjoin) {
                            YTXUtil.getInstance().joinLiveChatRoom(rootId, new YTXChattingRoomHelper() {
                                @Override
                                public void onEnterResult(ECError ecError, ECLiveChatRoom ecLiveChatRoom, ECLiveChatRoomMember ecLiveChatRoomMember) {
                                    super.onEnterResult(ecError, ecLiveChatRoom, ecLiveChatRoomMember);
                                    int code = ecError.errorCode;
                                    // Error code 200 means the join succeeded: the member's role
                                    // value is kept in selfRole and the room query follows. On any
                                    // other code the code text is shown, the SDK core is
                                    // re-initialised and the screen closes.
                                    if (ecError.errorCode == 200) {
                                        if (ecLiveChatRoomMember != null) {
                                            selfRole = ecLiveChatRoomMember.getRole().value();
                                        }
                                        handlerGetRoomInfo();
                                    } else {
                                        ToastUtil.show(IMCodeUtil.getCodeTxt(code));
                                        SDKCoreHelper.init(AppContext.getInstance());
                                        finish();
                                    }
                                }
                            });
                        } else {
                            initData();
                        }
                    } else {
                        ToastUtil.show("请求异常");
                    }
                } else {
                    ToastUtil.show("" + msg);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent = false;
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件黏上来的）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Hides both the soft keyboard and the live bar's input area together.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    LIvefragment.hide();
                }
            }
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                dispatchTouchEvent = true;
            } else {
                dispatchTouchEvent = onTouchEvent(ev);
            }
        }
        return dispatchTouchEvent;
    }

    /**
     * Returns true only when the focused view is an EditText and the tap lies outside the send
     * button and outside the area running from the edit box's left/top to the send button's right
     * edge, with no bottom limit. Example: edit box at (20,1500), send at (600,1490) with width
     * 100 means a tap at x 20..700 with y at or above 1500 keeps the keyboard, while a tap at
     * (300,800) hides it.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        boolean ishide = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            //获取输入框当前的location位置
            v.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];

            View sendV = LIvefragment.getL().getSendView();
            int[] leftTop2 = {0, 0};

            sendV.getLocationOnScreen(leftTop2);
            int left2 = leftTop2[0];
            int top2 = leftTop2[1];

            if (event.getRawX() >= left2 && event.getRawX() <= left2 + sendV.getWidth() && event.getRawY() >= top2 && event.getRawY() <= top2 + sendV.getHeight()) {
                ishide = false;
            } else if (event.getRawX() >= left && event.getRawX() <= left2 + sendV.getWidth() && event.getRawY() >= top) {
                ishide = false;
            } else {
                ishide = true;
            }
        }
        return ishide;
    }


    /**
     * Role value the chat room SDK reports for this user on a successful join; it is only set in
     * getRoomInfo's join callback.
     */
    private int selfRole;


    /**
     * When no chat room manager is available nothing is queried, and initData is not reached on
     * this path.
     */
    private void handlerGetRoomInfo() {
        ECLiveChatRoomManager inst = ECDevice.getECLiveChatRoomManager();
        if (inst != null) {
            ECDevice.getECLiveChatRoomManager().queryLiveChatRoomInfo(rootId, new ECLiveCallBack.OnQueryLiveChatRoomInfoListener() {
                @Override
                public void onQueryLiveChatRoom(ECError error, ECLiveChatRoom ecLiveChatRoom) {
                    // Copies the room's all-mute mode into both mute flags. The follow-up
                    // modifyInfo call with initial true sends mode OFF but ignores its result, so
                    // the flags set here are not changed by it.
                    if (error.errorCode == 200) {
                        ECLiveEnums.ECAllMuteMode mode = ecLiveChatRoom.getMode();
                        if (mode == ECLiveEnums.ECAllMuteMode.ECAllMuteMode_ON) {
                            mIsMute = true;
                            showmIsMute = true;
                        } else {
                            mIsMute = false;
                            showmIsMute = false;
                        }
                        modifyInfo(true, ECLiveEnums.ECAllMuteMode.ECAllMuteMode_OFF);
                    }
                }

            });

            // Looks up members with the creator role; initData runs only if the query succeeds and
            // returns at least one.
            ECLiveSearchMembersConditionBuilder builder = new
                    ECLiveSearchMembersConditionBuilder(rootId, "", ECLiveEnums.ECRole.ECRole_CREATE, 15);
            ECDevice.getECLiveChatRoomManager().queryLiveChatRoomMembers
                    (builder, new ECLiveCallBack.OnQueryLiveChatRoomMembersListener() {
                        @Override
                        public void onQueryResult(ECError error, ArrayList<ECLiveChatRoomMember>
                                memberArrayList) {
                            if (error.errorCode == 200) {
                                if (memberArrayList != null && memberArrayList.size() >= 1) {
                                    initData();
                                }
                            }
                        }
                    });
        }
    }

    private void initData() {

    }

    /**
     * When the text contains "$apply" anywhere and splits into at least four comma fields, it is a
     * join request. Example: "$apply,u42,Amy, wants to join" splits to ["$apply","u42","Amy","
     * wants to join"]. The host is asked about u42/Amy, and the chat shows "Amy wants to join" as
     * type 1. Every other message is shown with its converted text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLiveChatRoomMessage(OnReceiveLiveChatRoomMessageEvent liveChatRoomMessageEvent) {
        ECMessage message = liveChatRoomMessageEvent.getEcMessage();
        LiveChatBean uBean = JSON.parseObject(message.getUserData(), LiveChatBean.class);
        String content = YTXUtil.replaceECMessage(message);
        String[] split = content.split(",");
        if (content.indexOf("$apply") != -1 && split.length >= 4) {
            if (isAnchor) {
                evenWheat(split[1], split[2]);
            }
            uBean.setContent(split[2] + split[3]);
            uBean.setType(1);
            mChatListAdapter.insertItem(uBean);
        } else {
            uBean.setContent(content);
            mChatListAdapter.insertItem(uBean);
        }
    }

    /**
     * Exit is acted on only when the leaving member is the host uid mLiveUid from getRoomInfo.
     * Mute, black-list and kick notices act only when the target matches the current user id,
     * ignoring case. Whole-room mute changes and RoomClosed apply to everyone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnReceiveLiveChatRoom(OnReceiveLiveChatRoomNotificationEvent liveChatRoomNotificationEvent) {
        ECLiveChatRoomNotification notice = liveChatRoomNotificationEvent.getNotification();
        if (notice != null) {
            ECLiveEnums.ECNoticeType type = notice.noticeType;
            String rece = notice.member;
            LogUtil.e("type" + type.name());
            if (type == ECLiveEnums.ECNoticeType.Exit) {

                if (type == ECLiveEnums.ECNoticeType.Exit && notice.getMember().equals(mLiveUid)) {


                    // Stops the room on the server with a loading dialog: code 0 closes the room
                    // locally, any other code toasts and finishes.
                    HttpUtil.stopRoom(mConfid, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                closeRoom();
                            } else {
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
                            return DialogUitl.loadingDialog(mContext, getString(R.string.closing_live));
                        }
                    });


                    // Added to the chat at once, without waiting for the stopRoom response.
                    LiveChatBean liveChatBean = new LiveChatBean();

                    liveChatBean.setContent("离开了直播间");
                    liveChatBean.setId(notice.getMember());
                    liveChatBean.setUser_nicename(notice.getNickName());
                    mChatListAdapter.insertItem(liveChatBean);
                }

            } else if (type == ECLiveEnums.ECNoticeType.AllMute) {
                // Room-wide mute sets both flags, so onSendClick stops local echo for non-host
                // users.
                mIsMute = true;
                showmIsMute = true;
                ToastUtil.show("聊天室被设置为全员禁言");

            } else if (type == ECLiveEnums.ECNoticeType.CancelAllMute) {
                mIsMute = false;
                showmIsMute = false;
                ToastUtil.show("聊天室取消全员禁言");

            } else if (type == ECLiveEnums.ECNoticeType.MemberMute) {
                if (AppMgr.getUserId().equalsIgnoreCase(rece)) {
                    // Per-member mute only touches mIsMute and leaves showmIsMute as it was.
                    mIsMute = true;
                    ToastUtil.show("您被禁言");
                }
            } else if (type == ECLiveEnums.ECNoticeType.CancelMemberMute) {
                if (AppMgr.getUserId().equalsIgnoreCase(rece)) {
                    mIsMute = false;
                    ToastUtil.show("您被取消禁言");
                }
            } else if (type == ECLiveEnums.ECNoticeType.MemberBlack) {
                if (AppMgr.getUserId().equalsIgnoreCase(rece)) {
                    ToastUtil.show("你被加入到黑名单");
                    finish();
                }
            } else if (type == ECLiveEnums.ECNoticeType.CancelMemberBlack) {
                if (AppMgr.getUserId().equalsIgnoreCase(rece)) {
                    ToastUtil.show("你被从黑名单移除");
                }
            } else if (type == ECLiveEnums.ECNoticeType.KickMember) {
                if (AppMgr.getUserId().equalsIgnoreCase(rece)) {
                    ToastUtil.show("你被管理员踢出");
                    finish();
                }

            } else if (type == ECLiveEnums.ECNoticeType.ModifyRoomInfo) {
                ToastUtil.show("房间信息被修改");
            } else if (type == ECLiveEnums.ECNoticeType.RoomClosed) {
                ToastUtil.show("直播被关闭");
                // Leaves the meeting, then runs endLive, which stops the current meeting on the
                // server or just finishes if there is none.
                exitMeeting(true, false, false);
                endLive();
            }
        }
    }


    //参与连麦
    private void evenWheat(final String uid, final String userName) {

        // Confirming sends a co-host invitation for this user; cancelling only closes the dialog.
        DialogUitl.confirmDialog(mContext, getString(R.string.tip), userName + getString(R.string.eventfubo), new DialogUitl.Callback() {
            @Override
            public void confirm(Dialog dialog) {
                setFuBo(uid, userName);
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 设置用户为副播
     */
    protected void setFuBo(String setusetid, String setuserName) {
        // Builds a one-member list with role 3, which main treats as co-host, and sends it as a
        // conference invitation.
        List<NetMeetingMember> mlists = new ArrayList<NetMeetingMember>();
        NetMeetingMember member = new NetMeetingMember();
        member.setAccount(setusetid);
        member.setNickName(setuserName);
        member.setRoleId(3);
        mlists.add(member);
        ConferenceService.inviteMembers(mlists);
    }

    /**
     * Linear scan of mUserList that skips null entries, compares ids ignoring case, and stops at
     * the first match.
     */
    private boolean isExist(String memberId) {
        boolean isExist = false;
        for (UserBean item : mUserList) {
            if (item != null && item.getId().equalsIgnoreCase(memberId)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }


    /**
     * 查询用户
     */
    private UserBean findPosition(String userId) {// 根据用户id查询该用户
        // Returns null for an empty id or when no entry matches. Calling equalsIgnoreCase on
        // userId lets entries with a null id be skipped without error.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        for (UserBean bean : mUserList) {
            if (bean != null && userId.equalsIgnoreCase(bean.getId())) {
                return bean;
            }
        }

        return null;

    }


    /**
     * Supplies the host variant of the bottom bar to the base activity.
     */
    @Override
    protected LiveBottomFragment getBottomFragment() {
        return new LiveAnchorBottomFragment();
    }

    /**
     * what 1 refreshes the audience list, and closeLiveRoom cancels it. what 2 is the five-minute
     * pause timeout that onPause schedules and onResume cancels.
     */
    @Override
    protected void handleMsg(Message msg) {
        if (msg.what == 1) {
            getUserList();
        } else if (msg.what == 2) {
            endLive();
        }
    }

    /**
     * Click handler for the host layout's buttons. The private report button does nothing, and the
     * gift button sends a like rather than opening gifts.
     */
    public void liveAnchorClick(View v) {
        switch (v.getId()) {
            case R.id.btn_function:
                openFunctionWindow();
                break;
            case R.id.btn_close: {
                showCloseDilaog();
                break;
            }
            case R.id.btn_private_report: {
                break;
            }
            case R.id.btn_private_letters: {
                openChatListWindow();
                break;
            }
            case R.id.btn_share:
                openShareWindow();
                break;
            case R.id.anchor_avatar:
                openUserInfoDialog(mLiveUid, false);
                break;
            case R.id.btn_gift:
                usersLike();//点赞
                break;
        }
    }

    public void usersLike() {
        HttpUtil.usersLike(mConfid, mUsersLikeCallback);
    }

    /**
     * Builds mLiveBean and fills the header from intent extras and the stored user.
     */
    private void showData() {
        UserBean u = AppConfig.getInstance().getUserBean();
        Intent intent = getIntent();
        // Uses the "confId" extra when present, otherwise the meeting number of the running
        // conference.
        mConfid = StringUtil.isEmpty(intent.getStringExtra("confId")) ? ConferenceService.getInstance().mMeetingNo : intent.getStringExtra("confId");
        // AppContext.stream changes only when a non-empty "stream" extra arrives, so an earlier
        // value carries over into later rooms.
        if (!StringUtil.isEmpty(intent.getStringExtra("stream"))) {
            AppContext.stream = intent.getStringExtra("stream");
        }
        mStream = AppContext.stream;
        String joinName = intent.getStringExtra("confrunningactivity_conf_name");
        isCreate = getIntent().getBooleanExtra("confrunning_is_conf_create", false);
        Log.e("名字", joinName);
        mLiveType = intent.getStringExtra("type");
        mTypeVal = intent.getStringExtra("typeVal");//计费价格
        live_desc = intent.getStringExtra("live_desc");
        mLiveBean = new LiveBean();
        if (isCreate) {
            mLiveData = JSON.parseObject(intent.getStringExtra("date"));
        }
        if (mLiveData != null) {
            // The co-host pull address is the "pull_wheat" prefix followed directly by the stream
            // name.
            String pull = mLiveData.getString("pull_wheat");
            //拉副播的流
            mLiveBean.setPull(pull + mStream);
            mLiveBean.setStream(mStream);
        }
        // The live bean's uid is the conference id, not a user id.
        mLiveBean.setUid(mConfid);
        mLiveBean.setUser_nicename(u.getUser_nicename());
        mLiveBean.setAvatar(u.getAvatar());
        mLiveBean.setThumb(u.getAvatar_thumb());
        mLiveBean.setNums("" + mNumsVal);
        mLiveBean.setCity(u.getCity());
        mLiveBean.setLevel_anchor(u.getLevel_anchor());//主播等级
        if (mLiveData != null) {
            mBarrageFee = mLiveData.getString("barrage_fee");
            mVotestotal = mLiveData.getString("votestotal");//映票数
            // Converts seconds to milliseconds, so 10 becomes 10000. fastjson's getIntValue yields
            // 0 for a missing key, giving a refresh time of 0.
            mUserlistRefreshTime = mLiveData.getIntValue("userlist_time") * 1000;
            mKickTime = mLiveData.getString("kick_time");
            mShutTime = mLiveData.getString("shut_time");
        }
        // Avatar and name are stored in AppContext only when the extras are non-empty, so earlier
        // values remain otherwise.
        if (!StringUtil.isEmpty(intent.getStringExtra("avatar_thumb"))) {
            AppContext.liveavatar = intent.getStringExtra("avatar_thumb");
        }
        if (!StringUtil.isEmpty(intent.getStringExtra("getUser_nicename"))) {
            AppContext.livename = intent.getStringExtra("getUser_nicename");
        }
        // The host sees their own account name; everyone else sees the stored live name.
        if (isAnchor)
            mTitle.setText(AppMgr.getUserName());
        else
            mTitle.setText(AppContext.livename);

        mAnchorLevel.setImageResource(IconUitl.getAnchorLiveDrawable(u.getLevel_anchor()));
        mNums.setText(String.valueOf(mNumsVal));
        mVotes.setText(mVotestotal);

        mRoomName.setText(getString(R.string.room));
        mRoomNum.setText(mConfid);
        activity_live_roomid.setText("直播室：" + mConfid);
    }

    /**
     * Maps codes 1, 2, 5 and 6 from the function panel to their actions; any other code is
     * ignored.
     */
    public void functionClick(int type) {
        switch (type) {
            case 1:
                openBeautyWindow();
                break;
            case 2:
                switchCamera();
                break;
            case 5:
                openAuctionWindow();
                break;
            case 6:
                toggleFlash();
                break;
            default:
                break;
        }
    }

    private void switchCamera() {

    }

    private void toggleFlash() {

    }

    private void openBeautyWindow() {

    }

    public int[] getBeautyData() {
        return null;
    }

    public void setBeautyData(int type, float value) {

    }

    public void setSpecialFilter(int position) {

    }

    public void playMusic(String id, LiveLrcBean lrcBean) {


    }


    /**
     * The auction dialog receives the current stream name as its only argument.
     */
    public void openAuctionWindow() {
        LiveAuctionFragment mLiveAuctionFragment = new LiveAuctionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stream", mStream);
        mLiveAuctionFragment.setArguments(bundle);
        mLiveAuctionFragment.show(mFragmentManager, "LiveAuctionFragment");
    }

    /**
     * Holds the most recent popup so the click listener can dismiss it; each call to
     * openFunctionWindow replaces it.
     */
    CommonPoPWindow poPWindow;

    /**
     * 功能 popwindow
     */
    private void openFunctionWindow() {
        // The popup is built with the current chat-mute and audio-mute flags and wires the five
        // menu entries to one listener.
        poPWindow = new CommonPoPWindow(mContext, showmIsMute, isForbidden, new CommonPoPWindow.PopCallback() {
            @Override
            public View getPopWindowChildView(View mMenuView) {

                mMenuView.findViewById(R.id.tv_pop_flip).setOnClickListener(myOnPopClickListener);
                mMenuView.findViewById(R.id.tv_pop_forbidden).setOnClickListener(myOnPopClickListener);
                mMenuView.findViewById(R.id.tv_pop_noforbidden).setOnClickListener(myOnPopClickListener);
                mMenuView.findViewById(R.id.tv_pop_banned).setOnClickListener(myOnPopClickListener);//禁言
                mMenuView.findViewById(R.id.tv_pop_jcbanned).setOnClickListener(myOnPopClickListener);//解除禁言

                return mMenuView;
            }
        }, R.layout.popwindow_function);
        // Vertical position is half the screen height minus the icon height, half the popup height
        // and 50 px. For example, 1920/2 − 120 − 400/2 − 50 = 590. The x offset subtracts half the
        // popup height from the icon's left edge.
        int[] location = new int[2];
        LIvefragment.getImge().getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        Display display = getWindowManager().getDefaultDisplay();
        int heigth = display.getHeight() / 2;
        int imgheigth = LIvefragment.getImge().getHeight();
        int popheigth = poPWindow.getHeight() / 2;
        poPWindow.showAtLocation(LIvefragment.getImge(), Gravity.START,
                x - popheigth, heigth - imgheigth - popheigth - 50);
    }

    private View.OnClickListener myOnPopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every choice dismisses the popup before it acts.
            poPWindow.dismiss();
            int id = v.getId();
            if (id == R.id.tv_pop_flip) {//切换摄像头
                if (mCaptureView != null) {
                    // Alternates between camera indexes 0 and 1: 0 becomes 1, and 1 becomes 0.
                    usedCamera = (usedCamera + 1) % 2;
                    swithCamaraWithSameRatio(usedCamera);
                }
            } else if (id == R.id.tv_pop_forbidden) {//开启全体静音
                // The toast and isForbidden are updated right after the call, without a result
                // from the conference service.
                ConferenceService.setAllMemberMute(false, 2);
                ToastUtil.show("全体静音");
                isForbidden = true;
            } else if (id == R.id.tv_pop_noforbidden) {//解除静音
                ConferenceService.setAllMemberMute(true, 2);
                ToastUtil.show("解除全体静音");
                isForbidden = false;
            } else if (id == R.id.tv_pop_banned) {//开启禁言
                // Passing initial false means the result is shown to the user, and showmIsMute
                // changes only on success.
                modifyInfo(false, ECLiveEnums.ECAllMuteMode.ECAllMuteMode_ON);
            } else if (id == R.id.tv_pop_jcbanned) {//解除禁言
                modifyInfo(false, ECLiveEnums.ECAllMuteMode.ECAllMuteMode_OFF);
            }

        }
    };


    /**
     * Sends an all-mute mode change for rootId. With initial false, a successful callback sets
     * showmIsMute to match muteMode and shows the matching toast; a failure shows the error text.
     */
    private void modifyInfo(final boolean initial, final ECLiveEnums.ECAllMuteMode muteMode) {
        ECLiveChatRoomModifyBuilder builder =
                new ECLiveChatRoomModifyBuilder(rootId,
                        "", "", "",
                        muteMode);
        ECLiveChatRoomManager inst = ECDevice.getECLiveChatRoomManager();
        // Without a chat room manager nothing is sent and no callback arrives, so showmIsMute
        // stays unchanged.
        if (inst != null) {
            ECLiveNotifyWrapper notifyWrapper = new ECLiveNotifyWrapper("", ECLiveEnums.ECNotifyOption.ECNotifyOption_ON);
            inst.modifyLiveChatRoomInfo(builder, notifyWrapper, new ECLiveCallBack.OnUpdateLiveChatRoomListener() {
                @Override
                public void onResult(ECError ecError) {
                    // With initial true the callback ignores both success and failure.
                    if (!initial) {
                        if (ecError.errorCode != 200) {
                            ToastUtil.show(IMCodeUtil.getCodeTxt(ecError.errorCode));
                        } else if (muteMode == ECLiveEnums.ECAllMuteMode.ECAllMuteMode_OFF) {
                            ToastUtil.show("已解除禁言");
                            showmIsMute = false;
                        } else {
                            ToastUtil.show("已成功禁言");
                            showmIsMute = true;
                        }


                    }

                }

            });
        }
    }


    public void setCameraPreView(GLSurfaceView previewView) {

    }

    public void setOriginCameraPreView() {

    }

    @Override
    public void onBackPressed() {
        // mEnd marks a live that has already ended; otherwise back asks for confirmation as the
        // close button does.
        if (mEnd) {//直播已结束时直接返回
            super.onBackPressed();
        } else {
            showCloseDilaog();
        }
    }

    private void showCloseDilaog() {
        // For non-hosts, confirming stops the room on the server but calls onClose and finishes at
        // once without waiting for the response. toFloatingWindow is set only when no meeting
        // number is active.
        if (!isAnchor) {
            DialogUitl.confirmDialog(mContext, getString(R.string.tip), getString(R.string.are_you_end_exct), new DialogUitl.Callback() {
                @Override
                public void confirm(Dialog dialog) {
                    if (StringUtil.isEmpty(ConferenceService.getInstance().mMeetingNo)) {
                        toFloatingWindow = true;
                    }
                    HttpUtil.stopRoom(mConfid, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                closeRoom();
                            } else {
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
                            return DialogUitl.loadingDialog(mContext, getString(R.string.closing_live));
                        }
                    });
                    onClose();
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            DialogUitl.confirmDialog(mContext, getString(R.string.tip), getString(R.string.are_you_end_live), new DialogUitl.Callback() {
                @Override
                public void confirm(Dialog dialog) {
                    // The host leaves the meeting first, then ends the live on the server.
                    exitMeeting(true, false, false);
                    endLive();
                    dialog.dismiss();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void onChat(LiveChatBean chat) {
        super.onChat(chat);
    }

    /**
     * 结束直播
     */
    private void endLive() {
        // Without an active meeting number the screen just finishes. Otherwise the stop request
        // uses that meeting number rather than mConfid.
        if (StringUtil.isEmpty(ConferenceService.getInstance().mMeetingNo)) {
            finish();
        } else {
            HttpUtil.stopRoom(ConferenceService.getInstance().mMeetingNo, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        closeRoom();
                    } else {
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
                    return DialogUitl.loadingDialog(mContext, getString(R.string.closing_live));
                }
            });
        }

    }

    /**
     * Leaves the chat room and ignores the result. It then leaves the meeting, passing true when
     * the user's own role is 0 and false otherwise. Next it destroys the floating player if it has
     * a texture view, runs onClose and adds the end fragment with stream, conference id and
     * isSuperClose. All of this is skipped when no chat room manager exists.
     */
    private void closeLiveRoom(boolean isSuperClose) {
        ECLiveChatRoomManager inst = ECDevice.getECLiveChatRoomManager();
        if (inst != null) {
            inst.exitLiveChatRoom(rootId, SDKCoreHelper.buildNotify(), new ECLiveCallBack.OnExitLiveChatRoomListener() {
                @Override
                public void onResult(ECError ecError) {
                    if (ecError.errorCode == 200) {
                    }
                }
            });
            if (ConferenceService.getMembers() != null) {
                for (NetMeetingMember member : ConferenceService.getMembers()) {
                    if (member.getAccount().equals(AppMgr.getUserId())) {
                        if (member.getRoleId() == 0) {
                            exitMeeting(true, false, false);
                        } else {
                            exitMeeting(false, false, false);
                        }
                    }
                }

            }
            if (FloatingPlayer.getInstance().getKSYTextureView() != null) {
                FloatingPlayer.getInstance().destroy();
            }
            onClose();
            LiveAnchorEndFragment fragment = new LiveAnchorEndFragment();
            Bundle bundle = new Bundle();
            bundle.putString("stream", mStream);
            bundle.putString("confId", mConfid);
            bundle.putBoolean("isSuperClose", isSuperClose);
            fragment.setArguments(bundle);
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.add(R.id.wrap, fragment);
            ConferenceService.getInstance().disWin();
            // A plain commit after the state is saved throws IllegalStateException, so a paused
            // screen uses commitAllowingStateLoss and skips the commit entirely while finishing.
            if (mPaused) {
                if (!isFinishing())
                    ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }
            LogUtil.e("取消定时刷新");
            // Stops the periodic audience-list refresh that handleMsg runs for what 1.
            mHandler.removeMessages(1);

            // Swaps landscape and portrait; any other requested orientation is left alone.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    public void closeRoom() {
        // false is forwarded to the end fragment as isSuperClose.
        closeLiveRoom(false);
    }

    @Override
    public void onNetWorkErrorCloseRoom() {
        LogUtil.e("duanwangshibaile---------------------------------");
        // A network-error close follows the same path as a normal close.
        closeRoom();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Schedules endLive after 1000 × 60 × 5 = 300000 ms, five minutes, unless onResume removes
        // it first.
        mHandler.sendEmptyMessageDelayed(2, 1000 * 60 * 5);
        mPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels the pending pause timeout and refreshes the unread badge through a HasMsgEvent.
        mHandler.removeMessages(2);
        mPaused = false;
        EventBus.getDefault().post(new HasMsgEvent(YTXIM.ytxIM.getAllUnReadCount()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests by tag so their callbacks do not run against a destroyed
        // screen.
        HttpUtil.cancel("createRoom");
        HttpUtil.cancel("stopRoom");
        HttpUtil.cancel("changeLiveType");
        HttpUtil.cancel("kicking");
        HttpUtil.cancel("setShutUp");
        HttpUtil.cancel("superStopRoom");
        ECLiveChatRoomManager inst = ECDevice.getECLiveChatRoomManager();
        if (inst != null) {
            // Leaves the meeting only after the chat room exit succeeds, using the same role 0
            // rule as closeLiveRoom.
            inst.exitLiveChatRoom(rootId, SDKCoreHelper.buildNotify(), new ECLiveCallBack.OnExitLiveChatRoomListener() {
                @Override
                public void onResult(ECError ecError) {
                    if (ecError.errorCode == 200) {
                        if (ConferenceService.getMembers() != null) {
                            for (NetMeetingMember member : ConferenceService.getMembers()) {
                                if (member.getAccount().equals(AppMgr.getUserId())) {
                                    if (member.getRoleId() == 0) {
                                        exitMeeting(true, false, false);
                                    } else {
                                        exitMeeting(false, false, false);
                                    }
                                }
                            }

                        }
                    }
                }
            });

            if (FloatingPlayer.getInstance().getKSYTextureView() != null) {
                FloatingPlayer.getInstance().destroy();
            }
        }
    }

    @Override
    public void onSendClick(String str) {
        // Blank input is ignored, and 50 or more characters, counted before trimming, are rejected
        // with a toast. While either mute flag is set, the host still sends and echoes the message
        // locally, while others only send without a local echo. When not muted, everyone sends and
        // echoes.
        if (str == null || str.toString().trim().length() <= 0) {
            return;
        }
        if (str.length() >= 50) {
            ToastUtil.show("输入的文字最大限制为50个字符");
        } else {
            if (mIsMute || showmIsMute) {
                if (isAnchor) {
                    sendYTXChatMessage(str);
                    LiveChatBean liveChatBean = new LiveChatBean();
                    liveChatBean.setContent(str);
                    liveChatBean.setId(AppMgr.getUserId());
                    liveChatBean.setType(0);
                    liveChatBean.setUser_nicename(AppMgr.getUserName());
                    mChatListAdapter.insertItem(liveChatBean);
                } else {
                    sendYTXChatMessage(str);
                }
            } else {
                sendYTXChatMessage(str);
                LiveChatBean liveChatBean = new LiveChatBean();
                liveChatBean.setContent(str);
                liveChatBean.setId(AppMgr.getUserId());
                liveChatBean.setType(0);
                liveChatBean.setUser_nicename(AppMgr.getUserName());
                mChatListAdapter.insertItem(liveChatBean);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasMsg(HasMsgEvent event) {
        // Any count above zero shows the badge with the number; zero or less hides it.
        if (event.getUnReadCount() > 0) {
            hasMsg.setVisibility(View.VISIBLE);
            hasMsg.setText("" + event.getUnReadCount());
        } else {
            hasMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the three views of a chat list row; position is not set by the constructor.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public TextView ageTv;
        public View rootView;
        public TextView nameTv;

        public ChatViewHolder(View itemView) {
            super(itemView);
            ageTv = (TextView) itemView.findViewById(R.id.live_list_item_tv);
            rootView = (View) itemView.findViewById(R.id.live_parent_item);
            nameTv = (TextView) itemView.findViewById(R.id.live_list_item_name);
        }
    }


}
