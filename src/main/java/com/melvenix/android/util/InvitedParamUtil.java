/*
 * Holds process-wide state for a user who arrived through an invitation: two public static flags,
 * and an eagerly created single instance that records whether the start came from an invitation
 * and which user the token login returned. Nothing here is persisted, so all of it resets with the
 * process.
 */
package com.melvenix.android.util;

import com.melvenix.android.domain.UserByToken;

/**
 * 从邀请链接进来时的状态：是否来自邀请、用邀请令牌登录得到的用户
 */
public class InvitedParamUtil {

    /** 邀请进来的人只有一个企业 */
    public static boolean isOnlyOneCompany = false;
    /** 只有一个企业时已登录成功 */
    public static boolean inOnlyOneLoginSuccess = false;

    private static final InvitedParamUtil INSTANCE = new InvitedParamUtil();

    private boolean fromInvited;
    private UserByToken userByToken;

    public static InvitedParamUtil get() {
        return INSTANCE;
    }

    public boolean isFromInvited() {
        return fromInvited;
    }

    public void setFromInvited(boolean fromInvited) {
        this.fromInvited = fromInvited;
    }

    public UserByToken getUserByToken() {
        return userByToken;
    }

    public void setUserByToken(UserByToken user) {
        this.userByToken = user;
    }
}
