// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): members joined a conference.
package com.yuntongxun.ecsdk.conference;

import com.yuntongxun.ecsdk.ECConferenceMemberInfo;

import java.util.List;

public class ECConferenceJoinNotification extends ECConferenceNotification {
    private List<ECConferenceMemberInfo> membersList;

    public ECConferenceJoinNotification() {
    }

    public ECConferenceJoinNotification(String conferenceId, List<ECConferenceMemberInfo> membersList) {
        super(conferenceId);
        this.membersList = membersList;
    }

    public List<ECConferenceMemberInfo> getMembersList() {
        return membersList;
    }
}
