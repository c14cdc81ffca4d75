/*
 * Receives conference notifications from the SDK as a single shared listener and decides, by
 * notification type, where each one goes. Invites, recommended-contact notices and pre-meeting
 * reminders are handled in their own branches and end there. Every other type goes to
 * ConferenceService.handlerReceiveConfMsg first; delete and update notices are then also passed on
 * to the external listener unless a filter drops them. The whole dispatch holds a lock on the
 * class, so notifications are handled one at a time. buildIntent is the single exit to the
 * external listener on YHCConferenceMgr.
 */
package com.dalrivia.phonelive.plugin_conference.conf;

import android.content.Intent;
import android.net.Uri;

import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.yuntongxun.ecsdk.OnConferenceListener;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceRecomContactNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceRemindBeforeNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceUpdateNotification;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.YHCApplicationContext;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;

public class MeetingCallback implements OnConferenceListener {

    /**
     * Created when the class loads, so getInstanse never returns null and needs no locking.
     */
    private static MeetingCallback meetingCallback = new MeetingCallback();
    private int requestCode = (int) System.currentTimeMillis();
    private String TAG = "MeetingCallback";
    public static MeetingCallback getInstanse() {
        return meetingCallback;
    }

    @Override
    public void onHandleThreeNotification(String s, int i, int i1) {

    }

    @Override
    public void onReceiveSharePosition(String s) {

    }


    @Override
    public void onReceivedConferenceNotification(ECConferenceNotification msg) {
        // Lock on the class object, so two notifications delivered on different threads cannot
        // interleave their checks against ConferenceService state.
        synchronized (MeetingCallback.class) {
            LogUtil.e(TAG,"MeetingCallback onReceivedConferenceNotification "+msg.toString());
            if (msg instanceof ECConferenceInviteNotification) {
                ECConferenceInviteNotification confInvite = (ECConferenceInviteNotification) msg;
                // Age of the invite in milliseconds, measured against the device clock.
                long time = System.currentTimeMillis() - confInvite.getInviteTime();
                // 1000*60*60*24 = 86,400,000, which still fits in an int. An invite sent 25 hours
                // ago gives 90,000,000 and is ignored.
                long day = 1000 * 60 * 60 * 24;
                if (time > day) {
                    return;
                } else if (confInvite.callImmediately == 0) {
                    // 更新正在开始列表
                    YHCApplicationContext.sendBroadcast("com.yuntongxun.action.intent.refresh_conf_now_list");
                    buildIntent(confInvite);
                    return;
                } else if (ConferenceService.isInMeeting() && !confInvite.getConferenceId().equals(ConferenceService.getInstance().mMeetingNo)){
                    // Only a reservable invite created by the current user is acted on. Any other
                    // invite in this case falls through to the final return and is dropped.
                    if (confInvite.reserveEnable ==1 && AppMgr.getUserId().equals(confInvite.creatorId)){
                        ConferenceHelper.dealInternalNotify(msg);
                    // 预创建
                    Intent reserveIntent = new Intent();
                    reserveIntent.setAction("com.yuntongxun.action.intent.conf_self_reserve_conf_notify");
                    reserveIntent.putExtra("ECConferenceNotification", confInvite);
                    YHCApplicationContext.sendBroadcast(reserveIntent);
                    return;
                }}else if (!ConferenceService.isInMeeting() && !confInvite.getConferenceId().equals(ConferenceService.getInstance().mMeetingNo)){
                    // 自行拦截
                    ConferenceHelper.dealInternalNotify(msg);
                    // 自行处理
                    ConferenceService.getInstance().creatorName = confInvite.creatorName;
                    // Reached only when no meeting is active and the id differs from mMeetingNo.
                    // creatorName is stored on the service before the meeting page opens.
                    ConferenceService.goToConfMeetingPage(confInvite.getConferenceId(),false,null,true,1);
                    return;
                }
                // Reached for an invite matching the current mMeetingNo, or for the in-meeting
                // case above when it did not apply. Nothing further is done.
                return;

            }else if (msg instanceof ECConferenceRecomContactNotification) {
                Intent conferenceService =
                        new Intent("com.yuntongxun.action.intent.contactRecommendReceiver",
                                Uri.parse("download://com.yuntongxun.plugin.contact/recommend?internal=true"));
                // setPackage limits delivery of this broadcast to receivers in the app's own
                // package.
                conferenceService.setPackage(YHCApplicationContext.getPackageName());
                conferenceService.putExtra("ECConferenceNotification", msg);
                YHCApplicationContext.sendBroadcast(conferenceService);
                return;
            } else if (msg instanceof ECConferenceRemindBeforeNotification){
                // 会议提醒
                buildIntent(msg);
                // buildIntent has already run, so the external listener gets the reminder whatever
                // this setting is. Only the extra broadcast depends on the setting, an active
                // meeting and the user being the creator.
                if (YHSettingUtils.getConfNotify()) {
                    ECConferenceRemindBeforeNotification remind = (ECConferenceRemindBeforeNotification) msg;
                    if (ConferenceService.isInMeeting() && AppMgr.getUserId().equals(remind.creator)) {
                        Intent intent = new Intent("com.yuntongxun.action.intent.conf_remind_before_notify");
                        YHCApplicationContext.sendBroadcast(intent);
                    }
                }
                return;
            }

            // Delete and update notices reach the service here before the filters below. The
            // filters only decide whether the external listener also sees them.
            ConferenceService.getInstance().handlerReceiveConfMsg(msg);

            //取消会议推送 或者退会推送
            if (msg instanceof ECConferenceDeleteNotification || msg instanceof ECConferenceUpdateNotification) {
                // A delete notice whose state passes checkState with 1 stops here.
                if (msg instanceof ECConferenceDeleteNotification && ConferenceService.checkState(((ECConferenceDeleteNotification) msg).getState(), 1)) {
                    return;
                }
                if (msg instanceof ECConferenceUpdateNotification) {
                    int action = ((ECConferenceUpdateNotification) msg).getAction();
                    // Updates with these action codes are kept from the external listener. All
                    // other update actions are forwarded.
                    if (action == 2 ||
                            action == 3 ||
                            action == 33 ||
                            action == 32 ||
                            action == 53) {
                        return;
                    }
                }
                buildIntent(msg);
            }
        }
    }

    /**
     * Builds no Intent. It hands the notification to the listener registered on YHCConferenceMgr.
     * When none is registered, the notification is dropped.
     */
    private void buildIntent(ECConferenceNotification msg) {
        if (YHCConferenceMgr.getManager().onReceiveConfNotifylistener!=null) {
            YHCConferenceMgr.getManager().onReceiveConfNotifylistener.onExternalDealNotify(msg);
        }
    }
}
