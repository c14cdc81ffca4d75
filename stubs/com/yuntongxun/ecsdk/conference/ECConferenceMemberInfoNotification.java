// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): members' media state or info changed.
package com.yuntongxun.ecsdk.conference;

import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;

import java.util.List;

public class ECConferenceMemberInfoNotification extends ECConferenceNotification {
    private ECConferenceEnums.ECControlMediaAction action;
    private List<ECConferenceMemberInfo> members;

    public ECConferenceMemberInfoNotification() {
    }

    public ECConferenceMemberInfoNotification(String conferenceId, ECConferenceEnums.ECControlMediaAction action, List<ECConferenceMemberInfo> members) {
        super(conferenceId);
        this.action = action;
        this.members = members;
    }

    public ECConferenceEnums.ECControlMediaAction getAction() {
        return action;
    }

    public List<ECConferenceMemberInfo> getMembers() {
        return members;
    }
}
