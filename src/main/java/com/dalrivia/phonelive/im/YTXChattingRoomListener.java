/*
 * Receives live chat room events through one shared listener; each incoming message is stored in a
 * field and its id, body and nickname are copied into a new LiveChatBean, while notifications are
 * ignored.
 */
package com.dalrivia.phonelive.im;

import com.dalrivia.phonelive.bean.LiveChatBean;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnLiveChatRoomListener;
import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;

/**
 * 云通讯聊天室监听事件
 */

public class YTXChattingRoomListener implements OnLiveChatRoomListener {

    //保证多个监听具有一致性  单例
    private static YTXChattingRoomListener instance;

    /**
     * Creates the listener on the first call and returns that same object on later calls.
     */
    public static YTXChattingRoomListener getInstance() {
        if (instance == null) {
            instance = new YTXChattingRoomListener();
        }
        return instance;
    }

    /**
     * 接收消息回调
     */
    ECMessage ecMessage;
    @Override
    public void OnReceiveLiveChatRoomMessage(ECMessage ecMessage) {
        this.ecMessage = ecMessage;
        LiveChatBean liveChatBean =new LiveChatBean();
        liveChatBean.setId(ecMessage.getId()+"");
        // Level and VIP type are set to 1 for every message, not read from it.
        liveChatBean.setLevel(1);
        liveChatBean.setVipType(1);
        liveChatBean.setContent(ecMessage.getBody().toString());
        liveChatBean.setUser_nicename(ecMessage.getNickName());
    }

    @Override
    public void OnReceiveLiveChatRoomNotification(ECLiveChatRoomNotification ecLiveChatRoomNotification) {

    }


}
