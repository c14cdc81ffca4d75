// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served in that version by any registry): a date and
// time picker dialog with one number wheel per shown field (year, month, day, hour, minute, second), a title bar with
// cancel and submit, and the chosen time kept inside the allowed range.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder b;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        b = builder;
        if (b.date != null) current.setTimeInMillis(b.date.getTimeInMillis());
        clamp();
        dialog = new Dialog(b.context);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        dialog.setCancelable(b.outSideCancelable);

        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);

        LinearLayout bar = new LinearLayout(b.context);
        bar.setBackgroundColor(b.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(b.cancelText, b.cancelColor, b.titleSize);
        TextView title = text(b.titleText, b.titleColor, b.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(b.submitText, b.submitColor, b.titleSize);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(b.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) continue;
            final int field = FIELDS[i];
            NumberPicker wheel = new NumberPicker(b.context);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                current.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                clamp();
                refresh();
            });
            wheels[i] = wheel;
            row.addView(wheel);
            if (b.labels[i] != null && !b.labels[i].isEmpty()) row.addView(text(b.labels[i], Color.BLACK, b.contentSize));
        }
        root.addView(row);
        refresh();

        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            if (b.listener != null) b.listener.onTimeSelect(current.getTime(), v);
            dismiss();
        });
        dialog.setContentView(root);
    }

    private TextView text(String s, int color, int size) {
        TextView t = new TextView(b.context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(size);
        t.setPadding(24, 24, 24, 24);
        return t;
    }

    private void clamp() {
        if (b.startDate != null && current.before(b.startDate)) current.setTimeInMillis(b.startDate.getTimeInMillis());
        if (b.endDate != null && current.after(b.endDate)) current.setTimeInMillis(b.endDate.getTimeInMillis());
    }

    private void refresh() {
        for (int i = 0; i < 6; i++) {
            NumberPicker w = wheels[i];
            if (w == null) continue;
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            w.setMinValue(current.getActualMinimum(field) + offset);
            w.setMaxValue(current.getActualMaximum(field) + offset);
            if (field == Calendar.YEAR) {
                w.setMinValue(b.startDate != null ? b.startDate.get(Calendar.YEAR) : 1900);
                w.setMaxValue(b.endDate != null ? b.endDate.get(Calendar.YEAR) : 2100);
            }
            w.setValue(current.get(field) + offset);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText = "取消", submitText = "确定", titleText = "";
        private int contentSize = 18, titleSize = 18;
        private boolean outSideCancelable = true;
        private int titleColor = Color.BLACK, submitColor = Color.BLUE, cancelColor = Color.BLUE;
        private int titleBgColor = Color.LTGRAY, bgColor = Color.WHITE;
        private Calendar startDate, endDate, date;
        private String[] labels = new String[6];
        /**
         * Stored but never read in this stub, so labels are always drawn as separate texts beside
         * their wheels. In the library, isCenterLabel(true) draws a label only on the centred
         * item.
         */
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) { this.type = type; return this; }

        public Builder setCancelText(String s) { cancelText = s; return this; }

        public Builder setSubmitText(String s) { submitText = s; return this; }

        /**
         * In this stub the size applies only to the label texts, and the wheels keep
         * NumberPicker's own text size. The library applies it to the wheel items.
         */
        public Builder setContentSize(int size) { contentSize = size; return this; }

        public Builder setTitleSize(int size) { titleSize = size; return this; }

        public Builder setTitleText(String s) { titleText = s; return this; }

        public Builder setOutSideCancelable(boolean b) { outSideCancelable = b; return this; }

        public Builder setTitleColor(int c) { titleColor = c; return this; }

        public Builder setSubmitColor(int c) { submitColor = c; return this; }

        public Builder setCancelColor(int c) { cancelColor = c; return this; }

        public Builder setTitleBgColor(int c) { titleBgColor = c; return this; }

        public Builder setBgColor(int c) { bgColor = c; return this; }

        public Builder setRangDate(Calendar start, Calendar end) {
            startDate = start;
            endDate = end;
            return this;
        }

        public Builder setDate(Calendar date) { this.date = date; return this; }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean b) { centerLabel = b; return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
