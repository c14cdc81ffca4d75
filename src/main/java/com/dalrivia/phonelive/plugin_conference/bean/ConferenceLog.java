/*
 * Holds one log entry whose text is fixed by the constructor. The class has getters and no
 * setters.
 */
package com.dalrivia.phonelive.plugin_conference.bean;

/**
 * 会议中的一条日志
 */
public class ConferenceLog {

    private String logTime;
    private String logContent;

    public ConferenceLog(String content) {
        this.logContent = content;
    }

    public String getLogTime() {
        return logTime;
    }

    public String getLogContent() {
        return logContent;
    }
}
