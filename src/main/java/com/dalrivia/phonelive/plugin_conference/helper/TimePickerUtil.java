/*
 * The static format and parse build a new Locale.CHINA SimpleDateFormat on each call, so no
 * formatter instance is shared. The lazily created singleton only serves getScreenWidth, using the
 * context it was first built with.
 */
package com.dalrivia.phonelive.plugin_conference.helper;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化/解析与屏幕宽度
 */
public class TimePickerUtil {

    private static TimePickerUtil instance;
    private final Context context;

    private TimePickerUtil(Context context) {
        // Keeping the application context stops the static instance from holding on to an
        // Activity; contexts passed to later getInstance calls are ignored.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static TimePickerUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TimePickerUtil(context);
        }
        return instance;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 解析失败返回 null
     */
    public static Date parse(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
