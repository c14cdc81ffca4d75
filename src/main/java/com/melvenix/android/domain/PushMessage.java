/*
 * The base type for push messages. It carries the conversation id, and subclasses decide whether a
 * message is multi-talk or a chat message.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * 推送消息
 */
public abstract class PushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 所属会话（群组）id */
    public String groupId;

    /** 多人语音会话的消息 */
    public abstract boolean isMultiTalkMode();

    /** 讯通（聊天）消息 */
    public abstract boolean isXTMessage();
}
