package com.dalrivia.phonelive.im;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.livechatroom.ECLiveChatRoomNotification;

import java.util.ArrayList;

/**
 * Callbacks for one chat room's operations. Most report a result through an ECError return code,
 * so check it before using the other arguments.
 */
public interface YTXChattingRoom {
    /**
     * 进入聊天室回调通知
     * @param error 返回码
     * @param room 房间对象
     * @param member 用户
     */
    public void onEnterResult(ECError error, ECLiveChatRoom room, ECLiveChatRoomMember member);

    /**
     * 发送消息回调通知
     * @param error 返回码
     * @param msg 消息
     */
    public void onSendResult(ECError error, ECMessage msg);

    /**
     * 禁言结果回调
     * @param error 返回码
     */
    public void onForbidResult(ECError error);

    /**
     * 踢出成员回调结果
     * @param error 返回码
     */
    public void onKickResult(ECError error);

    /**
     * 修改成员角色回调结果
     * @param error 返回码
     */
    public void onModifyRoleResult(ECError error);

    /**
     * 退出聊天室结果
     * @param error 返回码
     */
    public void onExit(ECError error);

    /**
     * 查询结果回调
     * @param error 返回码
     */
    public void onQueryResult(ECError error, ArrayList members);

    /**
     * @param error 返回码
     * @param selfInfo 自己的信息
     */
    public void onSendMessageComplete(ECError error, ECLiveChatRoomMember selfInfo);

    /**
     * 查询聊天室回调
     * @param error 返回码
     * @param room 房间对象
     */
    public void onQueryLiveChatRoom(ECError error, ECLiveChatRoom room);

    /**
     * 发送消息回调
     * @param error 返回码
     * @param msg 消息体
     */
    public void onSendMessageComplete(ECError error, ECMessage msg);

    /**
     * @param error 返回码
     */
    public void onDfriendResult(ECError error);

    /**
     * 读取消息结果
     * @param error 返回码
     * @param msg 消息
     */
    public void onReadMessageResult(ECError error, ECMessage msg);

    /**
     * 附件下载进度
     * @param msgId 消息id
     * @param total 文件总大小
     * @param progress 当前进度
     */
    public void onProgress(String msgId, int total, int progress);

    /**
     * 接收其他用户的消息回调
     * @param msg 消息
     */
    public void onReceiveLiveChatRoomMessage(ECMessage msg);

    /**
     * Receives room notifications pushed to this client. These are separate from ordinary
     * messages, which arrive through onReceiveLiveChatRoomMessage.
     */
    public void onReceiveLiveChatRoomNotification(ECLiveChatRoomNotification notification);
}
