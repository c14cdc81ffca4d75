/*
 * Shows conversations in a RecyclerView whose rows are built in code: avatar, a name and
 * last-message column, and an unread badge. The list is held by reference and may be the caller's
 * own. Rows are found by session id for updates and removals, and new ones go to the top. Each
 * holder remembers the bean and position it was last bound with, and its tap and long-press
 * handlers pass those to the two listeners. A long press removes the row before reporting it.
 */
package com.dalrivia.phonelive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivia.phonelive.bean.ConversationBean;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation rows: avatar, name, last message and the unread badge. A tap opens the
 * conversation; a long press removes it and tells the remove listener.
 */
public class YTXChatListAdapter extends RecyclerView.Adapter<YTXChatListAdapter.Vh> {

    private final Context mContext;
    private List<ConversationBean> mList;
    private OnItemClickListener<ConversationBean> mOnItemClickListener;
    private OnItemClickListener<ConversationBean> mOnItemRemoveListener;

    public YTXChatListAdapter(Context context, List<ConversationBean> list) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and the lookups never see null.
        mList = list == null ? new ArrayList<ConversationBean>() : list;
    }

    /**
     * Replaces the data without calling any notify method, so the caller must refresh the view
     * afterwards.
     */
    public void setList(List<ConversationBean> list) {
        mList = list == null ? new ArrayList<ConversationBean>() : list;
    }

    public void setOnItemClickListener(OnItemClickListener<ConversationBean> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemRemoveListener(OnItemClickListener<ConversationBean> listener) {
        mOnItemRemoveListener = listener;
    }

    /**
     * Swaps the new bean into the row with the same session id. If no row matches, the bean is
     * ignored, not inserted.
     */
    public void updateItem(ConversationBean bean) {
        int index = indexOf(bean.getSessionId());
        if (index >= 0) {
            mList.set(index, bean);
            notifyItemChanged(index);
        }
    }

    /**
     * Adds at index 0 without checking for a row with the same session id. A duplicate id gets a
     * second row, and indexOf then finds the top one first.
     */
    public void insertItem(ConversationBean bean) {
        mList.add(0, bean);
        notifyItemInserted(0);
    }

    /**
     * Returns null when the session is absent. Otherwise it removes the first matching row: for
     * ids a, b, c, removing "b" takes index 1 and announces removal at 1.
     */
    public ConversationBean removeItem(String sessionId) {
        int index = indexOf(sessionId);
        if (index < 0) {
            return null;
        }
        ConversationBean bean = mList.remove(index);
        notifyItemRemoved(index);
        return bean;
    }

    private int indexOf(String sessionId) {
        for (int i = 0; i < mList.size(); i++) {
            String id = mList.get(i).getSessionId();
            // Rows with a null session id are skipped, so a null argument never matches.
            if (id != null && id.equals(sessionId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        float d = parent.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding((int) (12 * d), (int) (8 * d), (int) (12 * d), (int) (8 * d));
        ImageView avatar = new ImageView(mContext);
        row.addView(avatar, new LinearLayout.LayoutParams((int) (44 * d), (int) (44 * d)));
        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding((int) (10 * d), 0, (int) (10 * d), 0);
        TextView name = new TextView(mContext);
        name.setTextSize(16);
        texts.addView(name);
        TextView last = new TextView(mContext);
        last.setSingleLine(true);
        texts.addView(last);
        // Zero width with weight 1 lets the text column take whatever space the 44dp avatar and
        // the badge leave.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView unread = new TextView(mContext);
        unread.setTextColor(Color.WHITE);
        unread.setBackgroundColor(0xFFE53935);
        unread.setGravity(Gravity.CENTER);
        unread.setPadding((int) (6 * d), 0, (int) (6 * d), 0);
        row.addView(unread);
        return new Vh(row, avatar, name, last, unread);
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        ConversationBean bean = mList.get(position);
        vh.mBean = bean;
        // The stored position is the one at bind time. After inserts or removals without a rebind,
        // it can differ from the row's current index.
        vh.mPosition = position;
        ImgLoader.displayCircle(bean.getSessionAvatar(), vh.mAvatar);
        // Falls back to the session id when no name is set.
        vh.mName.setText(bean.getSessionName() != null ? bean.getSessionName() : bean.getSessionId());
        vh.mLast.setText(bean.getLastMessage());
        // A zero or negative count hides the badge. GONE also gives its space back to the text
        // column.
        if (bean.getUnreadCount() > 0) {
            vh.mUnread.setVisibility(View.VISIBLE);
            vh.mUnread.setText(String.valueOf(bean.getUnreadCount()));
        } else {
            vh.mUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Not static, so its handlers can reach the adapter's listeners and removeItem.
     */
    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView mName;
        TextView mLast;
        TextView mUnread;
        ConversationBean mBean;
        int mPosition;

        Vh(View itemView, ImageView avatar, TextView name, TextView last, TextView unread) {
            super(itemView);
            mAvatar = avatar;
            mName = name;
            mLast = last;
            mUnread = unread;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mBean, mPosition);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Looks the row up again by session id rather than using mPosition, so the
                    // right row is removed even when stored positions are stale. The event counts
                    // as handled whether or not anything was removed.
                    ConversationBean bean = removeItem(mBean.getSessionId());
                    if (bean != null && mOnItemRemoveListener != null) {
                        mOnItemRemoveListener.onItemClick(bean, mPosition);
                    }
                    return true;
                }
            });
        }
    }
}
