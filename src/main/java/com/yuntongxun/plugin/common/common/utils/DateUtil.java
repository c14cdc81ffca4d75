package com.yuntongxun.plugin.common.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time strings of the plugin.
 */
public class DateUtil {

    public static final String DEFAULT_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
    public static final String DEFAULT_TIME_FORMAT = "HH:mm:ss";

    /**
     * The current time in GMT ("yyyyMMddHHmmss"), the time part of the request auth.
     */
    public static String getNowZoneData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /**
     * The current local time in the default date-time format, the request time of a JSON request.
     */
    public static String getDefaultFormat() {
        return new SimpleDateFormat(DEFAULT_DATETIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * The current local time as "HH:mm".
     */
    public static String getCurrentHourTime() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    /**
     * Drops the seconds: "2018-01-02 10:30:00" becomes "2018-01-02 10:30".
     */
    public static String dealTime(String time) {
        if (!TextUtil.isEmpty(time) && time.contains(":")) {
            int index = time.lastIndexOf(":");
            if (index > 0) {
                time = time.substring(0, index);
            }
        }
        return time;
    }
}
