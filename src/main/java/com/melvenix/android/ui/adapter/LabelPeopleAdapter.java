/*
 * Person list adapter that owns its own copy of the rows. The constructor copies the initial list
 * and addRes appends each further page. getView binds the name, job title and photo from the row's
 * ParticipantModel.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.model.ParticipantModel;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签人员列表：头像、姓名、职位；每页追加
 */
public class LabelPeopleAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The adapter's own list, so later changes to a list passed in do not reach it.
	 */
	private final List<ParticipantModel> data = new ArrayList<ParticipantModel>();

	public LabelPeopleAdapter(Context context, List<ParticipantModel> data) {
		this.context = context;
		if (data != null) {
			this.data.addAll(data);
		}
	}

	/**
	 * Appends one page. A null page adds nothing but still refreshes the view.
	 */
	public void addRes(List<ParticipantModel> list) {
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ParticipantModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered; a recycled row has all three views
		// rebound below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.labelperson_item_layout, parent, false);
		}
		ParticipantModel model = getItem(position);
		((TextView) convertView.findViewById(R.id.labelperson_name)).setText(model.getUserName());
		((TextView) convertView.findViewById(R.id.labelperson_job)).setText(model.getJobTitle());
		// Loads the photo URL into the row's image, with R.drawable.labelperson_photo_default
		// passed as the default image.
		ImageLoaderUtils.displayImage(context, model.getPhotoUrl(),
				(ImageView) convertView.findViewById(R.id.labelperson_photo), R.drawable.labelperson_photo_default);
		return convertView;
	}
}
