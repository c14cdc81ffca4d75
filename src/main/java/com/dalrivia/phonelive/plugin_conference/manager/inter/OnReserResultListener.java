/*
 * Reports a reservation's create result as a state code plus conference info.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

import com.yuntongxun.ecsdk.ECConferenceInfo;

public interface OnReserResultListener {
    void onCreateResult(int state, ECConferenceInfo conferenceInfo);
}
