/*
 * Supplies an empty body for every callback of YTXChattingRoom, so a subclass overrides only the
 * chat room events it needs and the rest do nothing.
 */
package com.dalrivia.phonelive.im;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;

import java.util.ArrayList;

public class YTXChattingRoomHelper implements YTXChattingRoom {
    @Override
    public void onEnterResult(ECError error, ECLiveChatRoom room, ECLiveChatRoomMember member) {
    }

    @Override
    public void onSendResult(ECError error, ECMessage msg) {

    }

    @Override
    public void onForbidResult(ECError error) {

    }

    @Override
    public void onKickResult(ECError error) {

    }

    @Override
    public void onModifyRoleResult(ECError error) {

    }

    @Override
    public void onExit(ECError error) {

    }

    /**
     * The member list is a raw ArrayList, so an override must cast each element itself.
     */
    @Override
    public void onQueryResult(ECError error, ArrayList members) {

    }

    /**
     * Java selects this overload when the second argument is an ECLiveChatRoomMember; the
     * ECMessage overload below stays empty unless overridden separately.
     */
    @Override
    public void onSendMessageComplete(ECError error, ECLiveChatRoomMember selfInfo) {

    }

    @Override
    public void onQueryLiveChatRoom(ECError error, ECLiveChatRoom room) {

    }

    @Override
    public void onSendMessageComplete(ECError error, ECMessage msg) {

    }

    @Override
    public void onDfriendResult(ECError error) {

    }

    @Override
    public void onReadMessageResult(ECError error, ECMessage msg) {

    }

    /**
     * Total and progress arrive as plain ints for the message named by msgId; the default ignores
     * them.
     */
    @Override
    public void onProgress(String msgId, int total, int progress) {

    }

    @Override
    public void onReceiveLiveChatRoomMessage(ECMessage msg) {

    }

    @Override
    public void onReceiveLiveChatRoomNotification(ECLiveChatRoomNotification notification) {

    }
}
