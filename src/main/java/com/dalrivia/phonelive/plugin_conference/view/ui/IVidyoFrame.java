/*
 * Contract for a video tile bound to one meeting member: it reports whether it can render, takes
 * raw frame and capture buffers with their length and size, and lets callers request, cancel,
 * reset or invalidate its frame.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;

public interface IVidyoFrame {

    public boolean isRender();

    public void requestFrame();

    public void setEmployee(NetMeetingMember employee);

    public NetMeetingMember getEmployee();

    public void renderFrame(byte[] rgb, int len, int width, int height);

    public void renderCapture(byte[] rgb, int len, int width, int height, int rate);

    public void cancelFrame();

    public void invalidateFrame();

    public void init();

    public boolean isFrameActivate();

    public void resetFrame();

    public void obtainVideoFrameChange(boolean isRequest, boolean result,
                                       String account);
}
