/*
 * Keeps the live room's chat lines in a list that grows only through insertItem. Each line is
 * drawn as a single TextView built in code. The adapter remembers the RecyclerView it is attached
 * to so insertItem can scroll to new lines. Before attachment, lines are still stored but no
 * scroll happens.
 */
package com.dalrivia.phonelive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivia.phonelive.bean.LiveChatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat lines of the live room. Type 0 is a user message ("name: text"), any other type is a
 * system notice shown alone. New lines go to the bottom and the list scrolls to them.
 */
public class LiveChatListAdapter extends RecyclerView.Adapter<LiveChatListAdapter.Vh> {

    private final Context mContext;
    private final List<LiveChatBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public LiveChatListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    /**
     * A null bean is dropped without any notification. The insert is announced before scrolling,
     * so the new last position exists. With 5 lines, the new one is index 5 and the list scrolls
     * to 5.
     */
    public void insertItem(LiveChatBean bean) {
        if (bean == null) {
            return;
        }
        mList.add(bean);
        notifyItemInserted(mList.size() - 1);
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(mList.size() - 1);
        }
    }

    /**
     * Returns the list itself, so changes made through it skip the adapter's notifications.
     */
    public List<LiveChatBean> getList() {
        return mList;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        float d = parent.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setPadding((int) (8 * d), (int) (3 * d), (int) (8 * d), (int) (3 * d));
        tv.setTextColor(Color.WHITE);
        // ARGB with alpha 0x66, a translucent black behind the text.
        tv.setBackgroundColor(0x66000000);
        return new Vh(tv);
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        LiveChatBean bean = mList.get(position);
        // The color is set in both branches because a recycled holder keeps the previous line's
        // color.
        if (bean.getType() == 0) {
            vh.mText.setText(bean.getUser_nicename() + "：" + bean.getContent());
            vh.mText.setTextColor(Color.WHITE);
        } else {
            vh.mText.setText(bean.getContent());
            vh.mText.setTextColor(0xFFFFD54F);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        TextView mText;

        Vh(View itemView) {
            super(itemView);
            mText = (TextView) itemView;
        }
    }
}
