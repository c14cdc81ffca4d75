/*
 * Bean of one item's text and a done flag. complete is false until setComplete(true) is called.
 */
package com.dalrivia.phonelive.plugin_conference.bean;

/**
 * 会议议题
 */
public class IssueItem {

    private String content;
    private boolean complete;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
