// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): an invitation was withdrawn (or answered elsewhere).
package com.yuntongxun.ecsdk.conference;

import java.util.List;

public class ECConferenceCancelInviteNotification extends ECConferenceNotification {
    private List<?> answerMembers;

    public ECConferenceCancelInviteNotification() {
    }

    public ECConferenceCancelInviteNotification(String conferenceId, List<?> answerMembers) {
        super(conferenceId);
        this.answerMembers = answerMembers;
    }

    public List<?> getAnswerMembers() {
        return answerMembers;
    }
}
