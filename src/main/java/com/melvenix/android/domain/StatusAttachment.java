package com.melvenix.android.domain;

import java.io.Serializable;

/** A picture attached to a sign: its uploaded file id and its local thumbnail. */
public class StatusAttachment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serviceID;
    private String thumbUrl;

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
