package com.dalrivia.phonelive.event;

import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;

/**
 * Posted for each live chat room notice; one shared instance whose notice is replaced before each post.
 */
public class OnReceiveLiveChatRoomNotificationEvent {
    private static final OnReceiveLiveChatRoomNotificationEvent INSTANCE = new OnReceiveLiveChatRoomNotificationEvent();

    private ECLiveChatRoomNotification notification;

    public static OnReceiveLiveChatRoomNotificationEvent getInstance() {
        return INSTANCE;
    }

    public ECLiveChatRoomNotification getNotification() {
        return notification;
    }

    public void setNotification(ECLiveChatRoomNotification notification) {
        this.notification = notification;
    }
}
