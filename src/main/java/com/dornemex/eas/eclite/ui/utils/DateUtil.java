/*
 * Formats dates with the default locale and time zone, inheriting format constants such as
 * DEFAULT_DATE_FORMAT from the plugin's DateUtil.
 */
package com.dornemex.eas.eclite.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化（格式常量与插件的 DateUtil 相同）
 */
public class DateUtil extends com.yuntongxun.plugin.common.common.utils.DateUtil {

    public static String date2String(Date date, String format) {
        // Creates a new SimpleDateFormat on each call, because one instance is not safe to share
        // across threads.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String dateTime2String(Date date, String format) {
        return date2String(date, format);
    }

    /** Unix 时间（秒）的日期，如 "2018-01-02" */
    public static String fromUnixTime(long unixTime) {
        // Seconds times 1000 gives milliseconds; for example, 90 becomes 90000.
        return date2String(new Date(unixTime * 1000L), DEFAULT_DATE_FORMAT);
    }

    /** Unix 时间（秒）的时分，如 "10:30" */
    public static String fromUnixTimeMin(long unixTime) {
        return date2String(new Date(unixTime * 1000L), "HH:mm");
    }

    /** 当前时间，可用作文件名，如 "20180102103000" */
    public static String getCurrentDateTimeAsString() {
        return date2String(new Date(), "yyyyMMddHHmmss");
    }
}
