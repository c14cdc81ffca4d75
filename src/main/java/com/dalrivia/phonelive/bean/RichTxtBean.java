/*
 * Holds a link message's title and description, plus three separate address fields: localUrl, url
 * and remoteUrl. Each is a plain string set on its own, none is derived from another, and a new
 * bean has all five null.
 */
package com.dalrivia.phonelive.bean;

/**
 * A rich text (link) message: title, description, picture and link.
 */
public class RichTxtBean {
    private String title;
    private String desc;
    private String localUrl;
    private String url;
    private String remoteUrl;

    public RichTxtBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

}
