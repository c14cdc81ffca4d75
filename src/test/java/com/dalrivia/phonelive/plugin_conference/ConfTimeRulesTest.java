/*
 * Checks the day-bucket predicates in ConfDataUtils and the format and parse pair in
 * TimePickerUtil. day() builds test times from the current clock, so the buckets are checked
 * against the date the run happens on. Unreadable input must answer false or null.
 */
package com.dalrivia.phonelive.plugin_conference;

import com.dalrivia.phonelive.plugin_conference.helper.ConfDataUtils;
import com.dalrivia.phonelive.plugin_conference.helper.TimePickerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the history grouping and the reservation screen rest on: day buckets and time text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfTimeRulesTest {

    /**
     * Formats the current moment shifted by offset calendar days as "yyyy-MM-dd HH:mm". For
     * example, -1 gives the same clock time yesterday.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return TimePickerUtil.format(c.getTime(), "yyyy-MM-dd HH:mm");
    }

    @Test
    public void dayBucketsFollowTheCalendarDay() {
        assertTrue(ConfDataUtils.IsToday(day(0)));
        assertFalse(ConfDataUtils.IsToday(day(-1)));
        assertTrue(ConfDataUtils.IsYesterday(day(-1)));
        assertFalse(ConfDataUtils.IsYesterday(day(-2)));
        assertTrue(ConfDataUtils.isTomorrow(day(1)));
        // Six days back counts as this week, seven days back does not, and tomorrow does not
        // either. The tested week therefore behaves as the seven days ending today.
        assertTrue(ConfDataUtils.isThisWeek(day(-6)));
        assertFalse(ConfDataUtils.isThisWeek(day(-7)));
        assertFalse(ConfDataUtils.isThisWeek(day(1)));
    }

    @Test
    public void unreadableTimesFallInNoBucket() {
        assertFalse(ConfDataUtils.IsToday(null));
        assertFalse(ConfDataUtils.IsYesterday("2024-13"));
        assertFalse(ConfDataUtils.isThisWeek(""));
    }

    @Test
    public void timeTextRoundTripsAndRejectsGarbage() {
        // The parsed text has no seconds, so formatting it with a seconds field yields ":00".
        assertEquals("2024-05-01 10:30:00",
                TimePickerUtil.format(TimePickerUtil.parse("2024-05-01 10:30", "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm:ss"));
        assertNull(TimePickerUtil.parse("soon", "yyyy-MM-dd HH:mm"));
    }
}
