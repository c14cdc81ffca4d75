/*
 * String checks and byte-size formatting; isStickBlank is handed to a StringUtils class in another
 * package.
 */
package com.melvenix.android.util;

import java.text.DecimalFormat;

/**
 * 字符串工具
 */
public class StringUtils {

    /** 非 null 且含非空白字符 */
    public static boolean hasText(String str) {
        if (str == null) {
            return false;
        }
        // Returns at the first non-whitespace character, so an empty string gives false.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlank(String str) {
        return !hasText(str);
    }

    /** 空白，或是文字 "null" */
    public static boolean isStickBlank(String str) {
        return com.dornemex.eas.eclite.ui.utils.StringUtils.isStickBlank(str);
    }

    /** 字节数的可读形式，如 1.5KB、2.30MB */
    public static String getStringBySize(long size) {
        // Each step divides by 1024 and keeps at most two decimals, dropping trailing zeros. 1023
        // gives "1023B", 1536 gives "1.5KB" and 2411725 gives "2.3MB". Sizes of 1024 GB and above
        // stay in GB.
        DecimalFormat df = new DecimalFormat("0.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
