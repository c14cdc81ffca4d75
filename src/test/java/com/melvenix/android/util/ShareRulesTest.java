/*
 * Pins three pieces of shared behaviour. The first is the reminder helpers' day-turn test and
 * their next-day and next-week start times. The second is the polling helper's repeating alarm and
 * its cancel, and the third is the single-task executor's order of callbacks. Robolectric's
 * shadows expose the scheduled alarms and let the test drain the main looper so the executor's
 * callbacks are delivered.
 */
package com.melvenix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dornemex.eas.eclite.download.ProgressData;
import com.dornemex.eas.eclite.download.SingleTaskExecutor;
import com.dornemex.eas.eclite.download.Task;
import com.dornemex.eas.eclite.service.PollingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Rules the calendar reminder, voice-room polling and hybrid download rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    @Test
    public void calendarTimes() {
        Calendar now = Calendar.getInstance();
        now.set(2026, Calendar.DECEMBER, 16, 23, 30, 0); // a Wednesday, late evening
        // Late evening counts as about to turn the day, and the tomorrow start is the next day at
        // 9:00.
        assertTrue(CalendarUtils.isWillTurnDay(now));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(CalendarUtils.getTomorrowCalendarStartTime(now));
        assertEquals(17, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
        // From a Wednesday, the next-week start is the Monday five days on.
        c.setTimeInMillis(CalendarUtils.getNextWeekCalendarStartTime(now));
        assertEquals(21, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MONDAY, c.get(Calendar.DAY_OF_WEEK));
        now.set(2026, Calendar.DECEMBER, 21, 10, 0, 0); // on a Monday the next Monday is a week on
        // 10:00 is not late enough to count as turning the day.
        assertFalse(CalendarUtils.isWillTurnDay(now));
        c.setTimeInMillis(CalendarUtils.getNextWeekCalendarStartTime(now));
        // Monday plus seven days.
        assertEquals(28, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void pollingStopCancelsTheAlarmItStarted() {
        Context ctx = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // The 42 is taken as seconds: the single scheduled alarm repeats every 42 × 1000 = 42000
        // ms.
        PollingUtils.startPollingService(ctx, 42, PollingService.class, PollingService.ACTION, "g1", "r1");
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        assertEquals(42000L, shadowOf(am).getNextScheduledAlarm().getIntervalMs());
        // Stopping with the same service class and action removes that alarm and leaves none.
        PollingUtils.stopPollingService(ctx, PollingService.class, PollingService.ACTION);
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }

    @Test
    public void executorReportsProgressThenErrorOrSuccess() throws Exception {
        final List<String> events = new ArrayList<String>();
        // Runs the same task twice, failing first and then succeeding. Both runs log into one
        // list, so the final string shows the order across the two runs.
        for (final boolean fail : new boolean[]{true, false}) {
            Task task = new Task("", "") {
                @Override
                protected Object doInBackground(Object p) {
                    publishProgress(new ProgressData.ProgressDataBuilder().set(5, 10).create());
                    // In the failing run the error follows the progress report, and the returned
                    // value is not reported as a success.
                    if (fail) publishError("download faild!");
                    return "done";
                }

                @Override
                protected void doCancleTask() {
                }
            };
            new SingleTaskExecutor(task) {
                @Override
                protected void onProgressUpdated(ProgressData progress) {
                    events.add(progress.getCurrent() + "/" + progress.getTotal());
                }

                @Override
                protected void onPostExecuteError(String errorMsg) {
                    events.add("error " + errorMsg);
                }

                @Override
                protected void onPostExecuteSuccess(Object result) {
                    events.add("ok " + result);
                }
            }.execute();
            // The list is cumulative, so it should hold 2 events after the failing run and 4 after
            // both. The loop sleeps and drains the main looper for at most 200 × 10 ms, about 2 s.
            int expected = fail ? 2 : 4;
            for (int i = 0; i < 200 && events.size() < expected; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Each run reports 5/10 first. The failing run ends with the error and no success.
        assertEquals("[5/10, error download faild!, 5/10, ok done]", events.toString());
    }
}
