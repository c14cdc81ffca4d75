/*
 * Opens a live video screen: onCreate reads the conference id, appointment id and room id from the
 * Intent and joins the live chat room named by the room id through YTXUtil. initialize joins a
 * multi-video meeting and turns on the loudspeaker when it succeeds, and initData asks the server
 * for room details using mRefreshCallback. onDestroy leaves the live chat room when the SDK
 * provides a room manager.
 */
package com.dalrivia.phonelive.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.im.YTXChattingRoomHelper;
import com.dalrivia.phonelive.im.YTXUtil;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.dalrivia.phonelive.utils.VideoViewController;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.ECLiveChatRoomManager;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.ECMeetingManager;

public class LiveVideoActivity extends Activity {

    String roodId;
    private VideoView mVideoView;
    private VideoViewController con;
    private ProgressDialog loadingDialog;

    /**
     * Reads the "live_getplayurl" field from the JSON object in the first info element.
     */
    private HttpCallback mRefreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            JSON.parseObject(info[0]).getString("live_getplayurl");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video);
        mVideoView = (VideoView)findViewById(R.id.live_video);
        String confId = getIntent().getStringExtra("confId");
        String live_appointment_id = getIntent().getStringExtra("id");
        roodId = getIntent().getStringExtra("roodId");
        // The enter callback has an empty body, so neither success nor failure of joining is shown
        // or handled here.
        YTXUtil.getInstance().joinLiveChatRoom(roodId,new YTXChattingRoomHelper() {
            @Override
            public void onEnterResult(ECError ecError, ECLiveChatRoom ecLiveChatRoom, ECLiveChatRoomMember ecLiveChatRoomMember) {
            }
        });
    }

    private void initialize(String confId,Bundle savedInstanceState) {

        ECMeetingManager manager = ECDevice.getECMeetingManager();
        // The meeting is joined as MEETING_MULTI_VIDEO with an empty second argument.
        ECDevice.getECMeetingManager().joinMeetingByType(confId,"", ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO, new ECMeetingManager.OnCreateOrJoinMeetingListener() {

            @Override
            public void onCreateOrJoinMeeting(ECError reason, String meetingNo) {
                // Error code 200 counts as joined; any other code is shown to the user and the
                // screen closes.
                if (reason.errorCode == 200) {
                    ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
                    ToastUtil.show("加入成功");
                }else{
                    ToastUtil.show("加入会议失败reason="+reason.errorCode);
                    finish();
                }
            }
        });

    }

    private void initData(String confId,String live_appointment_id){
        // Server results arrive in mRefreshCallback.
        HttpUtil.get_Accounts_room_msg(confId,live_appointment_id,mRefreshCallback);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chat room exit is skipped when the SDK returns no live chat room manager; its exit
        // result is not handled either.
        ECLiveChatRoomManager roomManager = ECDevice.getECLiveChatRoomManager();
        if (roomManager != null) {
            YTXUtil.getInstance().exitLiveChatRoom(new YTXChattingRoomHelper() {
                @Override
                public void onExit(ECError ecError) {
                }
            });
        }
    }
}
