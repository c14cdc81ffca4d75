/*
 * Builds a bottom dialog with day, hour and minute wheels and reports the chosen "yyyy-MM-dd
 * HH:mm" value to the ResultHandler when OK is pressed. The dialog and its data are built once, on
 * the first show(), so setMode only takes effect if called before that; later show() calls reuse
 * the same dialog and selections. The day wheel lists every calendar day from the start's day to
 * the end's, and getSelectedTime clamps the combined choice into that range.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivia.phonelive.plugin_conference.helper.TimePickerUtil;
import com.yuntongxun.plugin.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期时间选择对话框，在 [startTime, endTime] 内选择，结果格式 yyyy-MM-dd HH:mm
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    public enum MODE {
        YMD, YMDHM
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Date startDate;
    private final Date endDate;
    /**
     * YMD leaves the hour and minute wheels out of the layout and yields midnight of the chosen
     * day.
     */
    private MODE mode = MODE.YMDHM;

    private Dialog dialog;
    private PickerView dayPv, hourPv, minutePv;
    /**
     * Filled once by initData; its index matches the day wheel's selection.
     */
    private final List<String> days = new ArrayList<>();

    public TimeSelector(Context context, ResultHandler resultHandler, String startTime, String endTime) {
        this.context = context;
        this.handler = resultHandler;
        this.startDate = TimePickerUtil.parse(startTime, FORMAT);
        // Both bounds come from TimePickerUtil.parse, which gives null for text that is not in
        // FORMAT.
        this.endDate = TimePickerUtil.parse(endTime, FORMAT);
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void show() {
        if (dialog == null) {
            initDialog();
        }
        dialog.show();
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.time_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context.getString(R.string.app_cancel));
        TextView ok = button(context.getString(R.string.app_ok));
        // Equal weights split the bar into two halves, with cancel on the left.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        int pickerHeight = (int) (200 * context.getResources().getDisplayMetrics().density);
        LinearLayout pickers = new LinearLayout(context);
        dayPv = new PickerView(context);
        hourPv = new PickerView(context);
        minutePv = new PickerView(context);
        // The day wheel gets twice the width of each time wheel.
        pickers.addView(dayPv, new LinearLayout.LayoutParams(0, pickerHeight, 2));
        if (mode == MODE.YMDHM) {
            pickers.addView(hourPv, new LinearLayout.LayoutParams(0, pickerHeight, 1));
            pickers.addView(minutePv, new LinearLayout.LayoutParams(0, pickerHeight, 1));
        }
        root.addView(pickers);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the full screen width, so the dialog spans the bottom edge.
        params.width = TimePickerUtil.getInstance(context).getScreenWidth();
        window.setAttributes(params);

        // This must run after the wheels exist, because it fills them.
        initData();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler receives the clamped time before the dialog closes.
                handler.handle(getSelectedTime());
                dialog.dismiss();
            }
        });
    }

    private TextView button(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private void initData() {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        // Adds the midnight of each day up to and including the end: a start of 22:30 on one day
        // and an end of 08:00 two days later give three entries, because the third midnight is not
        // after the end.
        while (!c.after(end)) {
            days.add(TimePickerUtil.format(c.getTime(), "yyyy-MM-dd"));
            c.add(Calendar.DATE, 1);
        }
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        dayPv.setData(days);
        hourPv.setData(numbers(24));
        minutePv.setData(numbers(60));
        // Hour and minute start at the start time; the day wheel keeps index 0, which is the
        // start's day.
        hourPv.setSelected(start.get(Calendar.HOUR_OF_DAY));
        minutePv.setSelected(start.get(Calendar.MINUTE));
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Two-digit labels keep the hour index equal to the hour, so "07" sits at index 7.
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }

    /**
     * 选中的时间，限制在 [startTime, endTime] 内
     */
    String getSelectedTime() {
        // With no days listed, the start's day is used.
        String day = days.isEmpty() ? TimePickerUtil.format(startDate, "yyyy-MM-dd") : days.get(dayPv.getSelected());
        String time = mode == MODE.YMDHM
                ? String.format("%02d:%02d", hourPv.getSelected(), minutePv.getSelected()) : "00:00";
        Date picked = TimePickerUtil.parse(day + " " + time, FORMAT);
        // Clamping example: with a start of 09:30 on the first day, choosing 08:00 on that day, or
        // that day in YMD mode, returns 09:30.
        if (picked.before(startDate)) {
            picked = startDate;
        } else if (picked.after(endDate)) {
            picked = endDate;
        }
        return TimePickerUtil.format(picked, FORMAT);
    }
}
