/*
 * Callback reporting whether a video view enters or leaves full screen.
 */
package com.dalrivia.phonelive.plugin_conference.view.activity;

public interface OnVideoFullScreenListener {
    void onFullScreen(boolean full);
}
