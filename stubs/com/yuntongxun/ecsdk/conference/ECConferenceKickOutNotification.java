// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): members were removed from a conference.
package com.yuntongxun.ecsdk.conference;

import com.yuntongxun.ecsdk.ECConferenceMemberInfo;

import java.util.List;

public class ECConferenceKickOutNotification extends ECConferenceNotification {
    public List<ECConferenceMemberInfo> kickedMembers;

    public ECConferenceKickOutNotification() {
    }

    public ECConferenceKickOutNotification(String conferenceId, List<ECConferenceMemberInfo> kickedMembers) {
        super(conferenceId);
        this.kickedMembers = kickedMembers;
    }
}
