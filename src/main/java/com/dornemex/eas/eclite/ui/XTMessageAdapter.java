/*
 * List adapter for one conversation's messages. Each row shows the sender id, the send time and
 * the content, and a tap on the content goes to the listener. Data is replaced as a whole by
 * changeDataList or emptied by clearAllData, and each call then triggers notifyDataSetChanged.
 * getView reuses recycled rows through the XTViewHolder stored in the row's tag.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个会话的消息列表：发送人、时间、内容；点内容回调 OnContentClickListener
 */
public class XTMessageAdapter extends BaseAdapter {

    public interface OnContentClickListener {
        void onContentClick(RecMessageItem item);
    }

    /** 一行消息的视图 */
    public static class XTViewHolder {
        public TextView from;
        public TextView time;
        public TextView content;
        /** 图片消息的图片，tag 为图片地址 */
        public ImageView contentImage;
    }

    private final Activity activity;
    private final String publicId;
    private final String groupId;
    private final String userId;
    private final OnContentClickListener listener;
    /**
     * The adapter's own list: later changes to a caller's list do not show until changeDataList
     * runs again.
     */
    private final List<RecMessageItem> data = new ArrayList<RecMessageItem>();

    public XTMessageAdapter(Activity activity, String publicId, String groupId, String userId,
                            OnContentClickListener listener) {
        this.activity = activity;
        this.publicId = publicId;
        this.groupId = groupId;
        this.userId = userId;
        this.listener = listener;
    }

    public void clearAllData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void changeDataList(List<RecMessageItem> list) {
        data.clear();
        // A null list is treated like an empty one.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RecMessageItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a message when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XTViewHolder holder;
        // Only new rows are inflated and given a holder; recycled rows get their holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.rest_xt_message_item, parent, false);
            holder = new XTViewHolder();
            holder.from = (TextView) convertView.findViewById(R.id.xt_message_from);
            holder.time = (TextView) convertView.findViewById(R.id.xt_message_time);
            holder.content = (TextView) convertView.findViewById(R.id.xt_message_content);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.xt_message_image);
            convertView.setTag(holder);
        } else {
            holder = (XTViewHolder) convertView.getTag();
        }
        final RecMessageItem item = getItem(position);
        // Shows the sender's raw user id, not a display name.
        holder.from.setText(item.fromUserId);
        holder.time.setText(item.sendTime);
        holder.content.setText(item.content);
        // The listener is set again on every bind, so a recycled row reports its current item
        // rather than the one it showed before.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps on the content do nothing.
                if (listener != null) {
                    listener.onContentClick(item);
                }
            }
        });
        return convertView;
    }
}
