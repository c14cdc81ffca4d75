/*
 * Defines conference event codes as consecutive integers starting at 18601 and maps some of them
 * to readable messages. Static initialisers run in textual order, so the SparseArray field exists
 * before the first static block fills it. The second block then numbers the 28 event fields by the
 * order of its assignment lines. getMessageByEvent only reads the array.
 */
package com.dalrivia.phonelive.plugin_conference.bean;

import android.util.SparseArray;

/**
 * 会议事件
 */

public class ConferenceEvent {

    private static SparseArray<String> mEventArray = new SparseArray<>();

    public static int VAR_CAPTURE_START;
    public static int VAR_CAPTURE_STOP;
    public static int VAR_RE_INVITE;
    public static int VAR_CONFERENCE_INIT;
    public static int VAR_JOIN;
    public static int VAR_EXIT;
    public static int VAR_DELETE;
    public static int VAR_REMOVE_MEMBER;
    public static int VAR_SPEAK_OPT;
    public static int VAR_REJECT_INVITE;

    // 其他会议成员
    public static int VAR_VIDEO_FRAME_ACTION;
    public static int VAR_VIDEO_PERMISSION;
    // 打开其他会议成员视频图像
    public static int VAR_VIDEO_OPEN_ACTION;
    // 关闭其他会议成员视频图像
    public static int VAR_VIDEO_ClOSE_ACTION;
    // 音频会议断开
    public static int VAR_CUT;

    // 声音最大成员
    public static int VAR_SPEAKING_MEMBER;


    // 角色变化
    public static int VAR_SET_ROLE;

    // 代表用户信息发生了变化，包括昵称，数据业务用户号
    public static int VAR_UPDATE_USER_INFO;

    // 退出会议并删除
    public static int VAR_EXIT_SELF;

    // 加入媒体域成功
    public static int VAR_MEDIA_JOIN;

    public static int VAR_WBSS_LOCK;
    public static int VAR_CONF_REPORT;

    // 开始白板共享
    public static int VAR_START_SHARE_WBSS;
    // 停止白板共享
    public static int VAR_STOP_SHARE_WBSS;
    // 摘要模式发生改变
    public static int VAR_SUMMARY_CHANGER;

    // 停止屏幕共享
    public static int VAR_STOP_SHARE_PC;
    // 开始屏幕共享
    public static int VAR_START_SHARE_PC;

    public static int VAR_CANCEL_INVITE;

    static {
        // Keys are literal numbers, not the VAR_ fields, so they must be kept in step with the
        // numbering below by hand. Only 18601 to 18617 (VAR_CAPTURE_START to VAR_SET_ROLE) have
        // messages.
        mEventArray.put(18601, "开启视频");
        mEventArray.put(18602, "关闭视频");
        mEventArray.put(18603, "邀请某人加入会议");
        mEventArray.put(18604, "会议初始化成功");
        mEventArray.put(18605, "某人加入音频会议");
        mEventArray.put(18606, "某人退出音频会议");
        mEventArray.put(18607, "会议被解散");
        mEventArray.put(18608, "会议成员被移除");
        mEventArray.put(18609, "会议会议成员被禁言");
        mEventArray.put(18610, "默认拒绝加入会议");
        mEventArray.put(18611, "视频图像更新");
        mEventArray.put(18612, "视频权限异常");
        mEventArray.put(18613, "视频图像打开");
        mEventArray.put(18614, "视频图像关闭");
        mEventArray.put(18615, "音频会议断开");
        mEventArray.put(18616, "声音最大成员");
        mEventArray.put(18617, "角色变化");
    }

    static {
        // Each field takes the current index and then increments it, so the order of these lines
        // fixes every value. VAR_CAPTURE_START is 18601, VAR_SET_ROLE is 18617 and
        // VAR_CANCEL_INVITE is 18628. Inserting a line shifts all later codes by one.
        int index = 18601;
        VAR_CAPTURE_START = index++;
        VAR_CAPTURE_STOP = index++;
        VAR_RE_INVITE = index++;
        VAR_CONFERENCE_INIT = index++;
        VAR_JOIN = index++;
        VAR_EXIT = index++;
        VAR_DELETE = index++;
        VAR_REMOVE_MEMBER = index++;
        VAR_SPEAK_OPT = index++;
        VAR_REJECT_INVITE = index++;
        VAR_VIDEO_FRAME_ACTION = index++;
        VAR_VIDEO_PERMISSION = index++;
        VAR_VIDEO_OPEN_ACTION = index++;
        VAR_VIDEO_ClOSE_ACTION = index++;
        VAR_CUT = index++;
        VAR_SPEAKING_MEMBER = index++;
        VAR_SET_ROLE = index++;
        VAR_UPDATE_USER_INFO = index++;
        VAR_EXIT_SELF = index++;
        VAR_MEDIA_JOIN = index++;
        VAR_WBSS_LOCK = index++;
        VAR_CONF_REPORT = index++;
        VAR_START_SHARE_WBSS = index++;
        VAR_STOP_SHARE_WBSS = index++;
        VAR_SUMMARY_CHANGER = index++;
        VAR_STOP_SHARE_PC = index++;
        VAR_START_SHARE_PC = index++;
        VAR_CANCEL_INVITE = index++;
    }

    /**
     * Looks up the description for an event code and falls back to "未知Event" for any code without
     * an entry, for example VAR_UPDATE_USER_INFO (18618).
     */
    public static String getMessageByEvent(int event) {
        String message = mEventArray.get(event, "未知Event");
        return message;
    }
}
