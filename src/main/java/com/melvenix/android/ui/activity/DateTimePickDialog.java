/*
 * Shows an AlertDialog with a 24-hour TimePicker whose minute wheel offers only 00, 15, 30 and 45,
 * and writes the chosen HH:mm into a TextView on confirm. dateTimePicKDialog inflates the layout,
 * calls init to set the picker's start time, limits the minute spinner, registers this object as
 * the time listener, then builds and shows the dialog. onTimeChanged turns the minute spinner's
 * index into a quarter-hour, keeps the result in dateTime and shows it as the dialog title. The
 * positive button writes dateTime only if it is not earlier than the current clock time, or than
 * the clock part of the time string, and otherwise shows a toast. The fields timePicker, ad,
 * dateTime and initDateTime are shared by these steps.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimePickDialog  implements DatePicker.OnDateChangedListener,TimePicker.OnTimeChangedListener{
	/**
	 * Labels for the minute spinner; once it is limited to values 0 to 3, its value is an index
	 * into this array, e.g. 2 shows "30".
	 */
	String[] minuts={"00","15","30","45"};
	private String initDateTime;
	private Activity activity;
	private AlertDialog ad;
	private TimePicker timePicker;
	/**
	 * Last chosen time as HH:mm; the positive button parses this value, so it must be set before
	 * OK is pressed.
	 */
	private String dateTime;
	/**
	 * Selects the comparison on OK: "" or "开始时间" compares with the current time, anything else is
	 * parsed as "yyyy-MM-dd HH:mm".
	 */
	private String time;
	public DateTimePickDialog(Activity activity , String initDateTime,String time){
		this.activity = activity;
		this.initDateTime=initDateTime;
		this.time=time;
	}
	public void init(TimePicker timePicker){
		Calendar calendar = Calendar.getInstance();
		
		// With no initial value, the current clock time is used, built by concatenating ints
		// without padding, e.g. 9:05 gives "9:5".
		if( initDateTime==null || "".equals( initDateTime)){
			 initDateTime=calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);
			 dateTime=initDateTime;
		}else{
			// getCalendarByInintData reads the timePicker field, not this parameter, so the field
			// must already be assigned, as dateTimePicKDialog does before calling init.
			calendar = this.getCalendarByInintData( initDateTime);;
		}
		
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY)) ;
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE)) ;
		
	}

	/**
	 * 弹出日期时间选择器
	 */
	public AlertDialog dateTimePicKDialog(final TextView inputDate){
		LinearLayout dateTimeLayout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.common_time, null);
		 // Assigned before init because init's helper reads this field.
		 timePicker =  (TimePicker)dateTimeLayout.findViewById(com.dalrivia.phonelive.R.id.timepicker);
		init( timePicker);
		timePicker.setIs24HourView(true);
		// Runs after init, so init still sees the picker's ordinary 0 to 59 minutes.
		setNumberPickerTextSize(timePicker);
		// The listener is registered after init so that setting the start time does not call
		// onTimeChanged, which uses ad, still null until the next statement.
		timePicker.setOnTimeChangedListener(this); 
		 ad =new AlertDialog.Builder(activity)
			.setTitle( initDateTime)
			.setView(dateTimeLayout)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Both times are formatted and parsed with HH:mm, so only time of day is
					// compared on the same base day; e.g. now 14:20 and picked 14:15 shows the
					// toast and leaves the TextView unchanged.
					if(time.equals("")||time.equals("开始时间")){
						SimpleDateFormat detailFormat=new SimpleDateFormat("HH:mm");
						Date date1=new Date();
						String starttime= detailFormat.format(date1);
						Date start = null;
						Date end = null;
						try {
							start = detailFormat.parse(starttime);
							end = detailFormat.parse(""+dateTime);
						
					    long startstamp=start.getTime();
					    long endstamp=end.getTime();
					    if(endstamp>= startstamp){
					    	inputDate.setText(dateTime );
					    }else{
					    	ToastUtils.showMessage(activity, "输入日期时间不能小于当前时间");
					    }
					    
						} catch (ParseException e) {
							// A parse failure is only printed, so the TextView keeps its old text.
							e.printStackTrace();
						}		
					}else{
						SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy-MM-dd HH:mm");
						SimpleDateFormat detailFormat=new SimpleDateFormat("HH:mm");
						Date  m =null;
						Date end = null;
						Date time1 = null;
					
						try {
							end = detailFormat.parse(""+dateTime);
							 // The clock part of time is extracted by formatting as HH:mm and
							 // parsing back, putting it on the same base day as end; e.g. a clock
							 // part of 10:30 with a pick of 10:15 shows the toast, while 10:30
							 // passes because equal times are accepted.
							 m = dateformat1.parse(time);
							String l=detailFormat.format(m);
							time1 = detailFormat.parse(l);
					    
					    long timestamp=end.getTime();
					    long time2=time1.getTime();
					    if(timestamp>= time2){
					    	inputDate.setText(dateTime );
					    }else{
					    	ToastUtils.showMessage(activity, "结束会议时间不能小于发起会议时间");
					    }
					    
						} catch (ParseException e) {
							e.printStackTrace();
						}		
					}
				}
			}
		).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// 清除之前的日期
				inputDate.setText("结束时间");
			}
		}).show();
		
		return ad;
	}
	@Override
	public void  onTimeChanged(TimePicker view, int hourOfDay,int minute) {
	
		 final Calendar calendar = Calendar.getInstance();
		 SimpleDateFormat dateFormat=new SimpleDateFormat("HH:mm");
		 Integer m=timePicker.getCurrentMinute();
		  // The spinner value is an index 0 to 3, so m % 4 equals the index; index 1 gives 15 and
		  // index 3 gives 45.
		  switch (m% 4) {
		    case 0:
		        // "00"
		        m = 0;
		        break;
		    case 1:
		        // "15"
		        m = 15;
		        break;
		    case 2:
		        // "30"
		        m = 30;
		        break;
		    case 3:
		        // "45"
		        m = 45;
		        break;
		    }
		  // Year, month and day are set to 0 only to fill the call; the HH:mm format ignores them.
		  calendar.set( 0,  
	                0, 0,  
	                timePicker.getCurrentHour(),  
	                m);  
		        // The result is zero-padded, e.g. hour 9 with index 1 gives "09:15", and becomes
		        // the live dialog title.
		        dateTime=dateFormat.format( calendar.getTime());
		 this.ad.setTitle( dateTime);
	}
	/**
	 * 按时间选择器当前的时、分生成calendar，并以HH:mm格式记为初始时间
	 * @param initDateTime 初始日期时间值 字符串型
	 * @return Calendar
	 */
	private Calendar getCalendarByInintData(String initDateTime){
		// The initDateTime argument is not parsed; the calendar comes from the picker's current
		// hour and minute, and the string it formats replaces initDateTime, which becomes the
		// dialog title.
		final Calendar calendar = Calendar.getInstance();	
		  SimpleDateFormat dateFormat=new SimpleDateFormat("HH:mm");
			 Integer m=timePicker.getCurrentMinute();
			  // Called from init before the spinner is limited, so m is the real minute; e.g.
			  // minute 37 gives 37 % 4 = 1, so m becomes 15.
			  switch (m% 4) {
			    case 0:
			        // "00"
			        m = 0;
			        break;
			    case 1:
			        // "15"
			        m = 15;
			        break;
			    case 2:
			        // "30"
			        m = 30;
			        break;
			    case 3:
			        // "45"
			        m = 45;
			        break;
			    }
			  calendar.set( 0,  
		                0, 0,  
		                timePicker.getCurrentHour(),  
		                m);  
			        dateTime=dateFormat.format( calendar.getTime());
		 this.initDateTime=dateTime;
		return calendar;
	}
	
	/**
	 * 截取子串
	 * @param srcStr 源串
	 * @param pattern 匹配模式
	 * @param indexOrLast
	 * @param frontOrBack
	 * @return
	 */
	public static String spliteString(String srcStr, String pattern,
			String indexOrLast, String frontOrBack)
	{
		// "index" searches for the first match and any other value for the last; "front" keeps the
		// text before the match and any other value keeps the text after it. For "10:30:00" with
		// ":", "index" and "front" give "10", and "last" with "back" give "00". No match returns
		// "".
		String result = "";
		int loc = -1;
		if (indexOrLast.equalsIgnoreCase("index"))
		{
			loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
		}
		else
		{
			loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
		}
		if (frontOrBack.equalsIgnoreCase("front"))
		{
			if (loc != -1)
				result = srcStr.substring(0, loc); // 截取子串
		}
		else
		{
			if (loc != -1)
				result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
		}
		return result;
	}
	 
	/**
	 * The body is empty, so date changes have no effect.
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		
	}
	
	 /**
		 * 从dateTimePicKDialog中查找所有的子NumberPickers
		 * @param viewGroup
		 */
		private List<NumberPicker> findNumberPicker(ViewGroup viewGroup)
		{
			// Direct NumberPicker children are collected; a null group returns an empty list.
			List<NumberPicker> npList=new ArrayList<NumberPicker>(); 
			List<NumberPicker> list;
			if (null != viewGroup)     
			{           
				for (int i = 0; i < viewGroup.getChildCount(); i++)        
				{            
					View child = viewGroup.getChildAt(i);            
					if (child instanceof NumberPicker)               
					{             
						
						npList.add((NumberPicker)child); 
						
					}           
					          
					else if (child instanceof LinearLayout)              
					{                
						// The first LinearLayout child containing any pickers returns its list at
						// once, dropping pickers already collected here and any later siblings.
						list=findNumberPicker((ViewGroup) child);    
						if(list.size()>0)
							return list;
					}        
				}       
			}  
			return npList;
		}  
		/**
		 * Despite the name, no text size is changed; the minute spinner is limited to the four
		 * labels.
		 */
		private void setNumberPickerTextSize(ViewGroup viewGroup){
			List<NumberPicker> npList=findNumberPicker(viewGroup); 
			if(npList!=null)
				for(NumberPicker mMinuteSpinner:npList){
					// The minute spinner is found through View.toString, which includes the view's
					// id name, so a layout without an id named minute leaves the full 0 to 59
					// range.
					if (mMinuteSpinner.toString().contains("id/minute")){
							   mMinuteSpinner.setMinValue(0);   
							   // Values 0 to 3 pair with the four labels, so getCurrentMinute then
							   // returns an index, not minutes.
							   mMinuteSpinner.setMaxValue(minuts.length - 1);   
							   mMinuteSpinner.setDisplayedValues(minuts);   
					}
				}
		}
}
