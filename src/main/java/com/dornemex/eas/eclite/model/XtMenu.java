/*
 * Serializable holder of a menu entry's url, name, app id and type, each read and written only
 * through plain getters and setters with no checks.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/** A light app entry of a menu: its web address, name, app id and type. */
public class XtMenu implements Serializable {

    /**
     * A fixed serial version keeps serialized entries readable as long as the fields keep their
     * names and types.
     */
    private static final long serialVersionUID = 1L;

    private String url;
    private String name;
    private String appid;
    private String type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
