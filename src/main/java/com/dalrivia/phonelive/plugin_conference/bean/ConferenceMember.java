/*
 * Represents one conference participant identified by account number, with nickname, network
 * address, a lifecycle Type and flags for speaking, video frame, rendering and view attachment.
 * setNumber also recomputes whether the account looks like a mobile number. equals treats two
 * members with the same number, or both with a null number, as the same participant.
 */
package com.dalrivia.phonelive.plugin_conference.bean;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

/**
 * 会议中的人员封装类
 */

public class ConferenceMember {

    private static final String TAG = "ConferenceMember";

    /**
     * 成员的昵称，可以通过查询群成员信息操作获取，也可以自行维护
     */
    private String nickName;

    /**
     * 当前成员的账号
     */
    private String number;

    public String ip;

    public int port;

    private boolean mCanSpeak = true;

    /**
     * New members start in INVITE; active() and exit() classify the current value.
     */
    public Type type = Type.INVITE;

    public enum Type {
        // 邀请状态（如：会议主持人邀请的号码，未登陆会议）
        INVITE,
        // 登陆状态（如：成员登陆后）
        IN,
        // 未接受邀请
        UN_ACCEPT,
        // 退出状态（如：成员已经退出会议，并没有被删除）
        EXIT,
        // 掉线状态（如：成员因为网络异常或其他原因掉线）
        SHOT_OFF,
        // 禁言状态（如：会议主持人禁言了其他用户）
        FORBID_OPT,
    }

    /**
     * 是否是手机属性
     */
    private boolean isMobile = true;

    private boolean mFrameActivated = false;

    private boolean mRender = false;

    private boolean mAttachView = false;

    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

    public boolean isAttachView() {
        return mAttachView;
    }

    /**
     * The flag only ever goes to true here; no method in this class clears it.
     */
    public void setAttached() {
        this.mAttachView = true;
    }

    /**
     * Both IN and FORBID_OPT count as active. INVITE and UN_ACCEPT make both active() and exit()
     * return false.
     */
    public boolean active() {
        return type == Type.FORBID_OPT || type == Type.IN;
    }

    public boolean exit() {
        return type == Type.SHOT_OFF || type == Type.EXIT;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setNumber(String number) {
        this.number = number;
        // isMobile becomes true only when the number is non-empty, numeric and passes the mobile
        // check, so setNumber overrides any earlier setMobile call.
        this.isMobile = (!BackwardSupportUtil.isNullOrNil(number) && BackwardSupportUtil.number(number) && BackwardSupportUtil.isMobileNO(number));
    }

    public String getNumber() {
        return number;
    }


    public boolean canSpeaker() {
        return this.mCanSpeak;
    }

    void markSpeaker(boolean mute) {
        this.mCanSpeak = mute;
    }

    public void markFrame(boolean activate) {
        this.mFrameActivated = activate;
    }

    private boolean isFrameActivated() {
        return this.mFrameActivated;
    }


    public void setRender(boolean render) {
        LogUtil.d(TAG, "[setRender] render " + render + " , account " + this.number);
        this.mRender = render;
    }

    public boolean canRender() {
        return mRender;
    }

    public boolean enableFrame() {
        return true;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    /**
     * Goes through setNumber so isMobile is derived from the account; the nickname stays null
     * until set.
     */
    public static ConferenceMember build(String account) {
        ConferenceMember member = new ConferenceMember();
        member.setNumber(account);
        return member;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof ConferenceMember && (getNumber() == null ? ((ConferenceMember) obj).getNumber() == null : getNumber().equals(((ConferenceMember) obj).getNumber()));
    }
}
