package com.dornemex.eas.eclite.ui.utils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /** null or "" */
    public static boolean isBlank(String str) {
        return str == null || str.length() == 0;
    }

    /** null, "", only white space, or the text "null" */
    public static boolean isStickBlank(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean hasText(String str) {
        return !isStickBlank(str);
    }

    public static String emptyIfBlank(String str) {
        return isStickBlank(str) ? "" : str;
    }

    /** A Wi-Fi SSID as Android reports it comes in double quotes: drops them. */
    public static String dossId(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Whether the text holds at least one Chinese character. */
    public static boolean checkChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /** A byte count as text ("512B", "1.50KB", "2.00MB", "1.00GB"). */
    public static String getFileSize(String size) {
        long bytes;
        try {
            bytes = Long.parseLong(size.trim());
        } catch (Exception e) {
            return "0B";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024) {
            return df.format(bytes / 1024.0) + "KB";
        } else if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }
}
