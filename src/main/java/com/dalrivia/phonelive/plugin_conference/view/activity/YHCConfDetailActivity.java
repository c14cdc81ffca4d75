/*
 * Shows the details of one conference and lets the user join, share, cancel, invite members to it
 * or remove members from it. onCreate reads a conference object or id from the intent and queries
 * the SDK. On success, detailConfInfo copies the result into netConference, initData paints the
 * screen, and handlerInfoList turns the member entries into allList and tags. Error 814006 falls
 * back to the history list instead. The detail type set during loading decides which buttons and
 * tags are active. intentState and inVisibleState work with onStop to close the screen when SMS
 * sharing leaves it hidden.
 */
package com.dalrivia.phonelive.plugin_conference.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrivia.phonelive.plugin_conference.bean.NetConference;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.manager.inter.AVATAR_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.MEMBER_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnActionResultCallBack;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnReserResultListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnReturnMemberCallback;
import com.dalrivia.phonelive.plugin_conference.manager.inter.RETURN_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.SHARE_CONF_TYPE;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.YHCShareInfo;
import com.yuntongxun.plugin.common.common.bar.StatusBarCompat;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tagview.ConfTag;
import com.yuntongxun.plugin.common.ui.tagview.ConfTagView;
import com.yuntongxun.plugin.common.ui.tagview.OnTagClickListener;
import com.yuntongxun.plugin.common.ui.tagview.OnTagDeleteListener;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

public class YHCConfDetailActivity extends AbsRongXinActivity implements View.OnClickListener, OnReturnMemberCallback {
    private String TAG = LogUtil.getLogUtilsTag(YHCConfDetailActivity.class);
    private Toolbar mToolbar;
    private TextView share_conf;
    private TextView id_conf;
    private TextView edit_conf;
    private TextView cancel_conf;
    private TextView invite;
    private Button start_conf;
    private ImageView holder_head;
    private TextView memeber_count;
    private TextView conf_theme;
    private ConfTagView tagView;//成员标签列表
    private TextView time_tv;
    private ImageView conf_state_tv;
    private FrameLayout start_view;
    private View poptag;

    /**
     * Conference id taken from the passed object or from the id extra. Every SDK call here uses
     * it, and an empty value ends onCreate at once.
     */
    private String confId;
    public static final String CONFERENCE_INSTANCE = "newConfDetailActivity_conference_instance";
    public static final String CONFERENCE_ID = "newConfDetailActivity_conference_id";
    public static final String CONFERENCE_NAME = "newConfDetailActivity_conference_name";
    public static final String CONFERENCE_ISHIDEEDIT = "newConfDetailActivity_conference_ishidecreate";
    /**
     * Starts as the passed conference, if there is one, and is then filled or created by
     * detailConfInfo. initData, the tags, sharing and editing all read from it.
     */
    private NetConference netConference;//传参数
    /**
     * Nickname looked up for confRoomMasterId. showBottomPop prefers it over the creator name.
     */
    public String confRoomMaster;//房主昵称
    /**
     * Set from the SDK's maximum member count in detailConfInfo. It stays 0 until a query
     * succeeds, so onReturnMembers rejects any non-empty invite before then.
     */
    public int MAX_MEMBER;           //最大和会议人数
    private boolean canSave;           //会议可以保存

    /**
     * Set to 1 when SMS sharing starts, and reset to 0 by onResume and by the edit button. The
     * delayed check posted in onStop reads it.
     */
    private int intentState; //界面停留状态
    /**
     * Becomes 1 in onStop and 0 in onResume, so the delayed finish only fires if the screen has
     * stayed hidden since then.
     */
    private int inVisibleState; //界面可见状态

    /**
     * Becomes 1 when the passed item type is 1 or 2. If such a conference is then found only in
     * history, the current-list refresh broadcast is sent.
     */
    private int preTag;//跳转前会议类型

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_new_conf_detail);
        StatusBarCompat.setStausBarTextColor(this, true);
        // The parcelable extra wins over the id extra. With neither set, confId is empty and the
        // screen closes.
        netConference = getIntent().getParcelableExtra(CONFERENCE_INSTANCE);
        confId = (netConference != null) ? netConference.getConferenceId() : getIntent().getStringExtra(CONFERENCE_ID);
        if (TextUtils.isEmpty(confId)) {
            ConfToasty.error("会议ID为空");
            finish();
            return;
        }

        if (netConference != null && (netConference.getItemType() == 2 || netConference.getItemType() == 1)) {
            preTag = 1;
        }


        // Only the first query callback dismisses this dialog; the history fallback does not
        // dismiss it again.
        showPostingDialog(R.string.yh_ing_query);


        // Code 200 is treated as success: the info is stored as a current conference (is_nowList
        // true), shown, and its members turned into tags. Code 814006 retries through the history
        // query. Any other code shows a toast and closes the screen.
        ConferenceService.queryConference(confId, new ECConferenceManager.OnGetConferenceListener() {
            @Override
            public void onGetConference(ECError error, ECConferenceInfo ecConferenceInfo) {
                dismissDialog();
                if (error.errorCode == 200) {
                    detailConfInfo(ecConferenceInfo, true);
                    initData();
                    if (ecConferenceInfo.getMemberInfos() != null) {
                        handlerInfoList(ecConferenceInfo.getMemberInfos());
                    }
                } else if (error.errorCode == 814006) {
                    //历史会议
                    ConferenceService.getHistoryConfListByAccount(0, 20, confId, new ECConferenceManager.OnGetConferenceListWithCondition() {
                        @Override
                        public void OnGetConferenceListWithCondition(ECError error, List<ECConferenceInfo> list) {
                            if (error.errorCode == 200 && list != null && list.size() > 0) {
                                detailConfInfo(list.get(0), false);
                                initData();
                                if (list.get(0).getMemberInfos() != null) {
                                    handlerInfoList(list.get(0).getMemberInfos());
                                }
                                if (preTag == 1) {
                                    YHCApplicationContext.sendBroadcast("com.yuntongxun.action.intent.refresh_conf_now_list");
                                }
                            } else {
                                ConfToasty.error("获取会议信息失败");
                                finish();
                                return;
                            }
                        }
                    });


                } else {
                    ConfToasty.error("获取会议信息失败");
                    finish();
                    return;
                }
            }
        });
        // Runs right after the query is issued. initData and the tag code in the callbacks depend
        // on the views bound here.
        initView();
    }

    /**
     * Copies the SDK info into netConference and picks the detail type. On the current list, a
     * reserved conference whose checkState(state, 1) is false gets 2, and anything else gets 1. In
     * history, reserved gives 4 and otherwise 3. Example: reserveEnable 1 with the check true
     * gives 1 on the current list but 4 in history.
     */
    private void detailConfInfo(ECConferenceInfo ecConferenceInfo, boolean is_nowList) {
        if (netConference == null) {
            netConference = new NetConference();
        }
        MAX_MEMBER = ecConferenceInfo.getMaxMember();
        netConference.setConferenceId(ecConferenceInfo.getConferenceId());
        netConference.setConfName(ecConferenceInfo.getConfName());
        netConference.setMemberCount(ecConferenceInfo.getMemberCount());
        List<ECConferenceMemberInfo> memberTemp = ecConferenceInfo.getMemberInfos();
        //获取房主信息
        String temp = ecConferenceInfo.getCreator().getAccountId();
        // Needs a '$' in the creator account id. The text between the first and second '$' becomes
        // the owner id, e.g. "x$u42" gives "u42".
        netConference.confRoomMasterId = temp.split("\\$")[1];
        // With no member list, the creator falls back to the owner id. Otherwise the first member
        // entry is taken as the creator, together with its user name.
        if (memberTemp == null || memberTemp.size() <= 0) {
            netConference.setCreatorId(netConference.confRoomMasterId);
        } else {
            ECConferenceMemberInfo member = memberTemp.get(0);
            temp = member.getMember().getAccountId();
            netConference.setCreatorId(temp);
            netConference.setCreatorName(member.getUserName());
        }
        confRoomMaster = ConferenceHelper.getNickName(YHCConfDetailActivity.this, netConference.getConferenceId(),netConference.confRoomMasterId, MEMBER_TYPE.MEMBER_APP_NUM);
        netConference.setReserveEnable(ecConferenceInfo.getReserveEnable());
        netConference.setState(ecConferenceInfo.getState());
        netConference.setConfTopic(ecConferenceInfo.getConfTopic());    //会议主题
        // The reserve start time is only filled for reserved conferences, and initData and
        // showBottomPop only read it in that case.
        if (ecConferenceInfo.getReserveEnable() == 1) {
            //预约时间
            netConference.setReserveStartTime(ConferenceHelper.dealTime(ecConferenceInfo.getReserveStartTime()));
        }
        netConference.setCreateTime(ConferenceHelper.dealTime(ecConferenceInfo.getCreateTime()));  //创建时间
        //会议开始时间
        netConference.setStartTime(ConferenceHelper.dealTime(ecConferenceInfo.getStartTime()));
        //会议结束时间
        netConference.setEndTime(ConferenceHelper.dealTime(ecConferenceInfo.getEndTime()));
        if (is_nowList) {
            //该类型为正在进行的会议
            if(ecConferenceInfo.getReserveEnable()==1
                    &&!ConferenceService.checkState(ecConferenceInfo.getState(), 1)){
                //预约未开会
                netConference.setDetailType(2);
            }else {
                //正在开会
                netConference.setDetailType(1);
            }
        } else {
            //该类型为历史会议 判断是否是预约
            netConference.setDetailType((ecConferenceInfo.getReserveEnable() == 1) ? 4 : 3);
        }
        netConference.setDuration(ecConferenceInfo.getDuration());
    }

    /**
     * Binds the toolbar views. Cancel starts hidden, and only initData's type-2 creator branch
     * shows it. The navigation icon finishes the activity.
     */
    private void initToolBar() {
        invite = (TextView) findViewById(R.id.conf_detail_invite);
        invite.setOnClickListener(this);
        cancel_conf = (TextView) findViewById(R.id.conf_detail_cancel);
        cancel_conf.setVisibility(View.GONE);
        cancel_conf.setOnClickListener(this);
        conf_state_tv = (ImageView) findViewById(R.id.conf_detail_state);
        mToolbar = (Toolbar) findViewById(R.id.conf_detail_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.yh_common_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        SystemBarHelper.immersiveStatusBar(this, 0);
        SystemBarHelper.setHeightAndPadding(this, mToolbar);
        share_conf = (TextView) mToolbar.findViewById(R.id.conf_detail_share);
        id_conf = (TextView) mToolbar.findViewById(R.id.conf_detail_id);
        // The toolbar shows the raw conference id.
        id_conf.setText(confId);
        edit_conf = (TextView) mToolbar.findViewById(R.id.conf_detail_edit);
        share_conf.setOnClickListener(this);
        edit_conf.setOnClickListener(this);
    }

    /**
     * Binds the body views. Deleting a tag passes its account to removeTag. Clicking a tag with an
     * account opens the avatar actions, as a phone number for outbound-call tags and as an app
     * number otherwise.
     */
    private void initView() {
        initToolBar();
        start_view = (FrameLayout) findViewById(R.id.yh_detail_start_view);
        start_conf = (Button) findViewById(R.id.yh_detail_start);
        start_conf.setOnClickListener(this);
        holder_head = (ImageView) findViewById(R.id.conf_detail_holder_avatar);
        memeber_count = (TextView) findViewById(R.id.conf_detail_memebers_count);
        conf_theme = (TextView) findViewById(R.id.conf_detail_theme);
        time_tv = (TextView) findViewById(R.id.conf_detail_time);
        tagView = (ConfTagView) findViewById(R.id.conf_detail_tagview);
        tagView.setOnTagDeleteListener(new OnTagDeleteListener() {
            @Override
            public void onTagDeleted(int position, ConfTag tag) {//删除某个成员标签的时候
                removeTag(tag.account);
            }
        });
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(int position, ConfTag tag) {
                //点击了某个成员,显示其头像点击操作
                if(!TextUtil.isEmpty(tag.account)){
                    ConferenceHelper.getAvatarClickListener(YHCConfDetailActivity.this,tag.account,tag.isOutCall?MEMBER_TYPE.MEMBER_PHONE_NUM:MEMBER_TYPE.MEMBER_APP_NUM);
                }
            }
        });
        // Anchor view for the share popup.
        poptag = findViewById(R.id.conf_detail_pop_tag);

    }

    /**
     * Swaps both backgrounds and the enabled flag together, so the button never looks active while
     * it is disabled.
     */
    private void setJoinBtnEnable(boolean enable) {
        if (enable) {
            start_view.setBackgroundResource(R.drawable.start_conf_icon_pro);
            start_conf.setBackgroundResource(R.drawable.join_enter_conf_style);
            start_conf.setEnabled(true);
        } else {
            start_view.setBackgroundResource(R.drawable.yh_conf_join_conf_dis_shape);
            start_conf.setBackgroundResource(R.drawable.yh_conf_join_conf_dis);
            start_conf.setEnabled(false);
        }
    }

    /**
     * Sends the current theme text and the member lists to the SDK, passing -1 for the remaining
     * three values. On 200 with a non-null list, it broadcasts the current-list refresh, which
     * onHandleReceiver of this activity also receives.
     */
    private void updateConf(List<String> members, final ArrayList<YHCConfMember> list) {
        ConferenceService.updateMeeting(confId, list, conf_theme.getText().toString(), members, -1, -1L, -1, new OnReserResultListener() {
            @Override
            public void onCreateResult(int resultCode, ECConferenceInfo info) {
                dismissDialog();
                hideSoftKeyboard();
                if (resultCode == 200) {
                    ConfToasty.success("更新会议成功");
                    if(list!=null){
                        YHCApplicationContext.sendBroadcast("com.yuntongxun.action.intent.refresh_conf_now_list");
                    }


                } else {
                    ConfToasty.error("更新会议失败 " + resultCode);
                }
            }
        });
    }


    /**
     * Members as shown in the tags. handlerInfoList fills it, successful invites grow it and
     * successful kicks shrink it. Invite duplicate checks and the size limit both use it.
     */
    ArrayList<YHCConfMember> allList = new ArrayList<>();

    /**
     * Kicks every member whose account equals the given one. Each member is dropped from allList
     * only when its own kick returns 200. An empty account does nothing.
     */
    public void removeTag(final String account) {
        if (TextUtil.isEmpty(account)) {
            return;
        }
        for (int i = 0; i < allList.size(); i++) {
            final YHCConfMember member = allList.get(i);
            if (account.equals(member.getAccount())) {
                ConferenceService.removeMember(member, confId, new ECConferenceManager.OnKickMemberListener() {
                    @Override
                    public void onKickMembers(ECError error) {

                        if (error.errorCode == 200) {
                            allList.remove(member);
                        }
                    }
                });
            }
        }
    }


    /**
     * Re-reads the name, reserve time and duration, then updates the theme and time text. Members
     * and detail type stay as they are. A failed query closes the screen.
     */
    private void getConfInfo(String confId) {
        ConferenceService.queryConference(confId, new ECConferenceManager.OnGetConferenceListener() {
            @Override
            public void onGetConference(ECError error, ECConferenceInfo ecConferenceInfo) {
                if (error.errorCode == 200) {

                    netConference.setConfName(ecConferenceInfo.getConfName());
                    if (ecConferenceInfo.getReserveEnable() == 1) {
                        netConference.setReserveStartTime(ConferenceHelper.dealTime(ecConferenceInfo.getReserveStartTime()));
                    }
                    conf_theme.setText(netConference.getConfName());
                    time_tv.setText(netConference.getReserveStartTime());
                    netConference.setDuration(ecConferenceInfo.getDuration());
                } else {
                    ConfToasty.error("查询失败");
                    finish();
                    return;
                }
            }
        });
    }


    /**
     * True when the signed-in user id equals creatorId, which detailConfInfo took from the first
     * member entry or the owner id. netConference must already be set.
     */
    public boolean isCreate() {
        return AppMgr.getUserId().equals(netConference.getCreatorId());
    }

    /**
     * The time shows the reserve start for reserved conferences. Otherwise it shows the create
     * time when checkState(state, 1) is false and the end time when it is true. Type 3 later
     * replaces this with a create–end range.
     */
    private void initData() {
        conf_theme.setText(netConference.getConfName());
        if (netConference.getReserveEnable() == 1) {
            time_tv.setText(netConference.getReserveStartTime());
        } else {
            if (!ConferenceService.checkState(netConference.getState(), 1)) {
                //未进行
                time_tv.setText(netConference.getCreateTime());
            } else {
                //进行中
                time_tv.setText(netConference.getEndTime());
            }
        }
        memeber_count.setText(netConference.getMemberCount() + "人参加会议");

        if (ConferenceHelper.isVistor(netConference.getCreatorId())) {
        }
        // A visitor creator gets a generated default head built from the name and id. Other
        // creators get the app-number avatar loaded.
        if (ConferenceHelper.isVistor(netConference.getCreatorId())) {
            holder_head.setImageDrawable(YHCConferenceMgr.getManager().getDefaultHeadByType(AVATAR_TYPE.CONF_CONTROL_MEMBER, netConference.getCreatorName(), netConference.getCreatorId()));
        } else {
            ConferenceHelper.getAvatar(YHCConfDetailActivity.this, holder_head, AVATAR_TYPE.CONF_NOW_LIST, netConference.getCreatorId(), MEMBER_TYPE.MEMBER_APP_NUM);
        }

        //高亮状态， 按钮状态  显示不同的功能按钮
        switch (netConference.getDetailType()) {
            case 1:
                //可以进入开会
                setJoinBtnEnable(true);
                conf_state_tv.setBackgroundResource(R.drawable.conf_state_1);
                break;
            case 2:
                //可以开始开会还可以编辑
                conf_state_tv.setBackgroundResource(R.drawable.conf_detail_state);
                invite.setVisibility(View.VISIBLE);
                if (isCreate()) {
                    start_conf.setText("        开 始 会 议");
                    setJoinBtnEnable(true);
                    edit_conf.setVisibility(View.VISIBLE);
                    cancel_conf.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                //历史
                conf_state_tv.setBackgroundResource(R.drawable.conf_state_3);
                share_conf.setVisibility(View.GONE);
                start_view.setVisibility(View.GONE);
                time_tv.setText(netConference.getCreateTime() + "—" + netConference.getEndTime());
                break;
            case 4:
                //预约--取消预约
                conf_state_tv.setBackgroundResource(R.drawable.conf_state_2);
                share_conf.setVisibility(View.GONE);
                start_view.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Converts the SDK members into allList, then builds the tags for the whole list. The SDK user
     * name is used when it is non-empty and differs from the account id. Otherwise a nickname
     * lookup is used. For example, user name "Ann" stays "Ann", but a user name equal to the
     * account id triggers the lookup.
     */
    private void handlerInfoList(List<ECConferenceMemberInfo> list) {
        for (ECConferenceMemberInfo info : list) {
            YHCConfMember member = new YHCConfMember();
            // Any account type other than app number is marked as an outbound call, which decides
            // the nickname type, the click type and the tag flag.
            boolean isAppNum = info.getMember().getEcAccountType() == ECConferenceEnums.ECAccountType.ECAccountType_AppNumber;
            member.setAccount(info.getMember().getAccountId());
            member.setPhoneNum(info.getMember().getPhoneNumber());
            member.setName(!TextUtil.isEmpty(info.getUserName())&&!info.getMember().getAccountId().equals(info.getUserName()) ? info.getUserName() : ConferenceHelper.getNickName(YHCConfDetailActivity.this, member.getAccount(), member.getAccount(), isAppNum ? MEMBER_TYPE.MEMBER_APP_NUM : MEMBER_TYPE.MEMBER_PHONE_NUM));
            member.setRoleId(info.getMember().getRoleId());
            member.setOutCall(!isAppNum);
            allList.add(member);
        }
        handlerMemberTagView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clearing both states stops a delayed finish posted by an earlier onStop from closing the
        // returned screen.
        intentState = 0;
        inVisibleState = 0;
    }

    @Override
    protected String[] getReceiverAction() {
        return new String[]{"com.yuntongxun.action.intent.refresh_conf_now_list"};
    }

    @Override
    protected void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if ("com.yuntongxun.action.intent.refresh_conf_now_list".equals(intent.getAction())) {
            // Only a reserved conference that has not started (type 2) re-queries on refresh,
            // since editing can change its name and time.
            if (netConference != null && netConference.getDetailType() == 2) {


                //预约未开始的会议需要重新查询一次数据
                getConfInfo(netConference.getConferenceId());
            }
        }
    }

    /**
     * The creator's tag gets its own color, is never deletable, and sets a 5 dp padding on the tag
     * view. Other members' tags can only be deleted when the creator views a type-2 conference.
     */
    private void handlerMemberTagView() {
        for (YHCConfMember member : allList) {

            if (!TextUtil.isEmpty(member.getAccount()) && member.getAccount().equals(netConference.getCreatorId())) {
                ConfTag tag = new ConfTag(member.getName());
                tag.layoutColor = Color.parseColor("#667bff");
                tag.isDeletable = false;
                tag.account = member.getAccount();
                tagView.setPadding(DensityUtil.dip2px(YHCConfDetailActivity.this, 5),
                        DensityUtil.dip2px(YHCConfDetailActivity.this, 5),
                        DensityUtil.dip2px(YHCConfDetailActivity.this, 5),
                        DensityUtil.dip2px(YHCConfDetailActivity.this, 5)
                );
                tagView.addTag(tag);
            } else {
                //预约类型的会议才可以进行编辑 或者取消
                ConfTag tag = new ConfTag(member.getName());
                if (netConference.getDetailType() == 2 && AppMgr.getUserId().equals(netConference.getCreatorId())) {
                    tag.isDeletable = true;
                }
                tag.layoutColor = Color.parseColor("#3a4fd7");
                // Members without an account id are tagged by phone number, so clicks and deletes
                // use that number.
                tag.account = TextUtil.isEmpty(member.getAccount())?member.getPhoneNum():member.getAccount();
                tag.isOutCall=member.isOutCall();
                tagView.addTag(tag);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.conf_detail_edit) {
            // Opens the reservation screen with this conference so it can be edited.
            Intent intent = new Intent(YHCConfDetailActivity.this, YHCReserConfActivity.class);
            intent.putExtra("createAppointmentActivity_title", 1);
            intent.putExtra("createAppointmentActivity_conference_instance", netConference);
            intent.putExtra("createAppointmentActivity_title", "detail");
            startActivity(intent);
            // Clearing intentState keeps the delayed onStop check from closing this screen during
            // editing.
            intentState = 0;
        } else if (id == R.id.conf_detail_share) {
            //短信分享会议
            showBottomPop(poptag);
        } else if (id == R.id.conf_detail_cancel) {
            //取消会议
            buildTipDialog();
        } else if (id == R.id.yh_detail_start) {
            //开始会议
            if (TextUtil.isEmpty(ConferenceService.getInstance().mMeetingNo) || ConferenceService.getInstance().mVoipSmallWindow == null) {
                ConferenceService.goToConfMeetingPage(netConference.getConferenceId(), true,"",false, 2);
                finish();
            } else {
                ConfToasty.error("当前已在会议中");
            }
        } else if (id == R.id.conf_detail_invite) {
            //邀请界面通讯录
            if(YHCConferenceMgr.getManager().onGetMemberListener!=null){
                // The external picker gets this activity as context and as the callback, plus
                // allList. The picked members come back through onReturnMembers.
                YHCConferenceMgr.getManager().onGetMemberListener.onGetConfMember(YHCConfDetailActivity.this,RETURN_TYPE.APPOINTMENT_CONFERENCE,YHCConfDetailActivity.this,allList);
            }else{
                LogUtil.e(TAG,"onGetMemberListener is null");
            }
        }
    }

    /**
     * Asks for confirmation before dissolving the conference. On 200 it broadcasts the
     * conference-list refresh, a different action from the one this activity listens for, and then
     * closes.
     */
    private void buildTipDialog() {
        RXAlertDialog dialog = new RXAlertDialog.Builder(YHCConfDetailActivity.this).setMessage(R.string.phone_conf_cancel_tip).setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConferenceService.disMeeting(netConference.getConferenceId(), false, new OnActionResultCallBack() {
                    @Override
                    public void onActionResult(int resultCode) {

                        if (resultCode == 200) {
                            ConfToasty.success("取消会议成功");
                            YHCApplicationContext.sendBroadcast("com.yuntongxun.action.intent.refresh_conf_list");
                            finish();
                        } else {
                            ConfToasty.error("取消会议失败 " + resultCode);
                        }
                    }
                });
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
     * A null list is ignored. The size limit counts all returned members, including ones already
     * present. Example: with a maximum of 10, 8 existing members and 3 returned (1 already
     * listed), 11 > 10 is rejected. The others are filtered through YHCConfMember equality,
     * invited, and on 200 added to allList as deletable tags.
     */
    @Override
    public void onReturnMembers(List<YHCConfMember> members) {
        if (members == null) {
            return;
        }
        if (members.size() + allList.size() > MAX_MEMBER) {
            ConfToasty.error("超过最大人数限制");
            return;
        }
        // The shared list is cleared before refilling; after a failure it keeps the last batch
        // until the next call clears it.
        inviteMembers.clear();
        for (YHCConfMember member : members) {
            if(!allList.contains(member)){
                inviteMembers.add(member);
            }
        }
        ConferenceService.inviteConfMember(inviteMembers, confId, new ECConferenceManager.OnInviteMemberListener() {
            @Override
            public void onInviteMembers(ECError error) {
                if (error.errorCode == 200) {
                    allList.addAll(inviteMembers);
                    for (YHCConfMember member : inviteMembers) {
                        // Tag text prefers the remark, then the name, then a nickname lookup by
                        // account.
                        String name = TextUtil.isEmpty(member.getRemark()) ? member.getName() : member.getRemark();
                        if (TextUtil.isEmpty(name)) {
                            name = ConferenceHelper.getNickName(YHCConfDetailActivity.this, "", member.getAccount(), member.isOutCall() ? MEMBER_TYPE.MEMBER_PHONE_NUM : MEMBER_TYPE.MEMBER_APP_NUM);
                        }
                        ConfTag tag = new ConfTag(name);
                        tag.isDeletable = true;
                        tag.layoutColor = Color.parseColor("#3a4fd7");
                        tag.account = member.getAccount();
                        tagView.addTag(tag);
                    }

                    inviteMembers.clear();
                } else {
                    ConfToasty.error("邀请失败，请再次重试");
                }
            }
        });
    }

    /**
     * Shared by onReturnMembers and its invite callback, which reads it when the SDK answers.
     */
    private List<YHCConfMember> inviteMembers=new ArrayList<>();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 15 s after being hidden, finishes if SMS sharing started (intentState 1) and neither
     * onResume nor the edit button has reset the flags in the meantime.
     */
    @Override
    protected void onStop() {
        super.onStop();
        inVisibleState = 1;
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                if (intentState == 1 && inVisibleState == 1) {
                    finish();
                }
            }
        }, 15000);

    }

    /**
     * Builds a bottom popup with only the SMS share entry. The share info uses the current user
     * name, the creator nickname, the conference name and id, and the reserve time or create time.
     */
    private void showBottomPop(View parent) {
        View popView = View.inflate(this, R.layout.bottom_pop_layout, null);
        popView.findViewById(R.id.conf_contact).setVisibility(View.GONE);
        popView.findViewById(R.id.conf_share).setVisibility(View.VISIBLE);
        showAnimation(popView);
        // The creator name tries confRoomMaster first, then creatorName, then the current user's
        // name; e.g. an empty nickname with creatorName "Li" gives "Li".
        String creatorNickName = TextUtil.isEmpty(confRoomMaster) ? (TextUtil.isEmpty(netConference.getCreatorName()) ? AppMgr.getUserName() : netConference.getCreatorName()) : confRoomMaster;
        String conf_time = (netConference.getReserveEnable() == 1) ? netConference.getReserveStartTime() : netConference.getCreateTime();
        final YHCShareInfo info = new YHCShareInfo(AppMgr.getUserName(), creatorNickName, netConference.getConfName(), netConference.getConferenceId(), conf_time);
        final PopupWindow mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popView.findViewById(R.id.share_contact).setVisibility(View.GONE);
        View sms = popView.findViewById(R.id.share_sms);
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netConference == null) {
                    ConfToasty.error("无效会议");
                } else {
                    intentState = 1;
                    ConferenceHelper.notifyConfMember(YHCConfDetailActivity.this, info, SHARE_CONF_TYPE.SMS);
                    mPopWindow.dismiss();
                }
            }
        });

        View cancel = popView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        // Whether the SMS entry is shown depends on ConferenceHelper.isShowSMSShare.
        sms.setVisibility(ConferenceHelper.isShowSMSShare()?View.VISIBLE: View.GONE);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        // On API 24 only, the popup is placed with gravity 0 at a y equal to the anchor's screen
        // top minus 170 dp. Every other version uses bottom-center gravity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            mPopWindow.showAtLocation(
                    parent, 0, 0, location[1] - DensityUtil.dip2px(170));
        } else {
            mPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }
        // Outside touch and focus are set after showing, so update() is needed to apply them.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        // Dims the activity to 0.7 alpha while the popup is open; the dismiss listener restores 1.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Plays a 300 ms fade from 0 to 1 together with a slide from one view height below up to its
     * place. AnimationSet(false) lets each animation keep its own interpolator.
     */
    private void showAnimation(View popView) {
        AnimationSet animationSet = new AnimationSet(false);
        //渐变透明度动画效果
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        //位置变化动画效果
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
                0f);
        translateAnimation.setDuration(300);

        //添加动画效果
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        popView.startAnimation(animationSet);
    }

}
