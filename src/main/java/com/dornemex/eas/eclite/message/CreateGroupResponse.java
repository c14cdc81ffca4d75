package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The new group. It is stored in the group cache with its participants, so the screens that load
 * the group by id afterwards find it.
 */
public class CreateGroupResponse extends Response {

    private final List<String> userIds = new ArrayList<String>();
    private Group group;

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.optJSONObject("data");
        if (data == null) {
            return;
        }
        group = GroupJson.parse(data);
        GroupCacheItem.insertOrUpdate(group);
        PersonCacheItem.insertOrUpdate(group.paticipant);
        ParticipantCacheItem.updateGroupParticipant(group.groupId, group.paticipant);
    }

    /** The persons asked for; kept with the answer. */
    public void addUserId(String userId) {
        userIds.add(userId);
    }

    public Group getGroup() {
        return group;
    }
}
