/*
 * Works out reminder start times from a given Calendar, writes an event with an alert reminder
 * into the first calendar the provider lists, and saves which event belongs to which mark in a
 * private preferences file keyed by mark id. The time helpers clone their input, so the caller's
 * Calendar is left unchanged. Writing needs calendar permission; isCanUseCalendar only requests it
 * and returns false, so the caller has to try again once permission is granted. After the system
 * editor opened by gotoCreateCalendar, the newest event can be recorded with
 * getCalanderLastIdThenInsertLocalTag.
 */
package com.melvenix.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.melvenix.android.domain.CalendarModel;
import com.melvenix.android.domain.MarkInfo;
import com.melvenix.client.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 把标记写入系统日历：稍后（一小时后）、明天 9:00、下周一 9:00，或打开系统日历自定义
 */
public class CalendarUtils {

    /** 每个提醒事件的时长 */
    private static final long EVENT_DURATION = 60 * 60 * 1000L;
    /** 标记 id 与日历事件 id 的对应 */
    private static final String PREFS_MARK_CALENDAR = "mark_calendar";
    /**
     * The permission result comes back to the activity's onRequestPermissionsResult with this
     * code.
     */
    private static final int REQUEST_CALENDAR_PERMISSION = 1001;

    public static boolean checkCalendarPermission(Context context) {
        // Both read and write must be granted; either one alone gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /** 没有日历权限时向用户申请并返回 false */
    public static boolean isCanUseCalendar(Activity activity) {
        if (checkCalendarPermission(activity)) {
            return true;
        }
        // The request is asynchronous, so false is returned before the user answers.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                REQUEST_CALENDAR_PERMISSION);
        return false;
    }

    /** “稍后”的时间已是明天 */
    public static boolean isWillTurnDay(Calendar now) {
        Calendar after = Calendar.getInstance();
        after.setTimeInMillis(getAfterCalendarStartTime(now));
        // Example: 23:30 on the last day of the year gives 00:30 the next day; the day and year
        // both differ, so the result is true.
        return after.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)
                || after.get(Calendar.YEAR) != now.get(Calendar.YEAR);
    }

    /** 一小时后（整分） */
    public static long getAfterCalendarStartTime(Calendar now) {
        // Keeps the minutes and zeroes seconds and milliseconds. Example: 14:37:52 becomes
        // 15:37:00.
        Calendar c = (Calendar) now.clone();
        c.add(Calendar.HOUR_OF_DAY, 1);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 明天 9:00 */
    public static long getTomorrowCalendarStartTime(Calendar now) {
        // atNine keeps the same day, so adding one day always gives the next calendar day at 9:00,
        // even when it is past 9 now. Example: Friday 18:00 gives Saturday 9:00.
        Calendar c = atNine(now);
        c.add(Calendar.DAY_OF_YEAR, 1);
        return c.getTimeInMillis();
    }

    /** 下周一 9:00 */
    public static long getNextWeekCalendarStartTime(Calendar now) {
        Calendar c = atNine(now);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Example: Wednesday (4) gives (2-4+7)%7 = 5
        // days ahead. On a Monday the result is 0, which is turned into 7, so it is always the
        // following Monday, even before 9:00.
        int days = (Calendar.MONDAY - c.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        c.add(Calendar.DAY_OF_YEAR, days == 0 ? 7 : days);
        return c.getTimeInMillis();
    }

    private static Calendar atNine(Calendar now) {
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static long getCalendarEndTime(long startTime) {
        // Each event lasts exactly one hour after its start.
        return startTime + EVENT_DURATION;
    }

    /** 写入第一个日历并在开始时提醒；成功后记下对应并关闭页面 */
    public static void insertCalendarTask(Activity activity, long startTime, long endTime, MarkInfo markInfo) {
        ContentResolver resolver = activity.getContentResolver();
        long calendarId = -1;
        Cursor c = null;
        try {
            // Takes the _ID of the first row, with no filter or order, so which calendar is used
            // follows the provider's order. With no calendar, calendarId stays -1 and the fail
            // toast is shown.
            c = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null);
            if (c != null && c.moveToFirst()) {
                calendarId = c.getLong(0);
            }
        } catch (Exception e) {
            calendarId = -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Uri eventUri = null;
        if (calendarId >= 0) {
            // markInfo is used here, so it must not be null once a calendar is found.
            CalendarModel model = markInfo.changeToCalendarModel();
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, model.title);
            event.put(CalendarContract.Events.DESCRIPTION, model.description);
            event.put(CalendarContract.Events.DTSTART, startTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The calendar provider requires a time zone on inserted events; the device default is
            // used.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            try {
                eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
                if (eventUri != null) {
                    ContentValues reminder = new ContentValues();
                    // The new event id is the last path segment of the returned URI. A reminder at
                    // 0 minutes alerts at the start time.
                    reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
                    reminder.put(CalendarContract.Reminders.MINUTES, 0);
                    reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
                }
            } catch (Exception e) {
                // Any failure in either insert shows the fail toast. An event inserted before a
                // failing reminder insert stays in the calendar.
                eventUri = null;
            }
        }
        if (eventUri == null) {
            Toast.makeText(activity, R.string.share_calendar_add_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // The mapping is saved and the screen is closed only after the event was inserted.
        saveLocalTag(activity, markInfo, eventUri.getLastPathSegment());
        Toast.makeText(activity, R.string.share_calendar_add_ok, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /** 打开系统日历的新建事件页，标题、描述已填好 */
    public static void gotoCreateCalendar(Activity activity, CalendarModel model, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, model.title);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, model.description);
        // Times are sent only when startTime is positive; endTime is sent as it is.
        if (model.startTime > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, model.startTime);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, model.endTime);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // With no app that handles ACTION_INSERT, the ActivityNotFoundException is caught and
            // the fail toast is shown.
            Toast.makeText(activity, R.string.share_calendar_add_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /** 取日历中最新的事件，记为该标记的提醒 */
    public static void getCalanderLastIdThenInsertLocalTag(Context context, MarkInfo markInfo) {
        Cursor c = null;
        try {
            // Sorting by _ID in descending order makes the first row the highest id, and that is
            // taken as the newest event.
            c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID}, null, null, CalendarContract.Events._ID + " DESC");
            if (c != null && c.moveToFirst()) {
                saveLocalTag(context, markInfo, c.getString(0));
            }
        } catch (Exception e) {
            // 读不到日历时不记
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static void saveLocalTag(Context context, MarkInfo markInfo, String eventId) {
        // A null mark or mark id saves nothing. A repeated mark id overwrites the earlier value,
        // so only the last event is kept for each mark.
        if (markInfo == null || markInfo.id == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_MARK_CALENDAR, Context.MODE_PRIVATE);
        sp.edit().putString(markInfo.id, eventId).apply();
    }
}
