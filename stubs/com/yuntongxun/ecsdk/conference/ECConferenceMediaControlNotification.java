// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): an operator changed this member's media.
package com.yuntongxun.ecsdk.conference;

import com.yuntongxun.ecsdk.ECConferenceEnums;

public class ECConferenceMediaControlNotification extends ECConferenceNotification {
    public ECConferenceEnums.ECControlMediaAction action;
    public String operator;

    public ECConferenceMediaControlNotification() {
    }

    public ECConferenceMediaControlNotification(String conferenceId, ECConferenceEnums.ECControlMediaAction action, String operator) {
        super(conferenceId);
        this.action = action;
        this.operator = operator;
    }
}
