/*
 * Lists live-stream records in a RecyclerView, one tappable thumbnail per record, with a
 * placeholder drawable while the image loads or when it fails. Each holder sets its click listener
 * once, and every bind updates the record and position that listener reports. setData swaps in a
 * new list and clearData empties the current one, and both refresh the whole list.
 */
package com.dalrivia.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.YTXLiveRecordBean;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.interfaces.OnItemClickListener;

import java.util.List;

public class YTXLiveRecords2Adapter extends RecyclerView.Adapter<YTXLiveRecords2Adapter.MyVh> {
    private Context mContext;
    private List<YTXLiveRecordBean> liveRecordBeans;
    private OnItemClickListener<YTXLiveRecordBean> mOnItemClickListener;
    private LayoutInflater mInflater;

    public YTXLiveRecords2Adapter(Context context, List<YTXLiveRecordBean> itemList) {
        mContext = context;
        liveRecordBeans = itemList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener<YTXLiveRecordBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public void setData(List<YTXLiveRecordBean> itemList) {
        liveRecordBeans = itemList;
        notifyDataSetChanged();
    }
    public void clearData(){
        // Clears the same list object passed to the constructor or to setData, so anyone else
        // holding that list sees it emptied.
        liveRecordBeans.clear();
        notifyDataSetChanged();
    }
    @Override
    public MyVh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyVh(mInflater.inflate(R.layout.item_live_records2, parent, false));
    }

    @Override
    public void onBindViewHolder(MyVh holder, int position) {
        holder.setData(liveRecordBeans.get(position), position);
    }

    @Override
    public int getItemCount() {
        return liveRecordBeans.size();
    }


    /**
     * The bean and mPosition fields are what the click listener reads, so they must be set in
     * setData before any tap.
     */
    class MyVh extends RecyclerView.ViewHolder {

        ImageView img_1;
        int mPosition;
        YTXLiveRecordBean bean;

        public MyVh(View itemView) {
            super(itemView);
            img_1 = (ImageView) itemView.findViewById(R.id.img_1);
            // This listener is attached once per holder and reads the fields at tap time, so a
            // recycled holder reports whichever record it was bound to last.
            img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, mPosition);
                    }
                }
            });
        }

        void setData(YTXLiveRecordBean bean, int position) {
            this.bean = bean;
            mPosition = position;
            // R.drawable.haier is the placeholder image passed to ImgLoader alongside the
            // thumbnail URL.
            ImgLoader.display(bean.getThumb(), img_1, R.drawable.haier);
        }
    }
}
