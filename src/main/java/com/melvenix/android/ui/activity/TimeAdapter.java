/*
 * Feeds a ListView with one timeline row per conference notice, filling each row from the notice's
 * topic, time span, meeting type, host or place, content, participant names and creation date. The
 * adapter keeps a single backing list: the constructor stores the caller's list (or an empty one
 * for null), and addRes and updateRes change that same list before asking the view to redraw.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag. Each view that differs
 * between rows is therefore set on every call, so no value carries over from an earlier position.
 */
package com.melvenix.android.ui.activity;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.ui.model.ConferenceNoticeModel;
import com.melvenix.android.ui.model.ParticipantModel;
import com.melvenix.client.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ConferenceNoticeModel> list;

	public TimeAdapter(Context context, List<ConferenceNoticeModel> list) {
		this.context = context;
		// A null list becomes an empty ArrayList, so getCount and the add and update methods
		// always have a list to work on.
		if (list == null) {
			this.list = new ArrayList<ConferenceNoticeModel>();
		} else {
			this.list = list;
		}
	}

	
	/**
	 * Appends to the current list, so existing rows keep their positions and new notices come
	 * after them.
	 */
	public void addRes(List<ConferenceNoticeModel> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	public void updateRes(List<ConferenceNoticeModel> list) {
		// Copies the input first so passing the adapter's own list still works; otherwise clear()
		// would empty the source before addAll reads it.
		List<ConferenceNoticeModel> items = new ArrayList<ConferenceNoticeModel>(list);
		this.list.clear();
		this.list.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ConferenceNoticeModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows whatever notice sits at that index
		// after addRes or updateRes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and given a new ViewHolder; a recycled row brings back the
		// holder stored in its tag here.
		if (view==null){
			inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.listview_item, null);
			holder= new ViewHolder(view);
			view.setTag(holder);
		}
		else{
			holder = (ViewHolder) view.getTag();
		}

		//与会人员
		List<ParticipantModel> listParticipant=list.get(position).getParticipantList();
		// Each participant name is followed by one space, e.g. names A and B give "A B ".
		StringBuffer sBuff = new StringBuffer();
		for(int i=0;i<listParticipant.size();i++){
			sBuff.append(listParticipant.get(i).getUserName()+" ");
		}

        holder.participant.setText(sBuff.toString());
        // The start shows full date and time but the end only hour and minute, so the span reads
        // as one start date with two clock times.
        CharSequence startTime =  DateFormat.format("yyyy-MM-dd HH:mm",getItem(position).getMeetStartTime());
        CharSequence endTime = DateFormat.format("HH:mm", getItem(position).getMeetEndTime());
        holder.subject_content.setText(getItem(position).getMeetTopic());//主题
        holder.times.setText(startTime+" 至 "+endTime);//时间

        String meetType=getItem(position).getMeetType();
		// The voice-meeting type shows the host name with the join icon visible; any other type
		// shows the meeting place and hides the icon. Both branches set the label, icon and text
		// because rows are recycled.
		if (meetType.equals("语音会议")){
            holder.location_or_people.setText("主导人：");
            holder.join_metting.setVisibility(View.VISIBLE);
            holder.dominant_person.setText(getItem(position).getMeetHostName());
			
		}else{
            holder.location_or_people.setText("会议地点：");
            holder.join_metting.setVisibility(View.GONE);
            holder.dominant_person.setText(getItem(position).getMeetPlace());
		}
        holder.form_content.setText(meetType);
        //具体内容
        String meetContent=getItem(position).getMeetContent();
        holder.concrete_content.setText(meetContent);

        //时间轴展示时间
        CharSequence createDate  =  DateFormat.format("yyyy年MM月dd日",getItem(position).getCreateTime());
        holder.specific_date.setText(createDate);

        // "EEEE" yields the full weekday name in the default locale, taken from the same creation
        // time as the date above.
        SimpleDateFormat sdformat=new SimpleDateFormat("EEEE");
        String week = sdformat.format(getItem(position).getCreateTime());//星期几
        holder.week.setText(week);

        // Only the first row shows view_1; setting GONE for every other position stops a recycled
        // first row from carrying it over.
        if (position==0){
            holder.view_1.setVisibility(View.VISIBLE);
        }else{
            holder.view_1.setVisibility(View.GONE);
        }
		return view;
	}



    /**
     * Caches the row's child views, looked up once per inflated row, so getView can fill them
     * without repeated findViewById calls.
     */
    static class ViewHolder  {
        public TextView show_time;
        public ImageView image;
        public TextView month;
        public TextView year;
        public TextView title;
        View view_1;

        View view_2;
        public TextView meeting_time;

        public TextView meeting;
        public TextView specific_date;
        public TextView week;
        public TextView conference_theme;
        public TextView subject_content;

        public TextView times;
        public TextView conference_form;
        public TextView form_content;
        public TextView conference_content;
        public TextView concrete_content;
        public ImageView join_metting;
        public TextView dominant_person;
        public TextView participant;
        public TextView location_or_people;
        //初始化控件
        public ViewHolder(View tv) {
            this.title = (TextView) tv.findViewById(cn.sharesdk.R.id.title);
            this.image = (ImageView) tv.findViewById(cn.sharesdk.R.id.image);

            this.view_1= (View) tv.findViewById(R.id.view_1);
            this.specific_date  = (TextView) tv.findViewById(R.id.specific_date );
            this.week = (TextView) tv.findViewById(R.id.week );
            this.conference_theme = (TextView) tv.findViewById(R.id.conference_theme);
            this.subject_content = (TextView) tv.findViewById(R.id.subject_content);
            this.meeting_time = (TextView) tv.findViewById(R.id.meeting_time );
            this.times=(TextView) tv.findViewById(R.id.times );
            this.conference_form=(TextView) tv.findViewById(R.id.conference_form );
            this.form_content=(TextView) tv.findViewById(R.id.form_content );
            this.conference_content=(TextView) tv.findViewById(R.id.conference_content );
            this.concrete_content=(TextView) tv.findViewById(R.id.concrete_content );
            this.join_metting =(ImageView) tv.findViewById(R.id.join_metting );
            this.dominant_person =(TextView) tv.findViewById(R.id.dominant_person );
            this.participant  =(TextView) tv.findViewById(R.id.participant  );
            this.location_or_people  =(TextView) tv.findViewById(R.id.location_or_people );


        }
    }
}
