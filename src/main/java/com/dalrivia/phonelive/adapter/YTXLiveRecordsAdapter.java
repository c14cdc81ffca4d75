/*
 * Backs an AdapterView list of live-stream records, showing each record's start time, channel name
 * and thumbnail. getView reuses convertView when it has one and keeps the looked-up child views in
 * a VH stored as the view's tag, so findViewById runs only when a row is first inflated. A tap
 * anywhere on a row reports that record and its position to the OnItemClickListener. refreshData
 * replaces the list reference and then refreshes the whole list.
 */
package com.dalrivia.phonelive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.YTXLiveRecordBean;
import com.dalrivia.phonelive.custom.SquareImageView;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.interfaces.OnItemClickListener;

import java.util.List;

public class YTXLiveRecordsAdapter extends BaseAdapter {
    private Context mContext;
    private List<YTXLiveRecordBean> liveRecordBeans;
    private OnItemClickListener<YTXLiveRecordBean> mOnItemClickListener;
    private LayoutInflater mInflater;

    public YTXLiveRecordsAdapter(Context context, List<YTXLiveRecordBean> itemList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        liveRecordBeans=itemList;
    }

    public void setOnItemClickListener(OnItemClickListener<YTXLiveRecordBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public void refreshData(List<YTXLiveRecordBean> itemList) {
        this.liveRecordBeans=itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return liveRecordBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return liveRecordBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VH vh;
        // A new row is inflated and its child views are looked up only when there is no recycled
        // view; otherwise the VH is taken back from the tag.
        if (convertView==null) {
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_live_records,null);
            vh=new VH();
            vh.liveTitle_1=(TextView) convertView.findViewById(R.id.live_title_1);
            vh.live_time_1=(TextView) convertView.findViewById(R.id.live_time_1);
            vh.watch_people_no_1=(TextView) convertView.findViewById(R.id.watch_no_1);
            vh.thumb=(ImageView) convertView.findViewById(R.id.img_1);
            convertView.setTag(vh);
        }else {
            vh=(VH) convertView.getTag();
        }
        // Each getView sets every displayed field, so a recycled row shows none of its previous
        // record.
        vh.live_time_1.setText(liveRecordBeans.get(position).getStartTime_h());
        vh.liveTitle_1.setText(liveRecordBeans.get(position).getChannelName());
        ImgLoader.display(liveRecordBeans.get(position).getThumb(),vh.thumb,R.drawable.haier);
        // A new listener is attached on every bind so the tap reports the position of this call,
        // not one left over from an earlier row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(liveRecordBeans.get(position), position);
                }

            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class VH{
        private TextView live_time_1,watch_people_no_1,liveTitle_1;
        private SquareImageView reocrd_img_1;
        private ImageView thumb;
    }
}
