/*
 * Maps one group object to a Group: strings and ints through Response helpers, the start time as a
 * long (0 when absent), and each participant as a PersonDetail with only id, name and photoUrl.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads a group, with its meeting fields and participants, from a server answer's "data". */
final class GroupJson {

    private GroupJson() {
    }

    static Group parse(JSONObject json) {
        Group g = new Group();
        g.groupId = Response.getString(json, "groupId");
        g.groupName = Response.getString(json, "groupName");
        // Only overwritten when the key exists, and optInt falls back to the current value, so a
        // missing or non-numeric groupType keeps the Group default.
        if (json.has("groupType")) {
            g.groupType = json.optInt("groupType", g.groupType);
        }
        if (json.has("status")) {
            g.status = json.optInt("status", g.status);
        }
        g.channelId = Response.getString(json, "channelId");
        g.mCallOrganizer = Response.getString(json, "mCallOrganizer");
        g.mCallStatus = Response.getInt(json, "mCallStatus");
        g.mCallStartTime = json.optLong("mCallStartTime");
        g.micDisable = Response.getInt(json, "micDisable");
        g.meetingId = Response.getString(json, "meetingId");
        // A missing or non-array participant leaves the list as the Group had it.
        JSONArray persons = json.optJSONArray("participant");
        if (persons != null) {
            for (int i = 0; i < persons.length(); i++) {
                JSONObject p = persons.optJSONObject(i);
                // Entries that are not objects, such as null or a string in the array, are
                // skipped.
                if (p == null) {
                    continue;
                }
                PersonDetail person = new PersonDetail();
                person.id = Response.getString(p, "id");
                person.name = Response.getString(p, "name");
                person.photoUrl = Response.getString(p, "photoUrl");
                g.paticipant.add(person);
            }
        }
        return g;
    }
}
