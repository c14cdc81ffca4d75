/*
 * Turns a list of LiveBean into recycler rows built in code: a vertical stack of a cover image, a
 * name, a description and a viewer count. The adapter holds the caller's list itself, so clearData
 * empties that same list for the caller too. Each holder installs one click listener when it is
 * created. That listener reads the bean and position stored by the latest bind, so a click reports
 * whatever row the holder shows at that moment.
 */
package com.dalrivia.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.LiveBean;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Rows of the live list: cover, anchor name, description and viewer count. The list is shown as
 * given, so the caller's later changes appear after a notify.
 */
public class YTXLivingAdapter extends RecyclerView.Adapter<YTXLivingAdapter.Vh> {

    protected Context mContext;
    /**
     * The caller's list, not a copy; getItemCount treats a null list as empty.
     */
    protected List<LiveBean> mList;
    private OnItemClickListener<LiveBean> mOnItemClickListener;

    public YTXLivingAdapter(Context context, List<LiveBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<LiveBean> listener) {
        mOnItemClickListener = listener;
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every size below is in dp converted by this density, for example a 180dp cover is 540 px
        // at density 3.0.
        float d = parent.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding((int) (10 * d), (int) (6 * d), (int) (10 * d), (int) (6 * d));
        ImageView thumb = new ImageView(mContext);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A fixed height with centre crop makes covers of any shape fill the same band.
        row.addView(thumb, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (180 * d)));
        TextView name = new TextView(mContext);
        // setTextSize(float) takes scaled pixels.
        name.setTextSize(16);
        row.addView(name);
        TextView desc = new TextView(mContext);
        row.addView(desc);
        TextView nums = new TextView(mContext);
        row.addView(nums);
        return new Vh(row, thumb, name, desc, nums);
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mThumb;
        TextView mName;
        TextView mDesc;
        TextView mNums;
        /**
         * Set in setData, so the listener built in the constructor always sees the last bound row.
         */
        LiveBean mBean;
        int mPosition;

        Vh(View itemView, ImageView thumb, TextView name, TextView desc, TextView nums) {
            super(itemView);
            mThumb = thumb;
            mName = name;
            mDesc = desc;
            mNums = nums;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mBean, mPosition);
                    }
                }
            });
        }

        void setData(LiveBean bean, int position) {
            mBean = bean;
            mPosition = position;
            // A null or empty cover falls back to the anchor's avatar.
            String thumb = bean.getThumb() != null && bean.getThumb().length() > 0 ? bean.getThumb() : bean.getAvatar();
            ImgLoader.display(thumb, mThumb, R.mipmap.bg_home_placeholder);
            mName.setText(bean.getUser_nicename());
            mDesc.setText(bean.getLive_desc());
            // For example, "25" shows as "25人在看"; a null count leaves the line blank.
            mNums.setText(bean.getNums() == null ? "" : bean.getNums() + "人在看");
        }
    }
}
