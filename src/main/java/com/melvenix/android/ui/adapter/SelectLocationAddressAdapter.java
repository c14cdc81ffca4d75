/*
 * Lists place entries as rows of title and snippet, with a check shown only on the row at the
 * marked index. setDataSet and setCurrent only store their value, so the rows change only after
 * the caller calls notifyDataSetChanged.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.ui.model.NewPoiItem;
import com.melvenix.client.R;

import java.util.ArrayList;

/** The nearby places of the location picker; the current one is marked. */
public class SelectLocationAddressAdapter extends BaseAdapter {

    private final Activity mAct;
    private ArrayList<NewPoiItem> mDatas;
    /**
     * Starts at 0, so the first row is checked until setCurrent is called; an index outside the
     * list checks no row.
     */
    private int mCurrent = 0;

    public SelectLocationAddressAdapter(Activity act, ArrayList<NewPoiItem> datas) {
        mAct = act;
        mDatas = datas;
    }

    public void setDataSet(ArrayList<NewPoiItem> datas) {
        mDatas = datas;
    }

    public void setCurrent(int current) {
        mCurrent = current;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so the list never asks getItem for one.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public NewPoiItem getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mAct.getLayoutInflater().inflate(R.layout.select_location_address_item, parent, false);
        }
        NewPoiItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.address_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.address_snippet)).setText(item.getSnippet());
        // Set on every bind because a recycled row keeps the visibility of the row it showed
        // before; INVISIBLE rather than GONE keeps the space the check takes.
        convertView.findViewById(R.id.address_check).setVisibility(position == mCurrent ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
