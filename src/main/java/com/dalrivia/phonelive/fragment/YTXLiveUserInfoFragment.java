/*
 * Shows a centered dialog with one user's profile in a live room. It is driven by the "touid",
 * "uid", "mLiveUid", "confid" and "deviceType" arguments. onCreateDialog inflates and sizes the
 * window. onActivityCreated binds the views and sets button visibility from the arguments and the
 * conference's active members. Every onResume fetches the profile, fills the fields and only then
 * attaches click handlers; that fetch also starts a second request for live records, which fill a
 * horizontal list. EventBus stays registered from onActivityCreated to onDestroy, so a
 * LiveSettingCloseEvent closes this dialog.
 */
package com.dalrivia.phonelive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.LiveActivity;
import com.dalrivia.phonelive.activity.LiveRecordPlayActivity;
import com.dalrivia.phonelive.activity.YTXChatRoomActivity;
import com.dalrivia.phonelive.activity.YTXLiveReocrdsActivity;
import com.dalrivia.phonelive.adapter.YTXLiveRecords2Adapter;
import com.dalrivia.phonelive.bean.ConversationBean;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.bean.YTXLiveRecordBean;
import com.dalrivia.phonelive.event.LiveSettingCloseEvent;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.interfaces.OnItemClickListener;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.utils.DpUtil;
import com.dalrivia.phonelive.utils.IconUitl;
import com.dalrivia.phonelive.utils.StringUtil;
import com.dalrivia.phonelive.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener; the same instance, held in me, is attached to every clickable
 * view.
 */
public class YTXLiveUserInfoFragment extends DialogFragment implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mName;
    private ImageView mSex;
    private TextView mCityzx;
    private TextView mIndustry;
    private TextView mType;
    private TextView mID;
    private TextView mCity;
    private TextView mFans;
    private TextView attention;
    private TextView mBtnAttention;
    private TextView mBtnDfriend;
    private View mBtnSetting;
    private View mBtnLianmai;
    private ImageView mAnchorLevel;
    private View mLoading;
    private TextView mGuanli;
    private Context mContext;
    private View line;
    private Dialog mLoadingDialog;
    private View mRootView;
    private UserBean mUserBean;
    /**
     * Account whose profile is shown; both network requests and the report and records screens use
     * it.
     */
    private String mTouid;
    private String mLiveUid;
    /**
     * Compared with mTouid and with conference member accounts to choose buttons, and passed as-is
     * to the co-host request.
     */
    private String uid;
    private String uName;
    /**
     * Reset to 0 on every successful profile load, so the switch below only ever takes case 0; it
     * is also forwarded to openSettingWindow.
     */
    private int mAction;
    private int mIsAttention;
    private int mIsBlack;
    private LinearLayout liveuserline;
    /**
     * Read from "deviceType"; getBoolean yields false when the key is absent.
     */
    private Boolean isH5;
    protected FragmentManager mFragmentManager;
    protected TextView mReport_tv; // 举报
    protected TextView mSellType_tv; //销售渠道
    protected TextView mUserSignNaturel_tv;// 用户签名
    protected TextView inviter_name_tv;// 被邀请人姓名
    protected LinearLayout group4;// 销售渠道项
    protected LinearLayout group5;// 直播记录
    protected RecyclerView live_jilu;
    protected ImageView record;
    private String mconfid;
    /**
     * Time in ms of the last accepted co-host tap; starting at 0 lets the first tap pass the 20 s
     * check.
     */
    private long lastClickTime = 0;
    /**
     * Taken from the profile response and passed to the records activity.
     */
    private String channelId;

    /**
     * Set to this in onCreateDialog so the anonymous HTTP callbacks can pass the fragment as a
     * click listener.
     */
    YTXLiveUserInfoFragment me;
    /**
     * Created on the first non-empty records response and reused later, so a refresh on resume
     * only swaps its data.
     */
    YTXLiveRecords2Adapter recordAdapter;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreateDialog runs before onActivityCreated, so mRootView and mContext are ready when
        // initView needs them.
        me = this;
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_live_user_new, null, false);
        // Child manager, so the report dialog is owned by this fragment rather than by the
        // activity.
        mFragmentManager = getChildFragmentManager();
        dialog.setContentView(mRootView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 350 dp wide and as tall as its content, centered on screen.
        params.width = DpUtil.dp2px(350);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Paired with unregister in onDestroy; onSettingDismiss receives events only between these
        // two calls.
        EventBus.getDefault().register(this);
    }

    List<UserBean> mUserLists = new ArrayList<UserBean>();

    private void setDatas(List<UserBean> ulist) {
        mUserLists = ulist;
    }

    private void initView() {
        mAvatar = (ImageView) mRootView.findViewById(R.id.avatar);
        mName = (TextView) mRootView.findViewById(R.id.name);
        mSex = (ImageView) mRootView.findViewById(R.id.sex);
        mCityzx = (TextView) mRootView.findViewById(R.id.fragment_live_user_city);
        mIndustry = (TextView) mRootView.findViewById(R.id.fragment_live_user_industry);
        mType = (TextView) mRootView.findViewById(R.id.fragment_live_user_type);
        liveuserline = (LinearLayout) mRootView.findViewById(R.id.live_user_line);
        mGuanli = (TextView) mRootView.findViewById(R.id.live_user_new_guanli);
        mAnchorLevel = (ImageView) mRootView.findViewById(R.id.anchor_level);
        mID = (TextView) mRootView.findViewById(R.id.id_value);
        mCity = (TextView) mRootView.findViewById(R.id.city);
        mFans = (TextView) mRootView.findViewById(R.id.fans);
        attention = (TextView) mRootView.findViewById(R.id.attention);
        mBtnAttention = (TextView) mRootView.findViewById(R.id.btn_attention);
        mBtnDfriend = (TextView) mRootView.findViewById(R.id.btn_dfriend);
        line = mRootView.findViewById(R.id.line);
        mBtnSetting = mRootView.findViewById(R.id.btn_setting);
        mBtnLianmai = mRootView.findViewById(R.id.btn_lianmai);
        mLoading = mRootView.findViewById(R.id.loading);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(this);
        mReport_tv = (TextView) mRootView.findViewById(R.id.btn_report);
        mSellType_tv = (TextView) mRootView.findViewById(R.id.user_sell_type);
        mUserSignNaturel_tv = (TextView) mRootView.findViewById(R.id.user_singnature);
        inviter_name_tv = (TextView) mRootView.findViewById(R.id.inviter_name);
        group4 = (LinearLayout) mRootView.findViewById(R.id.group4);
        group5 = (LinearLayout) mRootView.findViewById(R.id.group5);
        live_jilu = (RecyclerView) mRootView.findViewById(R.id.live_jilu);
        // Horizontal strip of record thumbnails; the adapter is set later, by getRecord.
        live_jilu.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        live_jilu.setLayoutManager(layoutManager);
        record = (ImageView) mRootView.findViewById(R.id.record);
        // Arguments are required: without a bundle, or without "touid", the equals calls below
        // throw NullPointerException.
        Bundle bundle = getArguments();
        mTouid = bundle.getString("touid");
        isH5 = bundle.getBoolean("deviceType");
        mLiveUid = bundle.getString("mLiveUid");
        uid = bundle.getString("uid");
        mconfid = bundle.getString("confid");//会议id
        // Placeholder text; a successful profile load replaces it with the login prefixed by
        // "工号:".
        mID.setText("账号：" + mTouid);
        // The line row shows only when the viewer looks at someone else's profile.
        if (!mTouid.equals(uid)) {
            liveuserline.setVisibility(View.VISIBLE);
        }
        // Viewing the anchor's own profile offers a co-host request instead of settings.
        if (mTouid.equals(mLiveUid)) {
            mBtnLianmai.setVisibility(View.VISIBLE);
            mBtnSetting.setVisibility(View.GONE);
        }
        // 获取所有会议中的人
        List<NetMeetingMember> mActiveMembers = ConferenceService.getActiveMembers();
        // Rules run in member order, so when both match the later member wins. Example: the viewer
        // (role 2) is listed after a role-1 target. The target's entry hides both buttons, then
        // the viewer's entry shows setting again.
        if (mActiveMembers != null)
            // 只有角色为1或2的成员参与判断操作面板的显示
            for (NetMeetingMember m : mActiveMembers) {
                if (m.getRoleId() == 1 || m.getRoleId() == 2) {
                    if (m.getAccount().equals(uid) && !mTouid.equals(uid)) {
                        mBtnSetting.setVisibility(View.VISIBLE);
                        mBtnLianmai.setVisibility(View.GONE);
                    }
                    if (m.getRoleId() == 1 && m.getAccount().equals(mTouid)) {
                        mBtnSetting.setVisibility(View.GONE);
                        mBtnLianmai.setVisibility(View.GONE);
                    }
                }
            }
        // 隐藏用户签名
        mUserSignNaturel_tv.setVisibility(View.GONE);
        // 隐藏销售渠道
        group4.setVisibility(View.GONE);
        //隐藏直播记录
        group5.setVisibility(View.GONE);
        // Applied last, so it overrides every member rule above.
        if(isH5){
            mBtnSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        HttpUtil.getUserMsg(mTouid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                // Code 0 means success; info[0] holds the user JSON, which is mapped straight onto
                // UserBean.
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    UserBean u = JSON.toJavaObject(obj, UserBean.class);
                    // Started before the fields are filled. Its callback updates only the records
                    // strip, so the two responses may arrive in either order.
                    getRecord(u.getChannelId());
                    YTXLiveUserInfoFragment.this.mUserBean = u;
                    channelId = u.getChannelId();
                    ImgLoader.displayCircle(u.getAvatar_thumb(), mAvatar);
                    mName.setText(u.getUser_nicename());
                    mAnchorLevel.setImageResource(IconUitl.getAnchorLiveDrawable(u.getLevel_anchor()));
                    mID.setText("工号:" + u.getUser_login());
                    // Empty or missing values fall back to "无", and the same pattern is used for
                    // industry and license.
                    mCityzx.setText("所属中心：" + (StringUtil.isEmpty(u.getUser_area()) ? "无" : u.getUser_area()));
                    mIndustry.setText("所属产业：" + (StringUtil.isEmpty(u.getUser_industry()) ? "无" : u.getUser_industry()));
                    mType.setText("上岗证类型：" + (StringUtil.isEmpty(u.getUser_license()) ? "无" : u.getUser_license()));
                    // An empty city shows a fixed fallback text instead of a blank.
                    mCity.setText(StringUtil.isEmpty(u.getCity()) ? "好像在火星" : u.getCity());
                    attention.setText("关注:" + u.getFollows());
                    mFans.setText(mContext.getString(R.string.fans) + ":" + u.getFans());
                    // With mAction at 0, only the attention button is hidden; report and block
                    // keep the visibility set in the layout.
                    mAction = 0;
                    switch (mAction) {
                        case 0:
                            mBtnAttention.setVisibility(View.GONE);
                            break;
                        case 30:
                            mBtnAttention.setVisibility(View.VISIBLE);
                            mReport_tv.setVisibility(View.VISIBLE);
                            mBtnDfriend.setVisibility(View.VISIBLE);
                            break;
                        case 40:
                            mBtnAttention.setVisibility(View.VISIBLE);
                            mReport_tv.setVisibility(View.VISIBLE);
                            mBtnDfriend.setVisibility(View.VISIBLE);
                            break;
                        case 501:
                        case 502:
                            mBtnAttention.setVisibility(View.VISIBLE);
                            mReport_tv.setVisibility(View.VISIBLE);
                            mBtnDfriend.setVisibility(View.VISIBLE);
                            break;
                    }
                    // 给粉丝绑定事件
                    mFans.setOnClickListener(me);
                    mGuanli.setOnClickListener(me);
                    attention.setOnClickListener(me);
                    mBtnAttention.setOnClickListener(me);
                    mBtnDfriend.setOnClickListener(me);
                    mBtnSetting.setOnClickListener(me);
                    mBtnLianmai.setOnClickListener(me);
                    record.setOnClickListener(me);
                    // 举报事件
                    mReport_tv.setOnClickListener(me);
                } else {
                    // Non-zero codes show the server message, and the views keep their placeholder
                    // text.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFinish() {
                // Hides the loading view once the request ends, whatever its result.
                mLoading.setVisibility(View.GONE);
            }
        });

    }


    /**
     * 获取该用户的直播记录列表（前5条）
     *
     * @param channelId 未使用，请求按 mTouid 查询
     */
    private void getRecord(String channelId) {
        HttpUtil.getYTXLiverecord(mTouid, 1, 5, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The "list" array is serialised back to a string and parsed again, so
                    // fastjson can map each element to YTXLiveRecordBean.
                    JSONObject obj = JSON.parseObject(info[0]);
                    //解析出list直播记录数据
                    JSONArray json_list = obj.getJSONArray("list");
                    String js = JSONObject.toJSONString(json_list);
                    //字符串转换成对象集合
                    List<YTXLiveRecordBean> list = JSON.parseArray(js, YTXLiveRecordBean.class);

                    // A null or empty list hides the records group, so a reload that returns
                    // nothing also removes records shown earlier.
                    if (list != null && list.size() != 0) {
                        if (recordAdapter == null) {
                            //创建适配器
                            recordAdapter = new YTXLiveRecords2Adapter(mContext, list);
                            //给列表设置适配器
                            live_jilu.setAdapter(recordAdapter);
                        } else {
                            //更新数据
                            recordAdapter.setData(list);
                        }

                        // item点击事件
                        recordAdapter.setOnItemClickListener(new OnItemClickListener<YTXLiveRecordBean>() {
                            @Override
                            public void onItemClick(YTXLiveRecordBean item, int position) {
                                //查看回放
                                Intent intent = new Intent(mContext, LiveRecordPlayActivity.class);
                                // LiveRecordPlayActivity receives the extras "title" and "url"; no
                                // other record data is passed.
                                intent.putExtra("title", item.getTitle());
                                intent.putExtra("url", item.getRecordPlayUrl());

                                startActivity(intent);
                            }
                        });
                        // 显示
                        group5.setVisibility(View.VISIBLE);
                    }else{
                        // 隐藏
                        group5.setVisibility(View.GONE);
                    }
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        // The attention, home, fans and attention-count cases consume the tap and do nothing.
        switch (v.getId()) {
            case R.id.btn_attention:
                break;
            case R.id.btn_home:
                break;
            case R.id.btn_report:
                openReportWindow();
                break;
            case R.id.btn_chat:
                openMsgWindow();
                break;
            case R.id.btn_setting:
                openSettingWindow();
                break;
            case R.id.btn_close:
                // Closes through DialogFragment's own dismiss, the same path the event subscriber
                // uses.
                super.dismiss();
                break;
            case R.id.btn_dfriend:
                dfriend();
                break;
            case R.id.btn_lianmai:
                // 20秒内不重复发送连麦申请
                long now = System.currentTimeMillis();
                // Example: a tap at 0 s is accepted, one at 15 s gets the toast, and one at 25 s
                // is accepted. Rejected taps leave lastClickTime unchanged.
                if (now - lastClickTime > 20000) {
                    lastClickTime = now;
                    openLianMaiWindow();
                } else {
                    ToastUtil.show( "主播已收到申请，请稍后再试！");
                }
                break;
            case R.id.record:
                // 打开直播记录列表页面
                openRecordActivity();
                break;
            case R.id.fans:
                break;
            case R.id.attention:
                break;
        }
    }

    private void openMsgWindow() {
        // Needs a loaded profile; this dialog closes before the host activity opens the chat
        // window. Casting mContext to LiveActivity fails with ClassCastException under any other
        // host.
        if (mUserBean != null) {
            dismiss();
            ((LiveActivity) mContext).openChatRoomWindow(mUserBean, mIsAttention);
        }
    }

    private void openSettingWindow() {
        if (mUserBean != null) {
            ((LiveActivity) mContext).openSettingWindow(mAction, mUserBean, uName);
        }
    }

    private void openLianMaiWindow() {
        if (mUserBean != null) {
            ((LiveActivity) mContext).openLianMaiWindow(uid);
        }
    }

    private void openReportWindow() {
        if (mUserBean != null) {
            // The report dialog gets the same profile account and conference id this dialog
            // received.
            YTXReportFragment fragment = new YTXReportFragment();
            Bundle bundle = new Bundle();
            bundle.putString("touid", mTouid);
            bundle.putString("confid", mconfid);
            fragment.setArguments(bundle);
            fragment.show(mFragmentManager, "YTXLiveReportFragment");
        }

    }

    private HttpCallback mReportCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            ToastUtil.show(JSON.parseObject(info[0]).getString("msg"));
        }
    };

    /**
     * mUserBean is not null-checked here; the block button's listener is attached only after the
     * profile has loaded.
     */
    private void dfriend() {
        ConversationBean conversationBean = new ConversationBean();
        conversationBean.setSessionId(mUserBean.getUid());
        conversationBean.setSessionName(mUserBean.getUser_nicename() );
        conversationBean.setSessionAvatar(mUserBean.getAvatar());

        Intent intent = new Intent(mContext, YTXChatRoomActivity.class);
        // Opens the chat screen with "from" 0, the conversation built from the profile, and
        // mIsAttention.
        intent.putExtra("from", 0);
        intent.putExtra("touser", conversationBean);
        intent.putExtra("isAttention", mIsAttention);
        startActivity(intent);
    }

    /**
     * 打开直播回放列表
     */
    private void openRecordActivity() {
        // Passes channelId, which stays null until a profile response has arrived.
        Intent intent = new Intent(getContext(), YTXLiveReocrdsActivity.class);
        intent.putExtra("liveuid", mTouid);
        intent.putExtra("channelId", channelId);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests by tag when the fragment is destroyed.
        HttpUtil.cancel("setAttention");
        HttpUtil.cancel("getPop");
        HttpUtil.cancel("setReport");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only hides the setting button; it touches no other state.
     */
    public void updateCoin() {
        mBtnSetting.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread, so dismissing here is safe for the UI; closing the settings
     * window also closes this dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingDismiss(LiveSettingCloseEvent e) {
        dismiss();
    }

}
