package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/** A person (or a public account) as the cache and the servers know them. */
public class PersonDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id = "";
    public String oid = "";
    public String name = "";
    public String photoUrl = "";
    public String defaultPhone = "";
    /** 1 while subscribed (public accounts). */
    public int subscribe = 1;
    /** 1 for a group manager. */
    public int manager = 0;
    /** 1 when the person has activated an account. */
    public int hasOpened = 1;
    /** 1 when messages may be shared to this person or account. */
    public int canShare = 1;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean hasOpened() {
        return hasOpened == 1;
    }

    public boolean isCanShare() {
        return canShare == 1;
    }
}
