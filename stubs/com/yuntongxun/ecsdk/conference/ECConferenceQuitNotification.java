// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a member left a conference.
package com.yuntongxun.ecsdk.conference;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;

public class ECConferenceQuitNotification extends ECConferenceNotification {
    public ECAccountInfo member;
    public ECConferenceEnums.ECControlMediaAction action;

    public ECConferenceQuitNotification() {
    }

    public ECConferenceQuitNotification(String conferenceId, ECAccountInfo member, ECConferenceEnums.ECControlMediaAction action) {
        super(conferenceId);
        this.member = member;
        this.action = action;
    }
}
