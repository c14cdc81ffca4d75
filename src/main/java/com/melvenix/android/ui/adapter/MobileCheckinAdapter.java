/*
 * Binds check-in records to list rows that show time, place and status. The list is held by
 * reference and swapped with setDataSet. Each row's text comes from the Sign at its position: the
 * HH:mm of its timestamp, its place name, and a status in which offline records are marked as
 * saved locally.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.dao.SignDaoHelper;
import com.melvenix.android.dao.SignOfflineDaoHelper;
import com.melvenix.android.domain.Sign;
import com.melvenix.client.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The signs of the check-in screen, newest first. A single null entry is the "no signs yet" row.
 */
public class MobileCheckinAdapter extends BaseAdapter {

    private final Activity mAct;
    /**
     * Shared with the caller rather than copied. setDataSet replaces it without calling
     * notifyDataSetChanged, so the caller must refresh the list.
     */
    private List<Sign> mDatas;
    private final SignDaoHelper mSignDaoHelper;
    private final SignOfflineDaoHelper mSignOfflineDaoHelper;
    /** The row swiped open, -1 for none. */
    private int mOpenPosition = -1;

    public MobileCheckinAdapter(Activity act, List<Sign> datas, SignDaoHelper signDaoHelper,
            SignOfflineDaoHelper signOfflineDaoHelper) {
        mAct = act;
        mDatas = datas;
        mSignDaoHelper = signDaoHelper;
        mSignOfflineDaoHelper = signOfflineDaoHelper;
    }

    public void setDataSet(List<Sign> datas) {
        mDatas = datas;
    }

    /** Closes a row swiped open. */
    public void TurnLeft() {
        mOpenPosition = -1;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView can be bound before data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Sign getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mAct.getLayoutInflater().inflate(R.layout.mobile_checkin_item, parent, false);
        }
        TextView time = (TextView) convertView.findViewById(R.id.sign_time);
        TextView place = (TextView) convertView.findViewById(R.id.sign_place);
        TextView state = (TextView) convertView.findViewById(R.id.sign_state);
        Sign sign = getItem(position);
        // For a null entry the row clears time and status and shows the empty message in the place
        // view. All three views are reset because rows are recycled.
        if (sign == null) {
            time.setText("");
            place.setText(R.string.mobile_checkin_empty);
            state.setText("");
            return convertView;
        }
        // Date takes epoch milliseconds, so datetime must be in milliseconds. Only the hour and
        // minute are shown, in the device time zone.
        time.setText(new SimpleDateFormat("HH:mm").format(new Date(sign.datetime)));
        place.setText(sign.featureName);
        // Offline records show the saved-locally message whatever their status.
        if (sign.isOffLine) {
            state.setText(R.string.sign_data_save_local);
        } else {
            // Status 1 shows the normal label; any other status shows the record's content text.
            state.setText(sign.status == 1 ? mAct.getString(R.string.sign_status_normal) : sign.content);
        }
        return convertView;
    }
}
