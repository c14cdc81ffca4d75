package com.dornemex.eas.eclite.message.openserver;

import java.io.Serializable;

/** A company (network) the user belongs to or is joining. */
public class Enterprise implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id = "";
    public String name = "";
    /** Unread messages in this company. */
    public int msg_count;
    /** 3 while the user's request to join is being reviewed. */
    public int status;
}
