/*
 * Holds one conversation row and can be passed between Android components as a Parcelable.
 * Identity rests on the session id alone: equals and hashCode ignore id, name, avatar, last
 * message, time and unread count. So a list's indexOf or a set's contains finds a conversation by
 * its session, whatever its other fields hold.
 */
package com.dalrivia.phonelive.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat conversation as the local store keeps it: the other party (session), the last message and the unread count. Two beans are the same conversation when their session ids match.
 */
public class ConversationBean implements Parcelable {
    private long id;
    private String sessionId;
    private String sessionName;
    private String sessionAvatar;
    private String lastMessage;
    private long lastMsgTime;
    private int unreadCount;

    public ConversationBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSessionAvatar() {
        return sessionAvatar;
    }

    public void setSessionAvatar(String sessionAvatar) {
        this.sessionAvatar = sessionAvatar;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConversationBean)) return false;
        String other = ((ConversationBean) o).sessionId;
        // Two beans whose session ids are both null count as equal.
        return sessionId != null ? sessionId.equals(other) : other == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals. Changing sessionId while the bean is in a hash set or is a map
        // key leaves it in the wrong bucket, and lookups then miss it.
        return sessionId != null ? sessionId.hashCode() : 0;
    }

    protected ConversationBean(Parcel in) {
        // The read order must match writeToParcel exactly: a long, four strings, a long, then an
        // int. A field added to one side only shifts every later value into the wrong field.
        id = in.readLong();
        sessionId = in.readString();
        sessionName = in.readString();
        sessionAvatar = in.readString();
        lastMessage = in.readString();
        lastMsgTime = in.readLong();
        unreadCount = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(sessionId);
        dest.writeString(sessionName);
        dest.writeString(sessionAvatar);
        dest.writeString(lastMessage);
        dest.writeLong(lastMsgTime);
        dest.writeInt(unreadCount);
    }

    /**
     * The Parcelable framework looks up the factory by this exact static field name.
     */
    public static final Creator<ConversationBean> CREATOR = new Creator<ConversationBean>() {
        @Override
        public ConversationBean createFromParcel(Parcel in) {
            return new ConversationBean(in);
        }

        @Override
        public ConversationBean[] newArray(int size) {
            return new ConversationBean[size];
        }
    };
}
