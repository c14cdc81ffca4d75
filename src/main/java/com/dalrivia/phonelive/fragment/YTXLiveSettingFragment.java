/*
 * Bottom-sheet dialog of moderation actions on one live-room member: mute, unmute, and setting or
 * removing them as co-host, plus a close-live button for action 60. The caller passes the member,
 * action code, conference id and button labels as arguments, which initView reads once the
 * activity exists. initView then decides which buttons show, using those arguments, the active
 * meeting members and the chat room's mute state. Most clicks first check with the server that the
 * member is still in the room (info "1"). They then mute or unmute through the chat room and
 * socket, or invite or remove the member in the conference.
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.http.HttpCallback3;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.im.YTXChattingRoomHelper;
import com.dalrivia.phonelive.im.YTXUtil;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.socket.SocketUtil;
import com.dalrivia.phonelive.utils.IMCodeUtil;
import com.dalrivia.phonelive.utils.StringUtil;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.ECLiveEnums;
import com.yuntongxun.plugin.common.AppMgr;

import java.util.ArrayList;
import java.util.List;

public class YTXLiveSettingFragment extends DialogFragment implements View.OnClickListener {

    private String mShutTime;
    private String mKickTime;
    /**
     * Conference id from the arguments; click handlers send it with the member's uid to check that
     * the member is still in the room.
     */
    private String mConfid;
    private TextView mBtnFubo;
    private TextView btn_qxgap;
    private View mBtnKick;
    private View mBtnForbidAccount;
    private View mBtnQxFubo;
    private View mBtnCloseLive;
    private View mBtnAdminList;
    private View mRootView;
    private UserBean mUserBean;
    private Context mContext;
    /**
     * Action code from the arguments; 60 hides kick and mute and shows close-live.
     */
    private int mAction;
    private List<UserBean> mUserList = new ArrayList<>();
    private TextView mBtnGap;
    private String mLiveuid;
    private String mUserName;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        // Builds the dialog from a custom style and layout, full width, pinned to the bottom and
        // animated in from below; a tap outside closes it.
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_live_setting2, null, false);
        dialog.setContentView(mRootView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up here because onCreateDialog has already inflated mRootView by this
        // point.
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * 设置 or 取消 副播按钮
     */
    public void setMbtnFubo(String str) {
        // onClick compares this label with two exact strings to choose between inviting and
        // removing, so any other text makes that button do nothing.
        mBtnFubo.setText(str);
    }


    private void initView() {
        mBtnKick = mRootView.findViewById(R.id.kick);
        mBtnGap = (TextView) mRootView.findViewById(R.id.btn_gap);
        btn_qxgap = (TextView) mRootView.findViewById(R.id.btn_qxgap);

        mBtnFubo = (TextView) mRootView.findViewById(R.id.set_or_fubo_admin);
        mBtnQxFubo = mRootView.findViewById(R.id.set_or_qxfubo_admin);
        mBtnCloseLive = mRootView.findViewById(R.id.btn_close_live);
        mBtnKick.setOnClickListener(this);
        mBtnGap.setOnClickListener(this);
        btn_qxgap.setOnClickListener(this);
        mBtnFubo.setOnClickListener(this);
        mBtnQxFubo.setOnClickListener(this);
        mBtnCloseLive.setOnClickListener(this);
        mRootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // getArguments() must not be null, and the mute query below reads the user's uid, so the
        // "user" entry is needed as well.
        Bundle bundle = getArguments();
        mUserBean = bundle.getParcelable("user");
        if(mUserBean!=null){
            mUserName = mUserBean.getUser_nicename();
        }
        mAction = bundle.getInt("action");
        mKickTime = bundle.getString("kick_time");
        mShutTime = bundle.getString("shut_time");
        mConfid = bundle.getString("mConfid");

        // A non-empty "mBtnFubo_txt" replaces the co-host button's label, which later decides what
        // a click on it does.
        if (!StringUtil.isEmpty(bundle.getString("mBtnFubo_txt"))) {
            mBtnFubo.setText(bundle.getString("mBtnFubo_txt"));

            if ("取消副播".equals(bundle.getString("mBtnFubo_txt"))) {
            }
        }

        // Any non-empty "mAdmin_txt" hides the co-host button.
        if (!StringUtil.isEmpty(bundle.getString("mAdmin_txt"))) {
            mBtnFubo.setVisibility(View.GONE);
        }

        List<NetMeetingMember> members = ConferenceService.getActiveMembers();
        if(members!=null){
            // The co-host button is also hidden when the signed-in user is an active member with
            // role 2.
            for (NetMeetingMember meetingMembersmbers : members) {
                if(meetingMembersmbers.getRoleId()==2 && meetingMembersmbers.getAccount().equals(AppMgr.getUserId())){
                    mBtnFubo.setVisibility(View.GONE);
                }
            }
        }

        // Asks the chat room for the member's mute state. A muted member shows unmute, otherwise
        // mute is shown (action 60 keeps it hidden). A null member leaves the buttons as they are.
        YTXUtil.getInstance().getQueryLiveChatRoomMember(YTXUtil.getInstance().getRoomId(), mUserBean.getUid(), new YTXChattingRoomHelper() {
            @Override
            public void onSendMessageComplete(ECError error, ECLiveChatRoomMember ecLiveChatRoomMember) {
                super.onSendMessageComplete(error, ecLiveChatRoomMember);
                if(ecLiveChatRoomMember!=null){
                    if(ecLiveChatRoomMember.isMute){
                        btn_qxgap.setVisibility(View.VISIBLE);
                        mBtnGap.setVisibility(View.GONE);
                    }else{
                        btn_qxgap.setVisibility(View.GONE);
                        mBtnGap.setVisibility(mAction == 60 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });

        // For action 60 the mute query's reply keeps mute hidden, but a muted member's reply still
        // shows the unmute button.
        switch (mAction) {
            case 60:
                mBtnKick.setVisibility(View.GONE);
                mBtnGap.setVisibility(View.GONE);
                mBtnCloseLive.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    public void setUserList(List<UserBean> userList) {
        mUserList = userList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kick:
                break;
            case R.id.btn_gap:
                // Mutes only if the server reports the member still in the room (info "1");
                // otherwise a toast says they left, and a non-zero code does nothing.
                HttpUtil.getQueryInfo(mConfid, mUserBean.getUid(), new HttpCallback3() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        if (code == 0) {
                            if (info.equals("1")) {
                                setYTXShutUp();
                            } else {
                                ToastUtil.show("该用户离开了直播间");
                            }
                        }
                    }
                });
                break;
            case R.id.btn_qxgap:
                HttpUtil.getQueryInfo(mConfid, mUserBean.getUid(), new HttpCallback3() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        if (code == 0) {
                            if (info.equals("1")) {
                                setQXYTXShutUp();
                            } else {
                                ToastUtil.show("该用户离开了直播间");
                            }
                        }
                    }
                });
                break;
            case R.id.set_or_fubo_admin:
                // Skipped when the member has no uid.
                if (StringUtil.isEmpty(mUserBean.getUid())) break;
                HttpUtil.getQueryInfo(mConfid, mUserBean.getUid(), new HttpCallback3() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        if (code == 0) {
                            if (info.equals("1")) {
                                // The label picks the action: "设为副播" invites the member as co-host
                                // and "取消副播" removes them.
                                if (mBtnFubo.getText().equals("设为副播")) {
                                    setFuBo(mUserBean.getUid());
                                } else if (mBtnFubo.getText().equals("取消副播")) {
                                    setQxFuBo(mUserBean.getUid());
                                }
                            } else {
                                ToastUtil.show("该用户离开了直播间");
                            }
                        }
                    }
                });
                break;
            // This button removes the member by id rather than uid, and it does not ask the server
            // first.
            case R.id.set_or_qxfubo_admin:
                if (StringUtil.isEmpty(mUserBean.getId())) break;
                setQxFuBo(mUserBean.getId());
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
        // Every click ends by closing the dialog, whether or not a request was started.
        dismiss();
    }

    private boolean getShowToast() {
        boolean showToast = false;
        if (mUserList.size() > 0) {
            for (UserBean bean : mUserList) {
                if (bean.getUid().equals(mUserBean.getUid())) {
                    showToast = true;
                    break;
                }
            }
        }
        return showToast;
    }

    private void ytxKick() {
        YTXUtil.getInstance().kickLiveChatRoomMember(mUserBean.getId(), new YTXChattingRoomHelper() {
            @Override
            public void onKickResult(ECError ecError) {
                if (ecError.errorCode != 200) {
                    ToastUtil.show(IMCodeUtil.getCodeTxt(ecError.errorCode));
                }
            }

        });
    }

    /**
     * 禁言方法
     */

    private void setYTXShutUp() {
        // Mutes with a time of 0. On code 200 the buttons swap to unmute and the socket gets "1";
        // other codes show their text from IMCodeUtil.
        int shutTime = 0;
        YTXUtil.getInstance().forbidLiveChatRoomMember(mUserBean.getUid(),
                ECLiveEnums.ECState.EC_STATE_Mute, shutTime,
                new YTXChattingRoomHelper() {
                    @Override
                    public void onForbidResult(ECError ecError) {
                        if (ecError.errorCode == 200) {
                            ToastUtil.show("禁言成功");
                            btn_qxgap.setVisibility(View.VISIBLE);
                            mBtnGap.setVisibility(View.GONE);
                            SocketUtil.getInstance().shutUpUser(mUserBean.getId(), mUserBean.getId(), "1");
                        } else {
                            ToastUtil.show(IMCodeUtil.getCodeTxt(ecError.errorCode));
                        }
                    }
                });
    }

    private void setQXYTXShutUp() {
        // Works out to 300000 (5 × 60 × 1000) and is sent with the cancel-mute state. On code 200
        // the buttons swap back and the socket gets "0".
        int shutTime = 5 * 60 * 1000;
        YTXUtil.getInstance().forbidLiveChatRoomMember(mUserBean.getUid(),
                ECLiveEnums.ECState.EC_STATE_Cancel_Mute, shutTime,
                new YTXChattingRoomHelper() {
                    @Override
                    public void onForbidResult(ECError ecError) {
                        if (ecError.errorCode == 200) {
                            ToastUtil.show("已解除禁言");
                            btn_qxgap.setVisibility(View.GONE);
                            mBtnGap.setVisibility(View.VISIBLE);
                            SocketUtil.getInstance().shutUpUser(mUserBean.getId(), mUserBean.getId(), "0");
                        } else {
                            ToastUtil.show(IMCodeUtil.getCodeTxt(ecError.errorCode));
                        }
                    }
                });
    }

    protected void setFuBo(String setusetid) {
        // Invites one member with role 3, built from the given account and the nickname read in
        // initView.
        List<NetMeetingMember> mlists = new ArrayList<>();
        NetMeetingMember member = new NetMeetingMember();
        member.setAccount(setusetid);
        member.setNickName(mUserName);
        member.setRoleId(3);
        mlists.add(member);
        ConferenceService.inviteMembers(mlists);
    }

    /*
    * 取消副播
    * */
    protected void setQxFuBo(String setusetid) {
        // Looks up the active member whose account matches, and the last match wins; with no match
        // or no member list, a new empty NetMeetingMember goes to removeMember.
        List<NetMeetingMember> members = ConferenceService.getActiveMembers();
        NetMeetingMember member = new NetMeetingMember();
        if(members!=null){
            for (NetMeetingMember meetingMembersmbers : members) {
                if(meetingMembersmbers.getAccount().equals(setusetid)){
                    member =meetingMembersmbers;
                }
            }
        }
        ConferenceService.removeMember(member);
    }
}
