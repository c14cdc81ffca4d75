/*
 * Shows a date-only picker and writes the picked date into a text field. dateTimePicKDialog parses
 * the start date, initialises the picker with this object as its change listener, and shows the
 * dialog. Each change then goes through onDateChanged, which rewrites dateTime and the dialog
 * title, and the confirm button copies dateTime into the field. dateTimePicKDialog must run before
 * any date change, because onDateChanged uses the dialog it stores.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker of the past-meeting search. Opens on the given "yyyy年MM月dd日" date and writes the
 * chosen date as "yyyy-MM-dd", the form the search parses; cancel clears the field.
 */
public class HistoryDateDialog implements DatePicker.OnDateChangedListener {

	/**
	 * Format of the start date passed to the constructor.
	 */
	static final String INIT_FORMAT = "yyyy年MM月dd日";
	static final String OUT_FORMAT = "yyyy-MM-dd";

	private final Activity activity;
	private final String initDateTime;
	/**
	 * Set by dateTimePicKDialog; its title mirrors the current choice.
	 */
	private AlertDialog ad;
	/**
	 * The current choice in OUT_FORMAT. It starts as the start date and is the value that confirm
	 * writes.
	 */
	private String dateTime;

	public HistoryDateDialog(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_date, null);
		DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
		// The shared layout also holds a time picker, which is hidden here so only a date can be
		// chosen.
		layout.findViewById(R.id.timepicker).setVisibility(View.GONE);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(INIT_FORMAT).parse(initDateTime));
		} catch (ParseException | NullPointerException e) {
			// an unreadable start date opens on today
		}
		// Months are zero-based in both Calendar and DatePicker, so the month passes through
		// without adjustment.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		// Seeds the title and the confirm value, so confirming without moving the picker writes
		// the start date, or today when it could not be parsed.
		dateTime = format(calendar);
		ad = new AlertDialog.Builder(activity)
				.setTitle(dateTime)
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						inputDate.setText("");
					}
				}).show();
		return ad;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Only the date fields are set; the time of day stays at now, which the output format
		// drops. monthOfYear is zero-based, so a picker month of 2 is written as "03".
		calendar.set(year, monthOfYear, dayOfMonth);
		dateTime = format(calendar);
		ad.setTitle(dateTime);
	}

	private static String format(Calendar calendar) {
		return new SimpleDateFormat(OUT_FORMAT).format(calendar.getTime());
	}
}
