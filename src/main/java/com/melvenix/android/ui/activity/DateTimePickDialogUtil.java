package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date and time picker of a meeting's start. Opens on the given "yyyy年MM月dd日HH:mm" time and
 * writes the chosen one as "yyyy-MM-dd HH:mm", the form the meeting form and its end-time dialog
 * parse. A start before now, or after an end time already chosen ("HH:mm"), is refused; cancel
 * writes back the field's empty text "开始时间".
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	static final String INIT_FORMAT = "yyyy年MM月dd日HH:mm";
	static final String OUT_FORMAT = "yyyy-MM-dd HH:mm";

	private final Activity activity;
	private final String initDateTime;
	private final String endTime;
	private AlertDialog ad;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private String dateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime, String endTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.endTime = endTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_date, null);
		datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) layout.findViewById(R.id.timepicker);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(INIT_FORMAT).parse(initDateTime));
		} catch (ParseException | NullPointerException e) {
			// an unreadable start time opens on now
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		dateTime = new SimpleDateFormat(OUT_FORMAT).format(calendar.getTime());
		ad = new AlertDialog.Builder(activity)
				.setTitle(dateTime)
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String refused = check(dateTime, endTime, System.currentTimeMillis());
						if (refused == null) {
							inputDate.setText(dateTime);
						} else {
							ToastUtils.showMessage(activity, refused);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						inputDate.setText("开始时间");
					}
				}).show();
		return ad;
	}

	/** Why the start time is refused, or null: it lies before now, or after the chosen end time. */
	static String check(String start, String end, long now) {
		SimpleDateFormat out = new SimpleDateFormat(OUT_FORMAT);
		try {
			long startMs = out.parse(start).getTime();
			if (startMs < now - 60 * 1000) {
				return "输入日期时间不能小于当前时间";
			}
			if (end != null && end.matches("\\d{1,2}:\\d{2}")
					&& out.parse(start.substring(0, 11) + end).getTime() < startMs) {
				return "发起会议时间不能大于结束会议时间";
			}
		} catch (ParseException e) {
			return "输入日期时间不能小于当前时间";
		}
		return null;
	}

	private void refresh() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		dateTime = new SimpleDateFormat(OUT_FORMAT).format(calendar.getTime());
		ad.setTitle(dateTime);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		refresh();
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		refresh();
	}
}
