/*
 * Shows label groups, one row each with its label type as the text. The adapter keeps its own
 * list: the constructor copies the given groups, and adddataRes appends more and refreshes.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.LableTitleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签左边的分组列表
 */
public class SetLableAdapter extends BaseAdapter {
	/**
	 * A copy, so later changes to the caller's list do not reach the rows; null at construction
	 * leaves it empty.
	 */
	private final List<LableTitleModel> data = new ArrayList<LableTitleModel>();
	private final Context context;

	public SetLableAdapter(List<LableTitleModel> data, Context context) {
		this.context = context;
		if (data != null) {
			this.data.addAll(data);
		}
	}

	/**
	 * Appends without removing duplicates; a null list adds nothing, but the list is still
	 * refreshed.
	 */
	public void adddataRes(List<LableTitleModel> list) {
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
	public LableTitleModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.set_lable_leftitem_layout, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.set_lable_leftitem_name);
		name.setText(getItem(position).getLabelType());
		return convertView;
	}
}
