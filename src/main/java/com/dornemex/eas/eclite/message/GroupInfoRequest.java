/*
 * Form request to the emp groupInfo action with a single groupId pair, which is null until
 * setGroupId is called.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for one group, with its voice-meeting state. */
public class GroupInfoRequest extends Request {

    private String groupId;

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(HttpRemoter.TYPE_EMP, "ecLite/convers/groupInfo.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
