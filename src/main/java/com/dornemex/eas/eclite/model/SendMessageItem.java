/*
 * Holds the fields of an outgoing message and copies them into an Android Bundle, using each
 * field's own name as its key, for the strings and the two int fields alike.
 */
package com.dornemex.eas.eclite.model;

import android.os.Bundle;

/** A message to send. */
public class SendMessageItem {
    public String groupId;
    public String toUserId;
    public String publicId;
    public String param;
    public String content;
    public String msgId;
    public int msgType;
    public int msgLen;

    /**
     * Unset string fields go into the Bundle as null and unset ints as 0.
     */
    public Bundle getBundle() {
        Bundle b = new Bundle();
        b.putString("groupId", groupId);
        b.putString("toUserId", toUserId);
        b.putString("publicId", publicId);
        b.putString("param", param);
        b.putString("content", content);
        b.putString("msgId", msgId);
        b.putInt("msgType", msgType);
        b.putInt("msgLen", msgLen);
        return b;
    }
}
