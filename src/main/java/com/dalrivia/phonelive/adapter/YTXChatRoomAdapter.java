/*
 * Shows one chat conversation as a RecyclerView list of bubbles, generic over the message type M,
 * and gets each message's sender, type, text, read state and time from the IM object it is given.
 * getItemViewType combines who sent the message with the IM type code to pick one of six view
 * types, and onCreateViewHolder turns those into four layouts, left or right and text or image.
 * Vh.setData then binds through the matching inner holder. Image rows cast the message to
 * ECMessage with an ECImageMessageBody, so M must be that class wherever images appear. The
 * message list is held by reference, and showTime reads the item before each one.
 */
package com.dalrivia.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.ConversationBean;
import com.dalrivia.phonelive.bean.Photo;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.glide.ImgLoader;
import com.dalrivia.phonelive.im.IM;
import com.dalrivia.phonelive.interfaces.OnItemClickListener;
import com.dalrivia.phonelive.utils.DateUtil;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;

import java.util.Date;
import java.util.List;

public class YTXChatRoomAdapter<C, M, I extends IM<C, M>> extends RecyclerView.Adapter<YTXChatRoomAdapter<C, M, I>.Vh> {
    /**
     * Received types are even and sent types odd. The two voice types get the text layouts, so a
     * voice message shows whatever mIM.getContent returns.
     */
    public static final int FROM_USER_MSG = 0;            //接收:文字
    public static final int TO_USER_MSG = 1;                 //发送：文字
    public static final int FROM_USER_IMG = 2;             //接收：图片
    public static final int TO_USER_IMG = 3;                  //发送：图片
    public static final int FROM_USER_VOICE = 4;             //接收：语音
    public static final int TO_USER_VOICE = 5;                  //发送：语音
    private  I mIM;
    private Context mContext;
    private List<M> mList;
    private LayoutInflater mInflater;
    /**
     * Only the getter and setter touch this flag; the read label on sent bubbles comes from
     * mIM.isRead for each message.
     */
    private boolean msdIsRead;
    private final int LEFT=0;
    private final int RIGHT=1;

    /**
     * mToUser supplies the other party's avatar, and mUser's id decides which side a message is
     * drawn on.
     */
    private ConversationBean mToUser;
    private UserBean mUser;

    /**
     * Image bubbles call this with a Photo and a fixed position argument of 0, and only when it is
     * non-null.
     */
    OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean getMsdIsRead() {
        return msdIsRead;
    }

    public void setMsdIsRead(boolean isRead) {
        msdIsRead = isRead;
    }

    public List<M> getmList() {
        return mList;
    }

    /**
     * The list is swapped without notifyDataSetChanged, so the caller has to notify the adapter
     * after calling this.
     */
    public void setmList(List<M> mList) {
        this.mList = mList;
    }

    public YTXChatRoomAdapter(Context context, List<M> list, ConversationBean toUser, UserBean user, I im) {
        mList = list;
        mContext = context;
        this.mToUser=toUser;
        this.mUser=user;
        mInflater = LayoutInflater.from(mContext);
        mIM=im;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inner holder made here only records which kind of row this is; Vh.setData checks its
        // class and binds through a new holder of that class.
        RecyclerView.ViewHolder holder = null;
        Vh vh = null;
        // Voice types share the text layouts, so FROM_USER_VOICE inflates item_chat_msg_left just
        // like FROM_USER_MSG.
        if (viewType == FROM_USER_MSG || viewType == FROM_USER_VOICE) {
            View view = mInflater.inflate(R.layout.item_chat_msg_left, parent, false);
            holder = new FromTextMsgHolder(view);
            vh = new Vh(view);
            vh.setHolder(holder);
        } else if (viewType == TO_USER_MSG || viewType == TO_USER_VOICE) {
            View view = mInflater.inflate(R.layout.item_chat_msg_right, parent, false);
            holder = new ToTextMsgHolder(view);
            vh = new Vh(view);
            vh.setHolder(holder);
        } else if (viewType == FROM_USER_IMG) {
            View view = mInflater.inflate(R.layout.item_chat_msg_img_left, parent, false);
            holder = new FromimgMsgHolder(view);
            vh = new Vh(view);
            vh.setHolder(holder);
        } else if (viewType == TO_USER_IMG) {
            View view = mInflater.inflate(R.layout.item_chat_msg_img_right, parent, false);
            holder = new ToimgMsgHolder(view);
            vh = new Vh(view);
            vh.setHolder(holder);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        // The position is passed on so showTime can compare against the message before this one.
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an own message with type 1 gives TO_USER_IMG (3), and someone else's type 2
        // gives FROM_USER_VOICE (4).
        int msgType = mIM.getMsgType(mList.get(position));
        // Matching mUser's id to the sender puts the message on the right. mUser.getId() must be
        // non-null, because equals is called on it.
        if (mUser.getId().equals(mIM.getFrom(mList.get(position)))) {//这是自己的消息，在右边
            if (msgType == 0) {
                return TO_USER_MSG;
            } else if (msgType == 1) {
                return TO_USER_IMG;
            } else if (msgType == 2) {
                return TO_USER_VOICE;
            }
        } else {
            // 这是对方的消息，在左边
            if (msgType == 0) {
                return FROM_USER_MSG;
            } else if (msgType == 1) {
                return FROM_USER_IMG;
            } else if (msgType == 2) {
                return FROM_USER_VOICE;
            }
        }
        // Any type code other than 0, 1 or 2 falls back to FROM_USER_MSG, the left text layout.
        return 0;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Wraps a row view together with the typed holder that marks its kind.
     */
    class Vh extends RecyclerView.ViewHolder {
        View itemView;
        Object holder;

        public Vh(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public Object getHolder() {
            return holder;
        }

        public void setHolder(Object holder) {

            this.holder = holder;
        }

        /**
         * The exact class of the stored holder chooses the branch. Each bind builds a fresh holder
         * over the same itemView, so findViewById runs again but the texts and listeners land on
         * the views that are shown.
         */
        void setData(M emMessage, int position) {

            if (holder.getClass() == ToTextMsgHolder.class) {
                new ToTextMsgHolder(itemView).setData(emMessage, position);
            } else if (holder.getClass() == FromTextMsgHolder.class) {
                new FromTextMsgHolder(itemView).setData(emMessage, position);
            } else if (holder.getClass() == ToimgMsgHolder.class) {
                new ToimgMsgHolder(itemView).setData(emMessage, position);
            } else if (holder.getClass() == FromimgMsgHolder.class) {
                new FromimgMsgHolder(itemView).setData(emMessage, position);
            }
        }

    }


    /**
     * Binds a sent image bubble: timestamp, read label, avatar, and a thumbnail that can be
     * tapped.
     */
    class ToimgMsgHolder extends RecyclerView.ViewHolder {

        ImageView headImg;
        TextView timeStamp, isRead;
        ImageView msg;
        M mEmMessage;
        int mPosition;

        public ToimgMsgHolder(View itemView) {
            super(itemView);
            timeStamp = (TextView) itemView.findViewById(R.id.timestamp);
            msg = (ImageView) itemView.findViewById(R.id.imgMsg);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            isRead = (TextView) itemView.findViewById(R.id.isRead);
        }

        void setData(M emMessage, int position) {
            showTime(emMessage, timeStamp, position);
            // Rows reach this holder only when getItemViewType matched the sender to mUser, so the
            // first branch is the one that runs here.
            if (mIM.getFrom(emMessage).equals(mUser.getId())) {
                isRead.setText(mIM.isRead(emMessage)?"已读":"未读");
                ImgLoader.displayCircle(mUser.getAvatar(), headImg);
            } else {
                ImgLoader.displayCircle(mToUser.getSessionAvatar(), headImg);
            }

            // These casts throw ClassCastException unless the message is an ECMessage whose body
            // is an ECImageMessageBody.
            ECMessage message = (ECMessage)emMessage;
            final ECImageMessageBody messageBody = (ECImageMessageBody) message.getBody();
            // Sent images load from the local path on the device, while received images load from
            // the remote URL.
            ImgLoader.display(messageBody.getLocalUrl(),msg);

            // The Photo passed on a tap carries the adapter position as its id and the remote URL
            // as its path.
            final Photo photo=new Photo();
            photo.setId(position);
            photo.setPath(messageBody.getRemoteUrl());
            msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null)
                    onItemClickListener.onItemClick(photo,0);
                }
            });
        }
    }

    /**
     * Binds sent text and sent voice bubbles, including the read label.
     */
    class ToTextMsgHolder extends RecyclerView.ViewHolder {

        ImageView headImg;
        TextView timeStamp, msg, isRead;
        M mEmMessage;
        int mPosition;
        public ToTextMsgHolder(View itemView) {
            super(itemView);
            timeStamp = (TextView) itemView.findViewById(R.id.timestamp);
            msg = (TextView) itemView.findViewById(R.id.msg);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
            isRead = (TextView) itemView.findViewById(R.id.isRead);
        }

        void setData(M emMessage, int position) {
            showTime(emMessage, timeStamp, position);
            if (mIM.getFrom(emMessage).equals(mUser.getId())) {
                isRead.setText(mIM.isRead(emMessage)?"已读":"未读");
                ImgLoader.displayCircle(mUser.getAvatar(), headImg);
            } else {
                ImgLoader.displayCircle(mToUser.getSessionAvatar(), headImg);
            }
            msg.setText(mIM.getContent(emMessage));
        }
    }

    /**
     * Binds received text and received voice bubbles; this layout has no read label.
     */
    class FromTextMsgHolder extends RecyclerView.ViewHolder {
        M mEmMessage;
        TextView timeStamp, msg;
        ImageView headImg;
        int mPosition;

        public FromTextMsgHolder(View itemView) {
            super(itemView);
            timeStamp = (TextView) itemView.findViewById(R.id.timestamp);
            msg = (TextView) itemView.findViewById(R.id.msg);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
        }

        void setData(M emMessage, int position) {
            showTime(emMessage, timeStamp, position);
            if (mIM.getFrom(emMessage).equals(mUser.getId())) {
                ImgLoader.displayCircle(mUser.getAvatar(), headImg);
            } else {
                ImgLoader.displayCircle(mToUser.getSessionAvatar(), headImg);
            }
            msg.setText(mIM.getContent(emMessage));

        }
    }

    /**
     * Binds a received image bubble, loading the picture from its remote URL.
     */
    class FromimgMsgHolder extends RecyclerView.ViewHolder {

        ImageView headImg;
        TextView timeStamp;
        ImageView msg;
        M mEmMessage;
        int mPosition;

        public FromimgMsgHolder(View itemView) {
            super(itemView);
            timeStamp = (TextView) itemView.findViewById(R.id.timestamp);
            msg = (ImageView) itemView.findViewById(R.id.imgMsg);
            headImg = (ImageView) itemView.findViewById(R.id.headImg);
        }

        void setData(M emMessage, int position) {
            showTime(emMessage, timeStamp, position);
            if (mIM.getFrom(emMessage).equals(mUser.getId())) {
                ImgLoader.displayCircle(mUser.getAvatar(), headImg);
            } else {
                ImgLoader.displayCircle(mToUser.getSessionAvatar(), headImg);
            }

            ECMessage message = (ECMessage)emMessage;
            final ECImageMessageBody messageBody = (ECImageMessageBody) message.getBody();
           String url= messageBody.getRemoteUrl();
            ImgLoader.display(messageBody.getRemoteUrl(),msg);
            final Photo photo=new Photo();
            photo.setId(position);
            photo.setPath(messageBody.getRemoteUrl());
            msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null)
                    onItemClickListener.onItemClick(photo,0);
                }
            });
        }
    }


    /**
     * Shows a timestamp on a row unless the previous message has exactly the same time. The first
     * row always shows one, and a negative position leaves the view untouched.
     */
    private void showTime(M emMessage, TextView timeStamp, int i) {
            if (i>0) {
                // The raw values from getMessageTime are compared for equality. For example, a
                // previous time of 5000 and a current time of 5000 hides the stamp, while 5001
                // shows it.
                if (mIM.getMessageTime(mList.get(i-1))==mIM.getMessageTime(emMessage)) {
                    // Visibility is set in both directions because recycled rows keep whatever
                    // state they had from an earlier item.
                    if (timeStamp.getVisibility() == View.VISIBLE) {
                        timeStamp.setVisibility(View.GONE);
                    }
                } else {

                    if (timeStamp.getVisibility() == View.GONE) {
                        timeStamp.setVisibility(View.VISIBLE);
                    }
                    // The time is formatted to the second, so two messages that land in the same
                    // second but have different raw times both show a stamp.
                    timeStamp.setText(DateUtil.date2Strtime(new Date(mIM.getMessageTime(emMessage)), "yyyy-MM-dd HH:mm:ss"));
                }
            } else if (i ==0) {
                if (timeStamp.getVisibility() == View.GONE) {
                    timeStamp.setVisibility(View.VISIBLE);
                }
                timeStamp.setText(DateUtil.date2Strtime(new Date(mIM.getMessageTime(emMessage)), "yyyy-MM-dd HH:mm:ss"));
            }

    }

}
