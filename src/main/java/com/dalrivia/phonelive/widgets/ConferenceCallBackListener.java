/*
 * Declares callbacks that report administrator status, conference end and video-publish return as
 * strings.
 */
package com.dalrivia.phonelive.widgets;

public interface ConferenceCallBackListener {
    void conferenceYTXAdminListener(String status);

    /**
     * 会议结束动作,0，直播进入退出会议，如果没有会议，点击音频通话进入会议
     * 1，视频会议退出，话题回归至直播间*/
    void conferenceCallBackListener(String liveOnlineNum);

    /**
     * @description 发布视频会返回监听*/
    void publishVideoBackListener(String status);
}
