/*
 * Requests the people of one group through the PartakeUsersList action with type 7. The groupId
 * field is public, can be set directly or through setGroupId, and is the only parameter sent.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class GetConferencePeopleListRequest extends Request {


    public GetConferencePeopleListRequest() {
        super();
    }

    public String groupId;

    public Pair[] getParams() {
        return Pair.p("groupId", groupId).get();
    }

    @Override
    public void genMetaData() {
        this.setTypeAndAction(7, "ecLite/convers/PartakeUsersList.action");
    }


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
