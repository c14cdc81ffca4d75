/*
 * Shows users as horizontal rows of a round avatar and a name, built in code. refreshList swaps in
 * the caller's list and redraws every row. A click hands the listener the bean and position stored
 * when that row was last bound.
 */
package com.dalrivia.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the audience list: avatar and name.
 */
public class YTXUserListAdapter extends RecyclerView.Adapter<YTXUserListAdapter.Vh> {

    protected Context mContext;
    /**
     * Starts empty and refreshList never sets it to null, so getItemCount needs no null check.
     */
    private List<UserBean> mList = new ArrayList<>();
    private OnItemClickListener<UserBean> mOnItemClickListener;

    public YTXUserListAdapter(Context context) {
        mContext = context;
    }

    public void refreshList(List<UserBean> list) {
        // Keeps the list by reference, not as a copy; a null list becomes a fresh empty one.
        mList = list == null ? new ArrayList<UserBean>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<UserBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        float d = parent.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(mContext);
        // LinearLayout is horizontal by default, so the avatar and name sit side by side, centred
        // vertically.
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding((int) (10 * d), (int) (6 * d), (int) (10 * d), (int) (6 * d));
        ImageView avatar = new ImageView(mContext);
        // A 40dp square, for example 120 px at density 3.0.
        row.addView(avatar, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
        TextView name = new TextView(mContext);
        // The 10dp left padding separates the name from the avatar.
        name.setPadding((int) (10 * d), 0, 0, 0);
        row.addView(name);
        return new Vh(row, avatar, name);
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        UserBean bean = mList.get(position);
        // Stored on the holder so the listener set in its constructor reports this row.
        vh.mBean = bean;
        vh.mPosition = position;
        // The raw avatar value goes to ImgLoader.displayCircle with no fallback.
        ImgLoader.displayCircle(bean.getAvatar(), vh.mAvatar);
        vh.mName.setText(bean.getUser_nicename());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView mName;
        UserBean mBean;
        int mPosition;

        Vh(View itemView, ImageView avatar, TextView name) {
            super(itemView);
            mAvatar = avatar;
            mName = name;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mBean, mPosition);
                    }
                }
            });
        }
    }
}
