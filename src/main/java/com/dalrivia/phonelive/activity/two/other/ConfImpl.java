/*
 * Supplies the app-side answers a conference manager asks for: member nicknames and avatars,
 * avatar taps, member picking, sharing and conference notifications. It exists as one instance
 * reached through getInstance. Member picking spans two calls: onGetConfMember stores the callback
 * and, for appointment or instant conferences, opens ConfReturnMemberActivity; returnMembers later
 * hands the chosen list to that stored callback once and clears it. Incoming conference
 * notifications become a MeetingNews with a type code from 0 to 3, and that code picks both the
 * title and the text of the status-bar notification.
 */
package com.dalrivia.phonelive.activity.two.other;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.two.activity.ConfReturnMemberActivity;
import com.dalrivia.phonelive.plugin_conference.bean.YHCConfMember;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.manager.inter.AVATAR_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.MEMBER_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnConfShareListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnConferBindViewListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnGetMemberListener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnReceiveConfNotifylistener;
import com.dalrivia.phonelive.plugin_conference.manager.inter.OnReturnMemberCallback;
import com.dalrivia.phonelive.plugin_conference.manager.inter.RETURN_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.SHARE_CONF_TYPE;
import com.dalrivia.phonelive.plugin_conference.view.activity.YHCConfDetailActivity;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceUpdateNotification;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.YHCShareInfo;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.NotifyUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;

import java.util.List;

/**
 * 实现多方通话的业务需求类
 *
 */

public class ConfImpl implements OnConferBindViewListener, OnGetMemberListener, OnConfShareListener, OnReceiveConfNotifylistener {

    private static final String TAG = ConfImpl.class.getSimpleName();

    /**
     * Taken once when the single instance is built, so every pending intent made in
     * notify_normal_singLine shares this request code. With FLAG_UPDATE_CURRENT, a newer
     * notification's conference id and send time replace the extras held by the earlier pending
     * intent.
     */
    private int requestCode = (int) SystemClock.uptimeMillis();
    /**
     * Set by onGetConfMember and cleared by returnMembers after one delivery. A later
     * onGetConfMember overwrites any callback still waiting.
     */
    private OnReturnMemberCallback onReturnMemberCallback;

    /**
     * Private, so the holder class below owns the only instance.
     */
    private ConfImpl() {

    }

    /**
     * 各个页面中设置头像和昵称时需要调取此方法获得参数
     *
     * @param context
     * @param account
     * @param idType
     * @return
     */
    @Override
    public String onBindNickName(Context context, String account,MEMBER_TYPE idType) {
        //这里我只是简单的写了一下些只用作演示用，项目中需要写接口
       String name = account.equals(AppMgr.getUserId())? AppMgr.getUserName():"名字"+ (account.length() > 2 ? account.substring(0,2): account);
        // The current user's ID maps to AppMgr.getUserName(). Any other account becomes "名字" plus
        // its first two characters, e.g. "13800" gives "名字13" and "7" gives "名字7". account must be
        // non-null, because equals is called on it.
        return name;
    }

    /**
     * 调取图片加载库设置头像
     *
     * @param context
     * @param avatar
     * @param avatarType
     * @param account
     * @param idType
     */
    @Override
    public void onBindAvatar(Context context, ImageView avatar, AVATAR_TYPE avatarType,String account,MEMBER_TYPE idType) {
        //这里我只是简单的写了一下些只用作演示用，项目中需要写接口
        Drawable defDrawable = null;
        // Only app-number members get a picture, and for other member types the ImageView is left
        // as it was. The default head is derived from the avatar type and the account, and it is
        // passed together with an empty image URL.
        if (idType == MEMBER_TYPE.MEMBER_APP_NUM) {
            defDrawable = YHCConferenceMgr.getManager().getDefaultHeadByType(avatarType, account, account);
            GlideHelper.displayNormalPhoto(context, "", avatar, defDrawable);
        }
    }

    /**
     * 人员头像点击事件
     *
     * @param context
     * @param account
     * @param idType
     */
    @Override
    public void OnAvatarClickListener(Context context,String account,MEMBER_TYPE idType) {
        // Shows the member id and type in a toast and opens no screen.
        ConfToasty.info("memberId is "+account+" idType is "+idType);
    }

    /**
     * 获取联系人信息回调
     *
     * @param context
     * @param type
     * @param callback
     * @param selectedMembers 已选人员列表
     */
    @Override
    public void onGetConfMember(Context context, RETURN_TYPE type, OnReturnMemberCallback callback, List<YHCConfMember> selectedMembers) {
        // Stored before the type check, so it is kept even when no picker screen opens.
        // returnMembers is the path that delivers a selection to it.
        onReturnMemberCallback = callback;
        if (type == RETURN_TYPE.APPOINTMENT_CONFERENCE || type == RETURN_TYPE.INSTANT_CONFERENCE) {
            Intent intent = new Intent(context, ConfReturnMemberActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 回调参会成员列表的方法
     *
     * @param members
     */
    public static void returnMembers(List<YHCConfMember> members) {

        // getInstance always returns the holder's instance, so the callback check is the one that
        // decides. Clearing after the call means each stored callback receives members at most
        // once, and a second call does nothing until onGetConfMember stores a new one.
        if (getInstance() != null && getInstance().onReturnMemberCallback != null) {
            getInstance().onReturnMemberCallback.onReturnMembers(members);
            getInstance().onReturnMemberCallback = null;
        }
    }

    /**
     * 调取实现微信或者短信分享类的方法
     *
     * @param activity
     * @param shareInfo
     * @param type
     */
    @Override
    public void onConfShare(Activity activity, YHCShareInfo shareInfo, SHARE_CONF_TYPE type) {
        // Each share type goes to its own ShareUtil method, and any other type does nothing.
        if (type == SHARE_CONF_TYPE.WEIXIN) {
            ShareUtil.getInstance().shareMeeting(activity, shareInfo);
        } else if (type == SHARE_CONF_TYPE.QQ) {
            ShareUtil.getInstance().recommendWebQQ(activity, shareInfo);
        } else if (type == SHARE_CONF_TYPE.SMS) {
            ShareUtil.getInstance().shareSMS(activity, shareInfo);
        }
    }

    /**
     * 在通知栏提醒会议消息，具体实现见notify_normal_singLine方法
     *
     * @param notification
     *          会议时间更新：ECConferenceUpdateNotification，action为55
     *          议题更新：ECConferenceUpdateNotification，action为54
     *          会议取消：ECConferenceDeleteNotification
     *          会议邀请：ECConferenceInviteNotification
     *
     */
    @Override
    public void onExternalDealNotify(ECConferenceNotification notification) {
        if (notification != null) {

            // Type codes read by getTitle and getContent: 0 start time changed, 1 topic changed, 2
            // cancelled, 3 invitation.
            MeetingNews news = new MeetingNews();
            if (notification instanceof ECConferenceUpdateNotification) {
                ECConferenceUpdateNotification update = (ECConferenceUpdateNotification) notification;
                // An update whose action is neither 55 nor 54 sets no field of news here.
                if (update.getAction() == 55) {

                    news.setType(0);
                    news.setConfId(update.conferenceId);
                    news.setConfName(update.getConfName());
                    news.setConfTime(DateUtil.dealTime(update.getStartTime()));
                    news.setNotifyTime(update.sendTime);

                } else if (update.getAction() == 54) {

                    news.setType(1);
                    news.setConfId(update.conferenceId);
                    news.setConfName(update.getConfName());
                    news.setConfTime(DateUtil.dealTime(update.getStartTime()));
                    news.setNotifyTime(update.sendTime);
                    // The topic is stored only for type 1, and getContent's text for that type
                    // does not include it.
                    news.setConfIssue(update.getConfTopic());

                }
            } else if (notification instanceof ECConferenceDeleteNotification) {

                ECConferenceDeleteNotification delete = (ECConferenceDeleteNotification) notification;
                news.setType(2);
                news.setConfId(delete.conferenceId);
                news.setConfName(delete.getConfName());
                news.setConfTime(DateUtil.dealTime(delete.getStartTime()));
                news.setNotifyTime(delete.sendTime);

            } else if (notification instanceof ECConferenceInviteNotification) {
                ECConferenceInviteNotification invite = (ECConferenceInviteNotification) notification;
                news.setType(3);
                news.setConfId(invite.conferenceId);
                news.setConfName(invite.getConfName());
                news.setConfTime(DateUtil.dealTime(invite.getStartTime()));
                news.setNotifyTime(invite.sendTime);
                // Only invitations record the inviter's name, which getContent puts at the front
                // of the type 3 text.
                news.setInviteName(invite.inviterName);
            }

            // Posts only when a conference id was set and is non-empty. An update with an
            // unhandled action, or any notification without an id, produces no status-bar entry.
            if (!TextUtil.isEmpty(news.getConfId())) {
                notify_normal_singLine(YHCApplicationContext.getContext(),news);
            }
        }
    }

    /**
     * 内部处理会议通知，此处不做处理
     * @param notification
     */
    @Override
    public void onInternalDealNotify(ECConferenceNotification notification) {

    }

    private void notify_normal_singLine(Context mContext, MeetingNews news) {

        // Tapping the notification opens YHCConfDetailActivity with the conference id and send
        // time as extras. SINGLE_TOP reuses that activity when it is already on top of the task
        // instead of stacking another copy.
        Intent resultIntent = new Intent();
        resultIntent.setClass(mContext, YHCConfDetailActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("newConfDetailActivity_conference_id", news.getConfId());
        resultIntent.putExtra("conference_sendtime", news.getNotifyTime());
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        int icon = R.drawable.ic_launcher;
        String ticker = "您有一条新通知";
        // Worked case: a delete notification for a conference named "周会" gives type 2, title
        // "会议已取消" and content "会议通知: 周会已取消".
        String title = getTitle(news.getType());
        String content = "会议通知: " + getContent(news);
        NotifyUtil notify1 = new NotifyUtil(mContext, 1);
        // Sound and vibration follow the user's stored settings, read at the moment of posting.
        notify1.notify_normal_singline(resultPendingIntent, icon, ticker,
                title, content, YHSettingUtils.getSoundNotify(), YHSettingUtils.getVibrateNotify(), false);

    }

    /**
     * Builds the body from the fields each type set. An unknown type yields an empty string,
     * leaving only the "会议通知: " prefix.
     */
    private String getContent(MeetingNews news) {
        String content = "";
        switch (news.getType()) {
            case 0:
                content = news.getConfName() + "开始时间变更为" + news.getConfTime();
                break;
            case 1:
                content = news.getConfName() + "议题已更新,请进入应用查看";
                break;
            case 2:
                content = news.getConfName() + "已取消";
                break;
            case 3:
                content = news.getInviteName() + "邀请您参加" + news.getConfName() + ",会议开始时间" + news.getConfTime();
                break;
            default:
                break;
        }
        return content;
    }

    /**
     * An unknown type returns an empty title.
     */
    private String getTitle(int type) {
        String title = "";
        switch (type) {
            case 0:
                title = "会议时间已变更";
                break;
            case 1:
                title = "会议议题已变更";
                break;
            case 2:
                title = "会议已取消";
                break;
            case 3:
                title = "新的会议";
                break;
            default:
                break;
        }
        return title;

    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily. The JVM's
     * class initialization makes that creation happen once, even with concurrent callers.
     */
    public static ConfImpl getInstance() {
        return ConfImplHolder.instance;
    }
    private static class ConfImplHolder {
        public static ConfImpl instance = new ConfImpl();
    }

}
