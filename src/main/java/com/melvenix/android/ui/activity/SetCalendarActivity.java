/*
 * Lets the user attach a calendar reminder to the MarkInfo passed in the intent, either at a
 * preset slot (later today, tomorrow, next week) or at a custom time chosen in the system calendar
 * editor. onCreate reads the mark, then either labels and wires the four rows or, without calendar
 * permission, shows only the permission tip. Preset rows insert an event directly through
 * CalendarUtils. The custom row registers a content observer on the calendar events URI before
 * opening the editor with request code 10, so calendar changes add a local tag for the mark. The
 * observer is unregistered when that request returns or when the activity is destroyed.
 */
package com.melvenix.android.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;

import com.melvenix.android.domain.CalendarModel;
import com.melvenix.android.domain.MarkInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.SettingItemView;
import com.melvenix.android.util.CalendarUtils;
import com.melvenix.android.util.DateUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;

import java.util.Calendar;

/**
 * 设置日历
 */
public class SetCalendarActivity extends SwipeBackActivity implements View.OnClickListener
{
	/**
	 * Mark taken from the "bundle_key_markinfo" extra; when it is absent the activity finishes.
	 */
	private MarkInfo markInfo = null;
	private Calendar mCalendar = null;
	
	private SettingItemView itemAfter,itemTomorrow,itemNextWeek,itemUserDefined;
	/**
	 * Written on each preset click; the end time is always derived from the start time by
	 * CalendarUtils.getCalendarEndTime.
	 */
	private long startTime;
	private long endTime;
	private View tipsPermissionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set_calendar);
		initIntentData(getIntent());
		// finish() in initIntentData only schedules closing, so the rest of onCreate still runs;
		// the resolver must be set here because onClick, onDestroy and onActivityResult all use
		// it.
		contentResolver = this.getContentResolver();
		itemAfter = (SettingItemView) findViewById(R.id.set_calendar_after);
		itemTomorrow = (SettingItemView) findViewById(R.id.set_calendar_tomorrow);
		itemNextWeek = (SettingItemView) findViewById(R.id.set_calendar_nextweek);
		itemUserDefined = (SettingItemView) findViewById(R.id.set_calendar_userdefined);
		tipsPermissionView = findViewById(R.id.set_calendar_permission);
		
		//有使用日历权限
		if(CalendarUtils.checkCalendarPermission(this))
		{
			tipsPermissionView.setVisibility(View.GONE);
			itemAfter.setVisibility(View.VISIBLE);
			itemUserDefined.setVisibility(View.VISIBLE);
			itemAfter.setOnClickListener(this);
			itemTomorrow.setOnClickListener(this);
			itemNextWeek.setOnClickListener(this);
			itemUserDefined.setOnClickListener(this);
			
			mCalendar = Calendar.getInstance();
			
			itemAfter.setIcon(R.drawable.mark_tip_today);
			itemAfter.setDownLineStatus(View.VISIBLE);
			// Decides both the first row's key text and whether its value is prefixed with the
			// "today" string.
			boolean isWillTurnDay = CalendarUtils.isWillTurnDay(mCalendar);
			String dayKey = "";
			if(isWillTurnDay)
			{
				dayKey = getString(R.string.calendar_after);
			}
			else
			{
				dayKey = getString(R.string.calendar_today);
			}
			itemAfter.setKey(dayKey);
			// The displayed time comes from the same mCalendar snapshot, so it reflects the moment
			// the screen was built.
			String timeStr = DateUtils.getFormatHmStr(DateUtils.getFormatDateNormalTime(CalendarUtils.getAfterCalendarStartTime(mCalendar)));
			String dayValue = isWillTurnDay? timeStr : getString(R.string.today) + timeStr;
			itemAfter.setValue(dayValue);
			itemAfter.setDownLineStatus(View.VISIBLE);
			
			itemTomorrow.setIcon(R.drawable.mark_tip_tomorrow);
			itemTomorrow.setDownLineStatus(View.VISIBLE);
			itemTomorrow.setKey(getString(R.string.calendar_tomorrow));
			// Weekday text for the tomorrow row, derived from tomorrow's computed start time.
			String zWeek = DateUtils.getZWeek(CalendarUtils.getTomorrowCalendarStartTime(mCalendar));
			itemTomorrow.setValue(getString(R.string.calendar_tomorrow_value, zWeek));
			
			itemNextWeek.setIcon(R.drawable.mark_tip_nextweek);
			itemNextWeek.setDownLineStatus(View.VISIBLE);
			itemNextWeek.setKey(getString(R.string.calendar_nextweek));
			itemNextWeek.setValue(getString(R.string.calendar_nextweek_value));
			
			itemUserDefined.setIcon(R.drawable.mark_tip_select);
			itemUserDefined.setArrowStatus(View.VISIBLE);
			itemUserDefined.setDownLineStatus(View.GONE);
			itemUserDefined.setKey(getString(R.string.calendar_userdefined));
		}
		//没有使用日历权限
		else
		{
			// Without permission only the tip is shown; rows stay hidden and get no click
			// listener.
			tipsPermissionView.setVisibility(View.VISIBLE);
			itemAfter.setVisibility(View.GONE);
			itemTomorrow.setVisibility(View.GONE);
			itemNextWeek.setVisibility(View.GONE);
			itemUserDefined.setVisibility(View.GONE);
			itemAfter.setArrowStatus(View.GONE);
			itemTomorrow.setArrowStatus(View.GONE);
			itemNextWeek.setArrowStatus(View.GONE);
			itemUserDefined.setValueStatus(View.GONE);
		}
	}
	
	@Override
	protected void initTitleBar()
	{
		super.initTitleBar();
		getTitleBar().setTopTitle(R.string.title_set_calendar);
	}
	
	private void initIntentData(Intent intent)
	{
		if(intent == null)
		{
			finish();
		}
		else
		{
			markInfo = (MarkInfo) intent.getSerializableExtra("bundle_key_markinfo");
			if(markInfo == null)
			{
				finish();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Checked again on every tap; when it fails the click does nothing.
		if(!CalendarUtils.isCanUseCalendar(this))
		{
			return;
		}
		switch (v.getId())
		{
		case R.id.set_calendar_after:
			
			TrackUtil.traceEvent(this,"mark_set_alarm","today");
			
			// A fresh Calendar per click, so the slot is computed from the tap time rather than
			// from mCalendar, which was taken when the screen opened.
			Calendar nowItemAfter = Calendar.getInstance();
			startTime = CalendarUtils.getAfterCalendarStartTime(nowItemAfter);
			endTime = CalendarUtils.getCalendarEndTime(startTime);
			CalendarUtils.insertCalendarTask(SetCalendarActivity.this, startTime, endTime,markInfo);
			break;
		case R.id.set_calendar_tomorrow:
			
			TrackUtil.traceEvent(this,"mark_set_alarm","tomorrow");
			
			Calendar nowItemTomorrow = Calendar.getInstance();
			startTime = CalendarUtils.getTomorrowCalendarStartTime(nowItemTomorrow);
			endTime = CalendarUtils.getCalendarEndTime(startTime);
			CalendarUtils.insertCalendarTask(SetCalendarActivity.this, startTime, endTime,markInfo);
			break;
		case R.id.set_calendar_nextweek:
			
			TrackUtil.traceEvent(this,"mark_set_alarm","next_monday");
			
			Calendar nowItemNextWeek = Calendar.getInstance();
			startTime = CalendarUtils.getNextWeekCalendarStartTime(nowItemNextWeek);
			endTime = CalendarUtils.getCalendarEndTime(startTime);
			CalendarUtils.insertCalendarTask(SetCalendarActivity.this, startTime, endTime,markInfo);
			break;
		case R.id.set_calendar_userdefined:
			
			TrackUtil.traceEvent(this,"mark_set_alarm","choose");
			
			if(markInfo != null)
			{
				try
				{
					// Registered before the editor opens so that events it inserts are observed;
					// the true flag also covers descendant URIs, and a failure here is ignored
					// while the editor still opens.
					contentResolver.registerContentObserver(Uri.parse("content://com.android.calendar/events"), true, contentObserver);
				}
				catch(Exception e)
				{
					
				}
				CalendarModel calendarInfo = markInfo.changeToCalendarModel();
				// Request code 10 is the one onActivityResult checks in order to stop observing.
				CalendarUtils.gotoCreateCalendar(SetCalendarActivity.this,calendarInfo, 10);
			}
			break;
		default:
			break;
		}
	}
	
	private ContentResolver contentResolver;
	/**
	 * Reacts to calendar changes while the custom editor is open by tagging the newest calendar
	 * entry for markInfo.
	 */
	ContentObserver contentObserver = new ContentObserver(null)
	{
		@Override
		public void onChange(boolean selfChange, Uri uri)
		{
			// CalendarContract needs API 14 or higher, so older devices skip the tagging.
			if (Build.VERSION.SDK_INT >= 14)
			{
				// The changed URI's string is matched as a regular expression built from
				// CalendarContract.CONTENT_URI.
				if (uri.toString().matches(CalendarContract.CONTENT_URI.toString()))
				{
					CalendarUtils.getCalanderLastIdThenInsertLocalTag(SetCalendarActivity.this, markInfo);
				}
			}
			super.onChange(selfChange, uri);
		}
	};
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Runs whether or not the custom row was ever tapped; any exception is ignored.
			contentResolver.unregisterContentObserver(contentObserver);
		}
		catch(Exception e)
		{
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Stops observing once the editor returns for request 10, whatever the result code is.
		if(requestCode == 10)
		{
			try
			{
				contentResolver.unregisterContentObserver(contentObserver);
			}
			catch(Exception e)
			{
				
			}
		}
	}
}
