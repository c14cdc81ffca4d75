/*
 * Callback receiving a single member string; the method shares the interface's name.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

public interface OnSpeakCloudMemberListener {
    void OnSpeakCloudMemberListener(String member);
}
