/*
 * Grid adapter of meeting participants that keeps its own list, filled by the constructor and
 * extended by addRes. Each cell shows a fixed placeholder avatar and the user name of its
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

import com.melvenix.android.ui.model.ParticipantModel;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/** The grid of people who took part in a meeting: avatar placeholder and name. */
public class MyTopicGridViewAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * The adapter's own copy of the rows; protected so subclasses can read it.
     */
    protected final List<ParticipantModel> list = new ArrayList<ParticipantModel>();

    public MyTopicGridViewAdapter(Context context, List<ParticipantModel> list) {
        this.context = context;
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public void addRes(List<ParticipantModel> list) {
        // The list passed in must not be null, because addAll throws on null.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ParticipantModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.meet_person_grid_item, parent, false);
        }
        ImageView avatar = (ImageView) view.findViewById(R.id.meet_person_avatar);
        // Every cell gets the same load_people image; no photo URL is loaded.
        avatar.setImageResource(R.drawable.load_people);
        ((TextView) view.findViewById(R.id.meet_person_name)).setText(getItem(position).getUserName());
        return view;
    }
}
