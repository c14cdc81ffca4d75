/*
 * Binds meeting members into a grid of video tiles, each a TeleSurfaceFrameLayout as wide as the
 * conference background image and half the parent's height. convert fills each tile's number, name
 * and avatar: the local user (roleId 1) from local state, anyone else through an asynchronous
 * user-info request. It also picks the tile menu from the admin and anchor flags and forwards menu
 * and avatar taps to a RecyclerTouchListener. Incoming video frames, video-state changes and
 * render-source switches are routed by scanning the data list for the matching member and fetching
 * that position's tile view. setConfBg must run before any view holder is created.
 */
package com.dalrivia.phonelive.plugin_conference.view.adapter;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.view.port.RecyclerTouchListener;
import com.dalrivia.phonelive.plugin_conference.view.ui.TeleSurfaceFrameLayout;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;

import java.util.List;

public class ConfRunningMemberAdapter extends ConfBaseQuickAdapter<NetMeetingMember, BaseViewHolder> {

    /**
     * 服务器的背景图片 用于确定item背景宽度.
     */
    private ImageView confBg;
    /**
     * 是否为主播.
     */
    private boolean isAnchor = false;
    //是不是管理员
    private boolean isAdmin = false;

    /**
     * Receives tile menu actions and avatar taps; while null, taps do nothing.
     */
    private RecyclerTouchListener listener;

    public ConfRunningMemberAdapter(@Nullable List<NetMeetingMember> data) {
        super(R.layout.item_conf_running_member, data);
    }

    /**
     * onCreateViewHolder reads this view's width, so it has to be set before the RecyclerView lays
     * out its first item.
     */
    public void setConfBg(ImageView confBg) {
        this.confBg = confBg;
    }

    /**
     * Read in convert, so a change only reaches tiles bound after it.
     */
    public void setIsAnchor(boolean anchor) {
        this.isAnchor = anchor;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }




    @Override
    protected void convert(BaseViewHolder helper, final NetMeetingMember item) {
        TeleSurfaceFrameLayout video_win = helper.getView(R.id.conf_runnning_member_win);
        final TextView conf_num = helper.getView(R.id.item_conf_running_num);
        final TextView conf_name = helper.getView(R.id.item_conf_running_name);
        final ImageView conf_headImg = helper.getView(R.id.item_conf_running_headImg);


        // The account tag lets the asynchronous reply below detect that this recycled view now
        // shows a different member.
        conf_name.setTag(item.getAccount());
        // roleId 1 is treated as the local user: no request is made and the tile always gets the
        // quit option.
        if (item.getRoleId() == 1) {
            conf_name.setText(AppMgr.getUserName() + "");
            ImgLoader.display(AppConfig.getInstance().getmUserBean().getAvatar_thumb(), conf_headImg);
            video_win.setOpenQuit();
        } else {
            HttpUtil.getUserMsg(item.getAccount(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Drops a late reply whose view has since been rebound to another account, so
                    // names and avatars don't land on the wrong tile.
                    if (!item.getAccount().equals(conf_name.getTag())) {
                        return;
                    }
                    // The first info entry is parsed as a JSON object carrying userNiceName and
                    // avatarThumb.
                    JSONObject mObject = JSON.parseObject(info[0]);
                    conf_name.setText(mObject.getString("userNiceName"));
                    ImgLoader.display(mObject.getString("avatarThumb"), conf_headImg);
                }
            });
            // Admins get the quit option on remote tiles; otherwise the settings menu is shown,
            // shaped by whether this user is the anchor.
            if (isAdmin) {
                video_win.setOpenQuit();
            } else {
                video_win.setOpenSetting(isAnchor);
            }
        }
        // The shown number is the 1-based list index of the member's account, e.g. index 2 shows
        // "3"; the loop doesn't stop, so with a duplicate account the last match wins.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getAccount().equals(item.getAccount())) {
                conf_num.setText(i + 1 + "");
            }
        }

        video_win.setEmployee(item);
        // Each recognised menu button id is passed on unchanged with the tile's member; ids not
        // listed are ignored.
        video_win.setOnFrameClickListener(new TeleSurfaceFrameLayout.OnFrameClickListener() {
            @Override public void onFrameClick(View v, NetMeetingMember e) {
                if (listener != null) {
                    switch (v.getId()) {
                        case R.id.conf_member_sub_report_quit:
                            listener.onViewTouchListener(R.id.conf_member_sub_report_quit,e);
                            break;
                        case R.id.conf_member_sub_report_sound:
                            listener.onViewTouchListener(R.id.conf_member_sub_report_sound,e);
                            ToastUtil.show("关闭语音");
                            break;
                        case R.id.conf_member_sub_report_forbidden:
                            listener.onViewTouchListener(R.id.conf_member_sub_report_forbidden,e);
                            ToastUtil.show("开启语音");
                            break;
                        case R.id.conf_member_sub_report_camer:
                            listener.onViewTouchListener(R.id.conf_member_sub_report_camer,e);
                            break;
                    }
                }
            }
        });

        conf_headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItenTouchListener(item);
                }
            }
        });
        // Records the layout position at bind time on the tile.
        video_win.selftag = "tag is " + helper.getLayoutPosition();
    }

    /**
     * Matches on account and device type together, so one account on two devices maps to separate
     * tiles; only the first match is rendered.
     */
    public void onRemoteVideoFrameEvent(String remoteAccount, ECDeviceType deviceType, byte[] frame, int width, int height, int timeStamp) {
        int size = getData().size();
        for (int ss = 0; ss < size; ss++) {
            NetMeetingMember m = (NetMeetingMember) getData().get(ss);
            if (m != null && m.getAccount().equals(remoteAccount) && m.getDeviceType() == deviceType) {
                TeleSurfaceFrameLayout layout = (TeleSurfaceFrameLayout) getViewByPosition(getRecyclerView(), ss, R.id.conf_runnning_member_win);
                // No view at that position means the frame is dropped and the scan ends.
                if (layout == null) {
                    return;
                }

                layout.renderFrame(frame, width, height, timeStamp);
                break;
            }
        }
    }

    /**
     * 该接口的实现会在视频信号发生变化时回调,如:分辨率改变、接收视频、关闭视频、无信号,仅在重要状态发生变化时回调.
     *
     * @param isRequest 1接收视频 或 0 关闭视频
     * @param result 该成员视频发生切换
     * @param m  该成员
     */
    public void obtainVideoFrameChange(boolean isRequest, boolean result, NetMeetingMember m) {
        // Member matching relies on NetMeetingMember.equals; a null member is ignored.
        if (m == null) {
            return;
        }
        int size = getData().size();
        for (int ss = 0; ss < size; ss++) {
            NetMeetingMember m1 = (NetMeetingMember) getData().get(ss);
            if (m.equals(m1)) {
                TeleSurfaceFrameLayout mTeleSurfaceFrameLayout = (TeleSurfaceFrameLayout) getViewByPosition(getRecyclerView(), ss, R.id.conf_runnning_member_win);
                if (mTeleSurfaceFrameLayout != null) {
                    mTeleSurfaceFrameLayout.obtainVideoFrameChange(isRequest, result, m.getAccount());
                }
                break;
            }
        }
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conf_running_member, parent, false);
        // Width follows the background image and height is half the parent's, so two rows fill the
        // visible area.
        view.getLayoutParams().width = confBg.getWidth();
        view.getLayoutParams().height = parent.getHeight() / 2;
        return new BaseViewHolder(view);
    }

    /**
     * 当前渲染源发生切换的时候调用.
     * @param audiosStatuss  是否渲染
     * @param member  信息
     */
    public void onRemoteSourceChanged(boolean audiosStatuss, NetMeetingMember member) {
        int size = getData().size();
        for (int ss = 0; ss < size; ss++) {
            NetMeetingMember m = (NetMeetingMember) getData().get(ss);
            if (m.equals(member)) {
                TeleSurfaceFrameLayout layout = (TeleSurfaceFrameLayout) getViewByPosition(getRecyclerView(), ss, R.id.conf_runnning_member_win);
                if (layout == null) {
                    return;
                }
                // The tile is re-initialised, then the render flag is set on the member the tile
                // itself holds, which can be a different object from the argument, before it
                // redraws.
                layout.init();
                NetMeetingMember employee = layout.getEmployee();
                if (employee != null) {
                    employee.setRender(audiosStatuss);
                }
                layout.invalidateFrame();
                break;
            }
        }
    }

    public void setItemTouchListener(RecyclerTouchListener listener) {
        this.listener = listener;
    }
}
