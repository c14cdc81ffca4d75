/*
 * Shows label names and reports a tap on a row's people button through OnClickLable with that
 * row's position. The adapter keeps its own list: adddataRes appends, updataRes clears first, and
 * both refresh.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签右边的标签列表；每行的"人员"按钮查看带这个标签的人
 */
public class SetRinghtLableAdapter extends BaseAdapter {

	public interface OnClickLable {
		/**
		 * The position indexes the current list, so getItem(position) gives the label, valid until
		 * updataRes replaces the list.
		 */
		void sendMessageFromlable(int position);
	}

	private final List<String> data = new ArrayList<String>();
	private final Context context;
	private OnClickLable onClickLable;

	public SetRinghtLableAdapter(List<String> data, Context context) {
		this.context = context;
		if (data != null) {
			this.data.addAll(data);
		}
	}

	public void setOnClickLable(OnClickLable onClickLable) {
		this.onClickLable = onClickLable;
	}

	public void adddataRes(List<String> list) {
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** 换成另一个分组的标签 */
	public void updataRes(List<String> list) {
		// Clearing first means a null list leaves the adapter empty, and the one refresh inside
		// adddataRes covers both steps.
		data.clear();
		adddataRes(list);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.set_lable_rightitem_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.set_lable_rightitem_name)).setText(getItem(position));
		// A fresh listener on each bind makes a recycled row report its current position; with no
		// callback set, the tap does nothing.
		convertView.findViewById(R.id.set_lable_rightitem_people).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickLable != null) {
					onClickLable.sendMessageFromlable(position);
				}
			}
		});
		return convertView;
	}
}
