/*
 * Bottom-anchored dialog for picking a duration as whole hours from 0 to maxHour plus a
 * quarter-hour minute step. The confirmed choice goes to OnConfirmResultListener. The constructor
 * builds the dialog window once and wires its views, and show() refills both pickers before each
 * display. Picking an hour rebuilds the minute list through changeMinute(). The values chosen in
 * the pickers are kept in selectHour and selectMinute until the select button hands them to the
 * listener.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrivia.phonelive.plugin_conference.helper.TimePickerUtil;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DurationSelector {
    //时
    private PickerView hourPv;
    // 分
    private PickerView minutePv;

    private Dialog selectorDialog;

    private TextView cancelTv;

    private TextView selectTv;

    private TextView titleTv;

    private OnConfirmResultListener confirmResultListener;

    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();

    private Context context;

    /**
     * Inclusive upper bound of the hour picker: hours 0 to maxHour are offered, and choosing
     * exactly this hour limits the minutes to 0.
     */
    private int maxHour;

    private String title;

    /**
     * Written only by the picker listeners and never reset in show(), so a later show() starts
     * with the values left from the previous selection until the pickers report new ones.
     */
    private int selectHour = 0;
    private int selectMinute;

    public DurationSelector(Context context, String dialogTitle, int hour, OnConfirmResultListener listener) {
        this.context = context;
        this.title = dialogTitle;
        this.maxHour = hour;
        this.confirmResultListener = listener;
        // initDialog must run first, because initView looks up its views inside the dialog's
        // content view.
        initDialog();
        initView();
    }

    public void show() {
        // Rebuilding the lists here puts both pickers back at their starting positions each time
        // the dialog opens.
        initParameter();
        selectorDialog.show();
    }

    private void initDialog() {
        if (null == selectorDialog) {
            selectorDialog = new Dialog(context, R.style.time_dialog);
            // The dialog is not cancelable, so the back key does not close it; only the cancel and
            // select buttons dismiss it.
            selectorDialog.setCancelable(false);
            selectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            selectorDialog.setContentView(R.layout.plugin_duration_selector_dialog);
            Window window = selectorDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // The window takes the full screen width, and with bottom gravity the dialog spans the
            // bottom edge.
            int width = TimePickerUtil.getInstance(context).getScreenWidth();
            params.width = width;
            window.setAttributes(params);
        }
    }

    private void initView() {
        cancelTv = (TextView) selectorDialog.findViewById(R.id.tv_cancel);
        selectTv = (TextView) selectorDialog.findViewById(R.id.tv_select);
        titleTv = (TextView) selectorDialog.findViewById(R.id.tv_title);
        hourPv = (PickerView) selectorDialog.findViewById(R.id.hourPv);
        minutePv = (PickerView) selectorDialog.findViewById(R.id.minutePv);

        hourPv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // Every hour string is built from an integer in initParameter, so parseInt cannot
                // fail here.
                selectHour = Integer.parseInt(text);
                changeMinute();
            }
        });
        minutePv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The minute lists hold only numeric strings, so this parse cannot fail either.
                selectMinute = Integer.parseInt(text);
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDialog.dismiss();
            }
        });
        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one the select button just closes the dialog.
                if (confirmResultListener != null) {
                    confirmResultListener.onConfirmResult(selectHour, selectMinute);
                }
                selectorDialog.dismiss();
            }
        });

        // With a null or empty title, the title text from the layout stays.
        if (!TextUtil.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    private void changeMinute() {
        minuteList.clear();

        // Example with maxHour 3: hour 0 offers 15/30/45, hours 1 and 2 offer 0/15/30/45, and hour
        // 3 offers only 0, so durations run from 0:15 to 3:00. With maxHour 0 the first branch
        // wins.
        if (selectHour == 0) {
            // 如果选择了0时，剩余只有15 30 45 分钟
            minuteList.add("15");
            minuteList.add("30");
            minuteList.add("45");
        } else if (selectHour == maxHour) {
            // 如果选择了最大时长，剩余只有0分钟
            minuteList.add("0");
        } else {
            minuteList.add("0");
            minuteList.add("15");
            minuteList.add("30");
            minuteList.add("45");
        }
        minutePv.setData(minuteList);
        // Moves the minute picker to its first entry; this method does not itself write
        // selectMinute.
        minutePv.setSelected(0);
        excuteAnimator(200, minutePv);
    }

    private void initParameter() {
        // 时
        hourList = new ArrayList<>();
        for (int i = 0; i <= maxHour; i++) {
            hourList.add("" + i);
        }

        // Matches what changeMinute builds for hour 0, since the hour picker starts at index 0
        // below.
        minuteList.clear();
        minuteList.add("15");
        minuteList.add("30");
        minuteList.add("45");

        hourPv.setData(hourList);
        minutePv.setData(minuteList);
        // 初始值
        hourPv.setSelected(0);
        // Index 1 of 15/30/45 is 30, so the dialog opens showing 0 hours 30 minutes.
        minutePv.setSelected(1);

    }

    /**
     * 设置滑动动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void excuteAnimator(long ANIMATORDELAY, View view) {
        //设置滑动动画
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f);
        // Together with the alpha holder above, the view fades 1→0→1 and scales 1→1.3→1 on both
        // axes over the given number of milliseconds; changeMinute uses 200.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1, 1.3f, 1f);
        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1, 1.3f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY, pvhZ).setDuration(ANIMATORDELAY).start();
    }


    /**
     * Receives the confirmed hour and minute as plain ints, for example 1 and 45 for one hour
     * forty-five minutes.
     */
    public interface OnConfirmResultListener {

        void onConfirmResult(int hour, int minute);
    }
}
