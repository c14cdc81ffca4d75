/*
 * Holds values only. Each of its seven fields has a plain getter and setter, with no checks or
 * derived values, so whatever a caller sets is returned unchanged.
 */
package com.dalrivia.phonelive.plugin_conference.bean;

/**
 * 一路视频接收统计（VideoReceiverStatistics）
 */
public class ConfReport {

    private int channeId;
    private String codecName;
    private int transmitBitraate;
    /**
     * Width and height stay 0 until set, so a report never filled in reads as a 0 × 0 frame.
     */
    private int width;
    private int height;
    private int frameRate;
    /**
     * Kept as text rather than a number.
     */
    private String ssrc;

    public int getChanneId() {
        return channeId;
    }

    public void setChanneId(int channeId) {
        this.channeId = channeId;
    }

    public String getCodecName() {
        return codecName;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public int getTransmitBitraate() {
        return transmitBitraate;
    }

    public void setTransmitBitraate(int transmitBitraate) {
        this.transmitBitraate = transmitBitraate;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public String getSsrc() {
        return ssrc;
    }

    public void setSsrc(String ssrc) {
        this.ssrc = ssrc;
    }
}
