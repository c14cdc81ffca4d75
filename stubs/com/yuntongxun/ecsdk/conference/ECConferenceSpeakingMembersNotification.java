// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): who is speaking now.
package com.yuntongxun.ecsdk.conference;

import com.yuntongxun.ecsdk.ECAccountInfo;

import java.util.List;

public class ECConferenceSpeakingMembersNotification extends ECConferenceNotification {
    private List<ECAccountInfo> speakMembers;

    public ECConferenceSpeakingMembersNotification() {
    }

    public ECConferenceSpeakingMembersNotification(String conferenceId, List<ECAccountInfo> speakMembers) {
        super(conferenceId);
        this.speakMembers = speakMembers;
    }

    public List<ECAccountInfo> getSpeakMembers() {
        return speakMembers;
    }
}
