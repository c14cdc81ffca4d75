package com.dalrivia.phonelive.bean;

/**
 * A timed line of text (lyrics) shown in a live room.
 */
public class LiveLrcBean {
    private long time;
    private String text;

    public LiveLrcBean() {
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
