package com.dalrivia.phonelive.event;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * Posted for each live chat room message; one shared instance whose message is replaced before each post.
 */
public class OnReceiveLiveChatRoomMessageEvent {
    private static final OnReceiveLiveChatRoomMessageEvent INSTANCE = new OnReceiveLiveChatRoomMessageEvent();

    private ECMessage ecMessage;

    public static OnReceiveLiveChatRoomMessageEvent getInstance() {
        return INSTANCE;
    }

    public ECMessage getEcMessage() {
        return ecMessage;
    }

    public void setEcMessage(ECMessage ecMessage) {
        this.ecMessage = ecMessage;
    }
}
