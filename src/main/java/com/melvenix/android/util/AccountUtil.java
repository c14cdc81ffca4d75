/*
 * Reports whether some account has logged in before, judged by a stored token that has text.
 */
package com.melvenix.android.util;

import com.melvenix.android.data.prefs.UserPrefs;

/**
 * 账号
 */
public class AccountUtil {

    /** 已有登录过的账号（保存着令牌） */
    public static boolean hasLoginedAccount() {
        return StringUtils.hasText(UserPrefs.getToken());
    }
}
