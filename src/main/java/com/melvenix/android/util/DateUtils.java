/*
 * Turns dates into Chinese weekday names, and formats or trims "yyyy-MM-dd HH:mm:ss" strings,
 * using the default time zone.
 */
package com.melvenix.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 星期与时间文字
 */
public class DateUtils {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] Z_WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static int dayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 gives indexes 0 to 6 into
        // both arrays.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** 如 "星期三" */
    public static String getWeek(Date date) {
        return WEEK[dayOfWeek(date)];
    }

    /** 如 "周三" */
    public static String getZWeek(long time) {
        return Z_WEEK[dayOfWeek(new Date(time))];
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String getFormatDateNormalTime(long time) {
        // A new formatter is made on every call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /** "yyyy-MM-dd HH:mm:ss" 中的 "HH:mm" */
    public static String getFormatHmStr(String normalTime) {
        if (normalTime == null) {
            return "";
        }
        // Takes the text after the first space and cuts it to 5 characters. Example: "… 09:05:33"
        // gives "09:05". Without a space, the whole string is cut; anything shorter than 5 is
        // returned whole.
        int space = normalTime.indexOf(' ');
        String time = space >= 0 ? normalTime.substring(space + 1) : normalTime;
        return time.length() >= 5 ? time.substring(0, 5) : time;
    }
}
