// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): an IM or live chat room message.
package com.yuntongxun.ecsdk;

import java.util.concurrent.atomic.AtomicLong;

public class ECMessage {
    public enum Type { TXT, IMAGE, VOICE, VIDEO, FILE, LOCATION, RICH_TEXT, STATE }

    public enum Direction { SEND, RECEIVE }

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final Type type;
    private long id;
    private Direction direction = Direction.SEND;
    private ECMessageBody body;
    private String from;
    private String to;
    private String nickName;
    private String userData;
    private boolean read;
    private boolean notify = true;
    private long msgTime;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    /** The copy a receiver gets of a sent message. */
    ECMessage received() {
        ECMessage m = new ECMessage(type);
        m.id = id;
        m.direction = Direction.RECEIVE;
        m.body = body;
        m.from = from;
        m.to = to;
        m.nickName = nickName;
        m.userData = userData;
        m.notify = notify;
        m.msgTime = msgTime;
        return m;
    }

    void stamp(String defaultFrom) {
        id = NEXT_ID.getAndIncrement();
        msgTime = System.currentTimeMillis();
        if (from == null) {
            from = defaultFrom;
        }
    }

    void markRead() {
        read = true;
    }

    public Type getType() { return type; }
    public long getId() { return id; }
    public Direction getDirection() { return direction; }
    public ECMessageBody getBody() { return body; }
    public void setBody(ECMessageBody body) { this.body = body; }
    public String getForm() { return from; }
    public void setFrom(String from) { this.from = from; }
    String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    /** The conversation: the other party of the message. */
    public String getSessionId() { return direction == Direction.SEND ? to : from; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getUserData() { return userData; }
    public void setUserData(String userData) { this.userData = userData; }
    public boolean isRead() { return read; }
    public boolean isNotify() { return notify; }
    public long getMsgTime() { return msgTime; }
}
