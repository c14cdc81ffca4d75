package com.melvenix.android.ui.adapter;

import android.content.Context;

import com.melvenix.android.ui.model.ParticipantModel;

import java.util.List;

/** The grid of people who did not take part in a meeting. */
public class NotinvolvedAdapter extends MyTopicGridViewAdapter {

    public NotinvolvedAdapter(Context context, List<ParticipantModel> list) {
        super(context, list);
    }
}
