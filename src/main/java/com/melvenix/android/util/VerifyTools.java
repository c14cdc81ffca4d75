/*
 * Static input checks: a blank test that treats null or whitespace-only text as empty, and an
 * 11-digit mainland mobile-number match.
 */
package com.melvenix.android.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VerifyTools {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
