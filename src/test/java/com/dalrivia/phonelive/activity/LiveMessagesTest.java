/*
 * Tests the private-message path through YTXIM.ytxIM, the shared IM object. In each test the live
 * home is set up first. A message is then sent to a conversation whose session id is the signed-in
 * user's own id, so it is expected to come back as a received message that raises the unread
 * count. Every read of YTXIM or of a list follows a LiveFlow.await on the same value.
 */
package com.dalrivia.phonelive.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalrivia.phonelive.LiveFlow;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.ConversationBean;
import com.dalrivia.phonelive.im.YTXChattingRoomHelper;
import com.dalrivia.phonelive.im.YTXIM;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Messages: a received private message shows as a conversation with its unread count. */
@RunWith(RobolectricTestRunner.class)
public class LiveMessagesTest {

    /** Signs in on the live home and returns a conversation addressed to the signed-in user. */
    private static ConversationBean signInWithOwnConversation(String phone, String name) {
        // Only the home's setup matters here; the activity itself is not kept. The conversation's
        // id and name are the user's own, so whatever is sent to it is addressed to the signed-in
        // user.
        Robolectric.buildActivity(YTXMainActivity.class, LiveFlow.signIn(phone, name)).setup();
        ConversationBean to = new ConversationBean();
        to.setSessionId(LiveFlow.user().getId());
        to.setSessionName(name);
        return to;
    }

    @Test
    public void conversationListShowsUnreadCounts() {
        ConversationBean to = signInWithOwnConversation("13800000501", "孙七");
        // The unread total is awaited as nonzero and must then settle at exactly 1, one per
        // message sent.
        YTXIM.ytxIM.sendTxtMessage(to, "下午开会", new YTXChattingRoomHelper());
        LiveFlow.await(() -> YTXIM.ytxIM.getAllUnReadCount() > 0);
        assertEquals(1, YTXIM.ytxIM.getAllUnReadCount());

        // The conversation screen is built after the message is stored, so its list should start
        // with that single conversation.
        final YTXChatActivity chats = Robolectric.buildActivity(YTXChatActivity.class).setup().get();
        LiveFlow.await(() -> ((RecyclerView) chats.findViewById(R.id.recyclerView)).getAdapter() != null);
        RecyclerView list = (RecyclerView) chats.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, YTXIM.ytxIM.getAllConversations().get(0).getUnreadCount());
    }

    /** A voice message arriving in the open private chat is shown as a row of its list. */
    @Test
    public void voiceMessageShowsInTheOpenChat() {
        ConversationBean to = signInWithOwnConversation("13800000502", "周八");
        YTXChatRoomActivity chat = Robolectric.buildActivity(YTXChatRoomActivity.class, new Intent().putExtra("touser", to)).setup().get();
        // The chat list is found by position as the second child of the root view of the fragment
        // in chat_room_frame. If the fragment's layout is reordered, this lookup breaks.
        final RecyclerView list = (RecyclerView) ((ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.chat_room_frame).getView()).getChildAt(1);

        // The await is on laid-out child views rather than adapter items, so it checks that a row
        // was actually placed in the list.
        YTXIM.ytxIM.sendVoiceMessage(to.getSessionId(), new File("voice.amr"), new YTXChattingRoomHelper());
        LiveFlow.await(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, list.getChildCount());
    }

    /** A received text message without user data is stored as one unread message of its conversation. */
    @Test
    public void textWithoutUserDataCountsAsUnread() {
        Robolectric.buildActivity(YTXMainActivity.class, LiveFlow.signIn("13800000503", "吴九")).setup();
        final String self = LiveFlow.user().getId();
        // The message goes straight through ECChatManager with a null callback, bypassing YTXIM,
        // and no user data is set on it. YTXIM must still file it under a conversation keyed by
        // the user's own id.
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setTo(self);
        msg.setBody(new ECTextMessageBody("明天见"));
        ECDevice.getECChatManager().sendMessage(msg, null);
        LiveFlow.await(() -> YTXIM.ytxIM.getConversation(self) != null);
        assertEquals(1, YTXIM.ytxIM.getConversation(self).getUnreadCount());
    }
}
