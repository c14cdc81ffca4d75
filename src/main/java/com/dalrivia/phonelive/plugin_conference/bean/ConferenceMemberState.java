package com.dalrivia.phonelive.plugin_conference.bean;

/**
 * 会议成员的状态
 */

public class ConferenceMemberState {

    /**
     * 离线状态，已经离开
     */
    public final static int OFFLINE_STATE = 0;

    /**
     * 在线状态,已经开始
     */
    public final static int ONLINE_STATE = 1;

    /**
     * 说话状态
     */
    public final static int SPEAKING_STATE = 1 << 1;

    /**
     * 视频共享状态
     */
    public final static int VIDEO_STATE = 1 << 2;

    /**
     * 桌面共享
     */
    public final static int SCREEN_SHARING = 1 << 3;

    /**
     * 白板共享
     */
    public final static int WBSSSHARE_STATE = 1 << 4;

    /**
     * 能够发言
     */
    public final static int AllOW_SPEAKING_STATE = 1 << 6;

    /**
     * 旁听
     */
    public final static int LISTEN_STATE = 1 << 7;

    /**
     * 在线状态
     */
    public final static int MEDIA_ONLINE_STATE = 1 << 8;

    /**
     * 拒绝
     */
    public final static int REFUSE_STATE = 1 << 9;

    /**
     * 邀请中
     */
    public final static int INVITE_ING = 1 << 10;

    /**
     * 挂断
     */
    public final static int HANG_UP = 1 << 11;


}
