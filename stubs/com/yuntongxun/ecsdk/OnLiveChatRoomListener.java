// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): receiver of live chat room messages and notices.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;

public interface OnLiveChatRoomListener {
    void OnReceiveLiveChatRoomMessage(ECMessage msg);

    void OnReceiveLiveChatRoomNotification(ECLiveChatRoomNotification notification);
}
