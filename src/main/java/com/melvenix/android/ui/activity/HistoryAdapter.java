package com.melvenix.android.ui.activity;

import android.content.Context;

import com.melvenix.android.ui.model.ConferenceNoticeModel;

import java.util.List;

/** The rows of the past-meeting search: the meeting timeline rows. */
public class HistoryAdapter extends TimeAdapter {

	public HistoryAdapter(Context context, List<ConferenceNoticeModel> list) {
		super(context, list);
	}
}
