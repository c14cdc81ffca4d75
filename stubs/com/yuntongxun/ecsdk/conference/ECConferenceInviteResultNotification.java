// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): the answer of an invited member.
package com.yuntongxun.ecsdk.conference;

import com.yuntongxun.ecsdk.ECAccountInfo;

public class ECConferenceInviteResultNotification extends ECConferenceNotification {
    private ECAccountInfo inviter;
    private String result;

    public ECConferenceInviteResultNotification() {
    }

    public ECConferenceInviteResultNotification(String conferenceId, ECAccountInfo inviter, String result) {
        super(conferenceId);
        this.inviter = inviter;
        this.result = result;
    }

    public ECAccountInfo getInviter() {
        return inviter;
    }

    public String getResult() {
        return result;
    }
}
