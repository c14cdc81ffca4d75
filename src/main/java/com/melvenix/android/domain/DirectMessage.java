/*
 * Holds one private message from a conversation, with its sender and recipient, a system-message
 * flag and a send state. A message is built empty, or read from server JSON, where a null object
 * is rejected.
 */
package com.melvenix.android.domain;

import com.melvenix.android.exception.WeiboException;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 对话中的一条私信
 */
public class DirectMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String temp_local_id;
    public String text;
    public String sender_id;
    public String sender_screen_name;
    public String recipient_id;
    public String recipient_screen_name;
    /** 系统消息 */
    public boolean system;
    /** 发送状态：1 发送中、3 发送失败、其它为已发送 */
    public int sendDataProcessType;

    public DirectMessage() {
    }

    /**
     * Rejecting null here means callers get a checked WeiboException instead of a
     * NullPointerException.
     */
    public DirectMessage(JSONObject json) throws WeiboException {
        if (json == null) {
            throw new WeiboException("direct message is null");
        }
        // optString gives "" for any missing string key, so these fields are never null after this
        // constructor.
        id = json.optString("id");
        temp_local_id = json.optString("temp_local_id");
        text = json.optString("text");
        sender_id = json.optString("sender_id");
        sender_screen_name = json.optString("sender_screen_name");
        recipient_id = json.optString("recipient_id");
        recipient_screen_name = json.optString("recipient_screen_name");
        system = json.optBoolean("system", false);
        // A missing key gives 0, which counts as already sent. A message is shown as sending or
        // failed only if the JSON carries 1 or 3.
        sendDataProcessType = json.optInt("sendDataProcessType", 0);
    }

    public String getSenderId() {
        return sender_id;
    }

    public String getSenderScreenName() {
        return sender_screen_name;
    }

    public String getRecipientScreenName() {
        return recipient_screen_name;
    }
}
