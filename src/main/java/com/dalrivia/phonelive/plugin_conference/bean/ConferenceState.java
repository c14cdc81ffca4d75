package com.dalrivia.phonelive.plugin_conference.bean;

/**
 * 会议的状态
 */

public class ConferenceState {

    /**
     * 未开始
     */
    public final static int NOT_START_STATE = 0;

    /**
     * 进行中...
     */
    public final static int UNDER_WAY_STATE = 1;

    /**
     * 锁定状态
     */
    public final static int LOCK_STATE = 1 << 1;

    /**
     * 白板共享协助发言
     */
    public final static int WHITE_SHARE_LOCK = 1 << 2;

    /**
     * 白板共享操作控制
     */
    public final static int WHITE_OPERATE_LOCK = 1 << 3;

    /**
     * 白板分享
     */
    public final static int WHITE_SHARING = 1 << 4;
}
