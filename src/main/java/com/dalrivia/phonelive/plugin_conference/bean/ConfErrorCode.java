package com.dalrivia.phonelive.plugin_conference.bean;

/**
 * 错误码
 */

public class ConfErrorCode {

    /**
     * 无法操作，不在会议中
     */
    public final static int NOT_IN_CONF = 814008;

    /**
     * 取消预约会议时，如果会议已取消，不能取消
     */
    public final static int CONF_ALREADY_LOCK = 814012;

    /**
     * 会议不存在，解散会议不存在
     */
    public final static int CONF_NOT_EXIST = 814006;

    /**
     * 开启会议和加入会议失败，已经达到会议的人数上限
     */
    public final static int CONF_MEMBERS_COUNT_MAX = 814011;


    /**
     * 预约时，会议时间已过期
     */
    public final static int RESER_TIME_ERROR = 814015;


}
