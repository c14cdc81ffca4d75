/*
 * Parses date strings from server data with a pattern chosen by the caller.
 */
package com.melvenix.android.util;

import com.melvenix.android.exception.WeiboException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器 JSON 字段的解析
 */
public class JSONUtil {

    /** 按 format（英文月份、星期名）解析日期；格式不符时抛出 WeiboException */
    public static Date parseDate(String str, String format) throws WeiboException {
        try {
            // The English locale makes month and day names parse the same on any device language,
            // and a new formatter per call shares no formatter between threads.
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(str);
        } catch (ParseException e) {
            // The message carries the rejected text.
            throw new WeiboException(e.getMessage() + ":" + str, e);
        }
    }
}
