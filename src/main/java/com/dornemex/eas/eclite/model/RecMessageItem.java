package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/** A received (or cached) message. */
public class RecMessageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String msgId = "";
    public String groupId = "";
    public String fromUserId = "";
    public String sendTime = "";
    public int msgType = 2;
    public String content = "";
    public String param = "";
    /** The message may be shared. */
    public boolean isCanShareFlag = true;
}
