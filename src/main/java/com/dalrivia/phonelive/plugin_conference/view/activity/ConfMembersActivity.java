/*
 * Shows the live member list of the current conference and lets the user act on members. On
 * creation it builds the list from ConferenceService, then a members-change listener keeps it
 * current: join, exit and removal events edit the adapter in place, while speak, role and
 * user-info events rebuild it through initData. Tapping a row opens a per-member action menu. The
 * toolbar invite item opens a bottom sheet that either asks an outside picker for members, with
 * the choice returning through onReturnMembers, or shares the meeting by SMS. A conference
 * deletion or kick-off broadcast closes the screen.
 */
package com.dalrivia.phonelive.plugin_conference.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrivia.phonelive.plugin_conference.bean.ConferenceEvent;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.dalrivia.phonelive.plugin_conference.helper.LDLogger;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.manager.inter.MEMBER_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnMembersChangeListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnReturnMemberCallback;
import com.dalrivia.phonelive.plugin_conference.manager.inter.RETURN_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.SHARE_CONF_TYPE;
import com.dalrivia.phonelive.plugin_conference.view.adapter.ConfMembersAdapter;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.YHCShareInfo;
import com.yuntongxun.plugin.common.common.bar.StatusBarCompat;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.ui.RongXinCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ConfMembersActivity extends RongXinCompatActivity implements View.OnClickListener, OnReturnMemberCallback {

    private LinearLayout root_view;
    private TextView close_all_mute, open_all_mute;
    private RecyclerView members_recycler;
    private ConfMembersAdapter membersAdapter;
    /**
     * memberList is the list handed to the adapter and later searched by index when members leave;
     * notActive is a scratch list of inactive members that initData appends to the end of
     * memberList.
     */
    private List<NetMeetingMember> memberList, notActive;
    private LinearLayout control_view;
    /**
     * Set in onResume and cleared in onDestroy; member events that arrive while it is false are
     * ignored.
     */
    private boolean selfVisible;
    private String TAG=ConfMembersActivity.class.getSimpleName();
    @Override
    public int getLayoutId() {
        return R.layout.activity_conf_members_1;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData hands the rebuilt list to
        // membersAdapter, and initLister must come last since it registers a click listener on
        // that adapter.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initLister();
        ConferenceService.isInMainActivity=false;


    }

    private View invisible_line;

    private void initView() {
        invisible_line = findViewById(R.id.invisible_line);
        root_view = (LinearLayout) findViewById(R.id.member_root_view);
        close_all_mute = (TextView) findViewById(R.id.conf_members_close_all_mute);
        open_all_mute = (TextView) findViewById(R.id.conf_members_open_all_mute);
        members_recycler = (RecyclerView) findViewById(R.id.conf_members_recycler);
        control_view = (LinearLayout) findViewById(R.id.conf_member_btn_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        members_recycler.setLayoutManager(linearLayoutManager);
        // The null checks create the list and adapter only once; initData later clears and refills
        // the same list rather than replacing it.
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        if (membersAdapter == null) {
            membersAdapter = new ConfMembersAdapter(this, memberList);
        }
        members_recycler.setAdapter(membersAdapter);
        close_all_mute.setOnClickListener(this);
        open_all_mute.setOnClickListener(this);

        initToolBar();
    }

    private void initToolBar() {
        Toolbar toolBar = getToolBar();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.ytx_color));
        toolBar.setBackgroundColor(getResources().getColor(R.color.ytx_color));
        // The first title counts every member ConferenceService knows of; later updates use
        // getMemebersCount, which counts adapter rows instead.
        setMembersCount(ConferenceService.getMembers().size());
        // The mute-all button bar is shown only to the conference creator; VAR_SET_ROLE events
        // toggle it later.
        if (ConferenceService.isCreator()) {
            control_view.setVisibility(View.VISIBLE);
        }
        // Visitors get no invite menu item; for everyone else it opens the bottom sheet anchored
        // to invisible_line.
        if (!AppMgr.isVistor()) {
            setActionMenuItem(0, "邀请", new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showBottomPop(invisible_line);
                    return true;
                }
            });
        }
    }

    /**
     * 通过外部成员选择回调邀请成员
     */
    private void addPhoneNum() {
        // The cap is checked against adapter rows, not counting type 1 items, so with a maximum of
        // 9 and 9 member rows the invite stops here with an error toast.
        if (getMemebersCount() >= ConferenceService.getMaxNum()) {
            ConfToasty.error("超过最大人数");
            return;
        }

        // Nothing happens if no outside member picker is registered. Current members are converted
        // to YHCConfMember so the picker receives who is already in, and this activity is passed
        // as the callback, so the selection comes back through onReturnMembers.
        if (YHCConferenceMgr.getManager().onGetMemberListener != null) {
            List<NetMeetingMember> members = ConferenceService.getMembers();
            List<YHCConfMember> list = new ArrayList<>();
            if (members != null) {
                for (int i = 0; i < members.size(); i++) {
                    YHCConfMember phone = new YHCConfMember();
                    phone.setAccount(members.get(i).getAccount());
                    phone.setOutCall(members.get(i).isMobile());
                    phone.setPhoneNum(members.get(i).getLandNum());
                    list.add(phone);
                }
            }
            YHCConferenceMgr.getManager().onGetMemberListener.onGetConfMember(this, RETURN_TYPE.INSTANT_CONFERENCE, this, list);
        }
    }

    public void setMembersCount(int count) {
        // For example, 3 members with a maximum of 9 gives the title 参会人(3/9).
        setActionBarTitle("参会人(" + count + "/" + ConferenceService.getMaxNum() + ")");
    }

    /**
     * Rebuilds the whole list in place: a type 1 item, the active members, a second type 1 item,
     * then the inactive members, with the creator placed first inside whichever group it falls in.
     */
    private void initData() {
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        if (memberList.size() > 0) {
            memberList.clear();
        }
        memberList.add(new NetMeetingMember(1));
        if (notActive == null) {
            notActive = new ArrayList<>();
        }
        if (notActive.size() > 0) {
            notActive.clear();
        }
        notActive.add(new NetMeetingMember(1));
        List<NetMeetingMember> members = ConferenceService.getMembers();
        for (NetMeetingMember meetingMember : members) {
            if (meetingMember.active()) {
                if (ConferenceService.memberIsCreator(meetingMember)) {
                    // Index 1 is the slot right after the leading type 1 item, so the creator
                    // heads the group; for example, active B followed by active creator A yields
                    // [type1, A, B].
                    memberList.add(1, meetingMember);
                } else {
                    memberList.add(meetingMember);
                }
            } else {
                if (ConferenceService.memberIsCreator(meetingMember)) {
                    notActive.add(1, meetingMember);
                } else {
                    notActive.add(meetingMember);
                }
            }
        }
        // For example, A as active creator, B active and C inactive gives [type1, A, B, type1, C],
        // which getMemebersCount reports as 3.
        memberList.addAll(notActive);
        membersAdapter.setNewData(memberList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        selfVisible = true;
    }

    /**
     * Counts adapter rows whose item type is not 1, so the two type 1 items added by initData
     * never count as members.
     */
    private int getMemebersCount() {
        List<NetMeetingMember> data = membersAdapter.getData();
        int i1 = 0;
        for (NetMeetingMember netMeetingMember : data) {
            if (netMeetingMember.getItemType() == 1) {
                continue;
            }
            i1++;
        }
        return i1;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons call setAllMemberMute with the code 2; the close button passes true and the
        // open button passes false.
        if (id == R.id.conf_members_close_all_mute) {
            ConferenceService.setAllMemberMute(true, 2);
            ConfToasty.success("解除全体静音");
        } else if (id == R.id.conf_members_open_all_mute) {
            ConferenceService.setAllMemberMute(false, 2);
            ConfToasty.success("全体静音");
        }
    }

    @Override
    public void onReturnMembers(List<YHCConfMember> members) {
        List<NetMeetingMember> meetingMembers = new ArrayList<>();
        for (YHCConfMember yhcConfMember : members) {
            NetMeetingMember meetingMember = new NetMeetingMember();
            // A picked member with an account is invited by account and flagged for notification;
            // one without is invited by phone number, which becomes its account, with notification
            // off.
            boolean isHaveAccount = !TextUtil.isEmpty(yhcConfMember.getAccount());
            meetingMember.setAccount(isHaveAccount ? yhcConfMember.getAccount() : yhcConfMember.getPhoneNum());
            meetingMember.setNotify(isHaveAccount);
            meetingMember.setMobile(yhcConfMember.isOutCall());
            meetingMember.setLandNum(yhcConfMember.getPhoneNum());
            String nickName = yhcConfMember.getName();
            // When the picker supplies no name, one is looked up from the account, typed as an app
            // number or a phone number to match the branch above.
            if (TextUtil.isEmpty(nickName)) {
                nickName = ConferenceHelper.getNickName(this, "just_name", meetingMember.getAccount(), isHaveAccount ? MEMBER_TYPE.MEMBER_APP_NUM : MEMBER_TYPE.MEMBER_PHONE_NUM);
            }
            meetingMember.setNickName(nickName);
            meetingMembers.add(meetingMember);
        }
        // All chosen members are invited in one call; the list on screen is not changed here, only
        // when join events arrive.
        ConferenceService.inviteMembers(meetingMembers);

    }

    private void initLister() {
        ConferenceService.getInstance().setOnMembersChangeListener(new OnMembersChangeListener() {
            @Override
            public void onMembersChange(int msgEvent, List<ECAccountInfo> infos) {
                // Events with no account list, or arriving before the first onResume or after
                // onDestroy, are dropped.
                if (infos != null&&selfVisible) {
                    if (msgEvent == ConferenceEvent.VAR_JOIN) {
                        for (ECAccountInfo info : infos) {
                            // Members the service cannot resolve are skipped; resolved ones are
                            // appended at the end of the adapter data, after any inactive rows.
                            NetMeetingMember account = ConferenceService.getMemberUser(info);
                            if (account != null) {
                                membersAdapter.addData(account);
                            }
                            setMembersCount(getMemebersCount());
                        }
                    } else if (msgEvent == ConferenceEvent.VAR_EXIT) {
                        for (ECAccountInfo info : infos) {
                            // The index found in memberList is passed to membersAdapter.remove, so
                            // memberList must hold the same items in the same order as the adapter
                            // data; only the first matching row per account info is removed.
                            for (int i = 0; i < memberList.size(); i++) {
                                NetMeetingMember member = memberList.get(i);
                                if (member.equals(info)) {
                                    membersAdapter.remove(i);
                                    break;
                                }
                            }
                        }
                        setMembersCount(getMemebersCount());
                    } else if (msgEvent == ConferenceEvent.VAR_REMOVE_MEMBER) {
                        for (ECAccountInfo info : infos) {
                            for (int i = 0; i < memberList.size(); i++) {
                                NetMeetingMember member = memberList.get(i);
                                if (member.equals(info)) {
                                    membersAdapter.remove(i);
                                    break;
                                }
                            }
                        }
                        setMembersCount(getMemebersCount());

                    } else if (msgEvent == ConferenceEvent.VAR_SPEAK_OPT) {
                        // Speaker, role and user-info changes can move members between the active
                        // and inactive groups, so the list is rebuilt rather than patched.
                        initData();
                    } else if (msgEvent == ConferenceEvent.VAR_REJECT_INVITE) {
                        for (ECAccountInfo info : infos) {
                            // Only the matching row's status views are redrawn, so no row changes
                            // position.
                            updateSpeakMember(info.getAccountId(), info.getDeviceType());
                        }

                    } else if (msgEvent == ConferenceEvent.VAR_SET_ROLE) {
                        initData();
                        if (ConferenceService.isCreator()) {
                            control_view.setVisibility(View.VISIBLE);
                        } else {
                            control_view.setVisibility(View.GONE);
                        }
                    } else if (msgEvent == ConferenceEvent.VAR_UPDATE_USER_INFO) {
                        initData();
                    } else if (msgEvent == ConferenceEvent.VAR_DELETE) {
                        ConfToasty.info("会议已解散");
                        // The screen closes once the conference is dissolved.
                        finish();
                    }
                }
            }
        });
        membersAdapter.setOnItemChildClickListener(new ConfBaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(ConfBaseQuickAdapter adapter, final View view, int position) {
                final NetMeetingMember member = membersAdapter.getData().get(position);
                // Type 1 rows carry no member, so taps on them open no menu.
                if (member.getItemType() != 1) {
                    creteDialog(member);
                }
            }
        });
    }

    /**
     * Finds the first non-type-1 row with the same account and device type, redraws its status
     * views through handlerStatus, then stops.
     */
    private void updateSpeakMember(String account, ECDeviceType deviceType) {
        if (membersAdapter == null || TextUtil.isEmpty(account)) {
            LogUtil.e(TAG, "membersAdapter  or  account is null");
            return;
        }
        for (int i = 0; i < membersAdapter.getData().size(); i++) {
            NetMeetingMember member = membersAdapter.getData().get(i);
            if (member != null && member.getItemType() != 1) {
                if (member.getAccount().equals(account) && member.getDeviceType() == deviceType) {
                    TextView textView = (TextView) membersAdapter.getViewByPosition(members_recycler, i, R.id.conf_memeber_status);
                    ImageView status = (ImageView) membersAdapter.getViewByPosition(members_recycler, i, R.id.conf_member_states_sub);
                    ImageView wb = (ImageView) membersAdapter.getViewByPosition(members_recycler, i, R.id.conf_member_share_wb);
                    // getViewByPosition gives null for a row that has no bound view; in that case
                    // the search ends here without trying later rows.
                    if (textView == null || status == null) {
                        LogUtil.e(TAG, "OnSpeakCloudMemberListener textView  is null  or  netmeetingmember not  active");
                        return;
                    }
                    membersAdapter.handlerStatus(textView, status, wb, member);
                    return;
                } else continue;
            } else continue;
        }
    }

    /**
     * Builds a context menu whose item ids select the action in the handler below, so the ids
     * added in OnCreateActionMenu and the cases in the switch must match.
     */
    private void creteDialog(final NetMeetingMember member) {
        RXContentMenuHelper mMenuHelper = new RXContentMenuHelper(this);
        mMenuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu menu) {
                // The header falls back to the account when no nickname is set.
                if (member.getNickName() != null) {
                    menu.setHeaderTitle(member.getNickName());
                } else {
                    menu.setHeaderTitle(member.getAccount());
                }

                // An active member gets audio, video and rename items if the viewer is the creator
                // or that member; only the creator, looking at another member, also gets the kick
                // item.
                if (member.active() && (ConferenceService.isCreator() || member.getAccount().equals(AppMgr.getUserId()))) {
                    // 创建者/自己 且活跃状态
                    if (!member.canSpeaker()) {
                        // Exactly one of ids 1 and 2 is added, chosen by the member's current
                        // speak state; the handler treats both alike and reads the state again.
                        menu.add(1, "取消静音");
                    } else {
                        menu.add(2, "静音");
                    }
                    if (member.canRender()) {
                        menu.add(5, "关闭视频");
                    } else {
                        menu.add(6, "开启视频");
                    }
                    menu.add(7, "改名");
                    if (ConferenceService.isCreator() && !AppMgr.getUserId().equals(member.getAccount())) {
                        menu.add(3, "踢出");
                    }

                } else if (ConferenceService.isCreator()) {
                    // 创建者非活跃状态
                    if (member.type != NetMeetingMember.Type.INVITE) {
                        // For an inactive member the creator may re-invite, unless an invite is
                        // already pending, and may drop the member; dropping reuses id 3, so it
                        // runs removeMember exactly as kicking does.
                        menu.add(4, "继续邀请");
                    }
                    menu.add(3, "从列表中清除");

                }
                LDLogger.e(TAG, "member " + member.getAccount() + " non-existent");
            }
        });
        mMenuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem menuItem, int index) {
                LDLogger.e(TAG, " menu " + menuItem.getTitle() + " menu itemId" + menuItem.getItemId() + " position " + index);
                // Ids 1 and 2 share one branch and ids 5 and 6 another; the value passed is
                // derived from the member's state at selection time, not from which id was tapped.
                switch (menuItem.getItemId()) {
                    case 10:
                        break;
                    case 1://取消静音
                    case 2://静音
                        // The viewer's own row changes local audio through MuteVoice; any other
                        // member's row goes through setMemberSpeak.
                        if (AppMgr.getUserId().equals(member.getAccount())) {
                            ConferenceService.MuteVoice(member.canSpeaker() ? false : true, null);
                        } else {
                            ConferenceService.setMemberSpeak(member, member.canSpeaker());
                        }
                        break;
                    case 3:
                        ConferenceService.removeMember(member);
                        break;
                    case 4:
                        // Marking the member as INVITE before the call hides the re-invite item
                        // the next time the menu opens for this member.
                        member.type = NetMeetingMember.Type.INVITE;
                        ConferenceService.inviteMember(member, false);
                        break;
                    case 5:
                    case 6:
                        // Same split as for audio: the viewer's own camera goes through
                        // MuteCamera, other members through setMemberVideo.
                        if (AppMgr.getUserId().equals(member.getAccount())) {
                            ConferenceService.MuteCamera(!member.canRender() ? true : false, true);
                        } else {
                            ConferenceService.setMemberVideo(member, member.canRender());
                        }

                        break;
                    case 7:
                        createNameDialog(member);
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
     * Asks for a new display name and passes it to chageMemberName only when it is valid.
     */
    private void createNameDialog(final NetMeetingMember member) {
        final RXAlertDialog nameDialog = new RXAlertDialog.Builder(this)
                .setTitle("修改名字")
                .setHint("请输入名字").setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        nameDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameDialog.getText();
                if (TextUtil.isEmpty(name)) {
                    ConfToasty.error("名字不能为空");
                    return;
                }
                // Empty input was already rejected above, so only the 12-character limit can fail
                // here; a 13-character name shows the error and the dialog stays open because
                // dismiss is skipped.
                if (name.length() >= 1 && name.length() <= 12) {

                    ConferenceService.chageMemberName(member, name);
                    dialog.dismiss();
                } else {
                    ConfToasty.error("名字长度应为1-12");
                }
            }
        }, false);
        nameDialog.show();
    }

    /**
     * Shows the invite sheet: the contact row is hidden, the share row shown, and the SMS row
     * shown only when ConferenceHelper allows SMS sharing.
     */
    private void showBottomPop(View v) {
        View conPop = View.inflate(getActivity(), R.layout.bottom_pop_layout, null);
        conPop.findViewById(R.id.conf_contact).setVisibility(View.GONE);
        conPop.findViewById(R.id.conf_share).setVisibility(View.VISIBLE);
        showAnimation(conPop);
        // The share info falls back to the current user's name as creator when the service has no
        // creator name.
        final YHCShareInfo shareInfo = new YHCShareInfo(AppMgr.getUserName(), TextUtil.isEmpty(ConferenceService.getInstance().creatorName) ? AppMgr.getUserName() : ConferenceService.getInstance().creatorName, ConferenceService.getInstance().confName, ConferenceService.getInstance().mMeetingNo, ConferenceService.getStartTime());
        final PopupWindow mPopWindow = new PopupWindow(conPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        conPop.findViewById(R.id.share_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lock state of 1 blocks picking new members; the sheet closes either way.
                if (ConferenceService.getInstance().lockState == 1) {
                    ConfToasty.error("会议已加锁，暂时不能邀请");
                } else {
                    addPhoneNum();
                }
                mPopWindow.dismiss();
            }
        });
        View share_sms = conPop.findViewById(R.id.share_sms);
        share_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConferenceHelper.notifyConfMember(ConfMembersActivity.this, shareInfo, SHARE_CONF_TYPE.SMS);
                mPopWindow.dismiss();
            }
        });
        conPop.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        share_sms.setVisibility(ConferenceHelper.isShowSMSShare() ? View.VISIBLE : View.GONE);
        // A background drawable is set so that touches outside the popup can dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        // On API 24 the popup is placed at an absolute y, the anchor's screen y minus dip2px(165);
        // for example, at density 2 with the anchor at y 1500 the popup lands at 1500 - 330 =
        // 1170. Other versions pin it to the bottom center.
        if (Build.VERSION.SDK_INT == 24) {
            int[] position = new int[2];
            v.getLocationOnScreen(position);
            mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, position[1] - DensityUtil.dip2px(90 + 75));
        } else {
            mPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        // The activity window is dimmed to 70% alpha while the sheet is open; only the dismiss
        // listener restores full alpha, so every close path must go through dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    private void showAnimation(View conPop) {
        // Fades the sheet in from 0 to 1 while sliding it up from one own height below its place,
        // both over 300 ms; passing false keeps each animation's own interpolator.
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);
        set.addAnimation(alphaAnimation);
        set.addAnimation(translateAnimation);
        conPop.startAnimation(set);
    }
    @Override
    protected String[] getReceiverAction() {
        // Both broadcasts end this screen in onHandleReceiver.
        return new String[]{"com.yuntongxun.action.intent.current_conf_del","com.yuntongxun.action.intent.conf_kick_off_conf"};
    }

    @Override
    protected void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        // Only these two actions finish the activity; other intents are left to the base class
        // handling above.
        if (intent!=null&&("com.yuntongxun.action.intent.conf_kick_off_conf".equals(intent.getAction()) || "com.yuntongxun.action.intent.current_conf_del".equals(intent.getAction()))) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selfVisible=false;
        // Clearing the listener stops later member events from reaching this destroyed activity
        // and its adapter.
        ConferenceService.getInstance().setOnMembersChangeListener(null);
        System.gc();
    }
}
