/*
 * Classifies a "yyyy-MM-dd HH:mm" timestamp by how many whole days it lies from today. daysAgo
 * parses the text and moves both it and the current time to midnight. It then returns the rounded
 * day difference, which the four public checks compare with a fixed value or a range. Null or
 * unparseable input gives null there and false from every check.
 */
package com.dalrivia.phonelive.plugin_conference.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 会议时间分组：今天 / 昨天 / 明天 / 本周（时间格式 yyyy-MM-dd HH:mm）
 */
public class ConfDataUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    /** 与今天相差的天数（正数为过去），无法解析时返回 null */
    private static Integer daysAgo(String day) {
        if (day == null) {
            return null;
        }
        Date date;
        try {
            date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(day);
        } catch (ParseException e) {
            return null;
        }
        Calendar pre = Calendar.getInstance();
        startOfDay(pre);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        startOfDay(cal);
        // Rounding instead of truncating absorbs days of 23 or 25 hours around daylight-saving
        // changes; a difference of 47 hours still yields 2.
        return (int) Math.round((pre.getTimeInMillis() - cal.getTimeInMillis()) / (24d * 3600 * 1000));
    }

    private static void startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    public static boolean IsToday(String day) {
        Integer d = daysAgo(day);
        return d != null && d == 0;
    }

    public static boolean IsYesterday(String day) {
        Integer d = daysAgo(day);
        return d != null && d == 1;
    }

    public static boolean isTomorrow(String day) {
        Integer d = daysAgo(day);
        return d != null && d == -1;
    }

    /**
     * 一周内：今天及之前的 7 天内
     */
    public static boolean isThisWeek(String day) {
        Integer d = daysAgo(day);
        // Future days (negative values) are excluded, so only 0 through 6 days ago count.
        return d != null && d >= 0 && d < 7;
    }
}
