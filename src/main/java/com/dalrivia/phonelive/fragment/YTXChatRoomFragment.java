/*
 * Builds its layout in code: a title, a message list, and a LiveEditText whose send callback comes
 * back here. mList backs the adapter. It is filled first with stored messages, then appended by
 * two paths: the send callback after a send succeeds, and the EventBus subscriber for incoming
 * messages from this session. Creating the view marks the conversation read and posts the new
 * total unread count. The fragment stays registered on EventBus from view creation until
 * onDestroyView.
 */
package com.dalrivia.phonelive.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.adapter.YTXChatRoomAdapter;
import com.dalrivia.phonelive.bean.ConversationBean;
import com.dalrivia.phonelive.event.HasMsgEvent;
import com.dalrivia.phonelive.im.YTXChattingRoomHelper;
import com.dalrivia.phonelive.im.YTXIM;
import com.dalrivia.phonelive.widgets.LiveEditText;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Private chat with the "touser" conversation: its stored messages, new ones as they arrive, and
 * an input that sends text. Opening it marks the conversation read. Shown as a dialog from the
 * live room (from 1) or inside YTXChatRoomActivity (from 0).
 */
public class YTXChatRoomFragment extends DialogFragment implements LiveEditText.LiveInputListener {

    /**
     * Must be in the arguments under touser. The bundle and the bean are used without null checks.
     */
    private ConversationBean mToUser;
    /**
     * Only ever appended to, and each append is followed by notifyItemInserted at the new last
     * index.
     */
    private final List<ECMessage> mList = new ArrayList<>();
    private YTXChatRoomAdapter<ConversationBean, ECMessage, YTXIM> mAdapter;
    private RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mToUser = bundle.getParcelable("touser");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);
        TextView title = new TextView(getActivity());
        title.setTextSize(18);
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(p, p, p, p);
        // Falls back to the session id when the session has no name.
        title.setText(mToUser.getSessionName() != null ? mToUser.getSessionName() : mToUser.getSessionId());
        root.addView(title);
        mRecyclerView = new RecyclerView(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        root.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LiveEditText input = new LiveEditText(getActivity());
        input.setListener(this);
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Stored messages are loaded with page 1. A null result leaves the list empty.
        List<ECMessage> stored = YTXIM.ytxIM.getAllMessages(mToUser, 1);
        if (stored != null) {
            mList.addAll(stored);
        }
        mAdapter = new YTXChatRoomAdapter<>(getActivity(), mList, mToUser,
                AppConfig.getInstance().getUserBean(), YTXIM.ytxIM);
        mRecyclerView.setAdapter(mAdapter);
        scrollToEnd();
        YTXIM.ytxIM.markAllMessagesAsRead(mToUser);
        // The total is read after marking, so the posted count already reflects the mark.
        EventBus.getDefault().post(new HasMsgEvent(YTXIM.ytxIM.getAllUnReadCount()));
        // Registration comes after the list and adapter exist, so onMessage never finds them
        // unset.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onSendClick(String str) {
        // Null, empty or whitespace-only input is dropped without a send.
        if (str == null || str.trim().length() == 0) {
            return;
        }
        YTXIM.ytxIM.sendTxtMessage(mToUser, str, new YTXChattingRoomHelper() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage msg) {
                // Only error code 200 adds the message. Any other code leaves the list unchanged
                // and tells the user nothing.
                if (error.errorCode == 200) {
                    mList.add(msg);
                    mAdapter.notifyItemInserted(mList.size() - 1);
                    scrollToEnd();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ECMessage msg) {
        String from = YTXIM.ytxIM.getFrom(msg);
        // Messages from other senders are ignored here. A matching one is marked read at once,
        // since the chat is open.
        if (from != null && from.equals(mToUser.getSessionId())) {
            mList.add(msg);
            mAdapter.notifyItemInserted(mList.size() - 1);
            scrollToEnd();
            YTXIM.ytxIM.markAllMessagesAsRead(mToUser);
        }
    }

    private void scrollToEnd() {
        // Skips the scroll for an empty list, which has no last position.
        if (mList.size() > 0) {
            mRecyclerView.scrollToPosition(mList.size() - 1);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
