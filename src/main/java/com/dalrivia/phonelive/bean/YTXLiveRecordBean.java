/*
 * Plain data holder for one recorded live: seven String fields, each with a getter and a setter,
 * and a no-argument constructor so an instance can be built empty and filled one field at a time.
 */
package com.dalrivia.phonelive.bean;

/**
 * A recorded live (replay) of a user.
 */
public class YTXLiveRecordBean {
    private String id;
    private String uid;
    private String thumb;
    private String title;
    private String recordPlayUrl;
    /**
     * Kept as a String under its name as given; nothing here parses or converts the time.
     */
    private String startTime_h;
    private String channelName;

    /**
     * Every field stays null until its setter runs, and no setter checks or changes the value it
     * stores.
     */
    public YTXLiveRecordBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecordPlayUrl() {
        return recordPlayUrl;
    }

    public void setRecordPlayUrl(String recordPlayUrl) {
        this.recordPlayUrl = recordPlayUrl;
    }

    public String getStartTime_h() {
        return startTime_h;
    }

    public void setStartTime_h(String startTime_h) {
        this.startTime_h = startTime_h;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

}
