// Replacement for the workplace app's EMP server (ecLite/convers/* and ecLite/* actions: voice meetings, meeting
// rooms, participants, user info, labels, home pictures, app counts), not reachable here: answers
// {success, errorCode, error, data} from the meetings, rooms, participants and counts it has been sent, kept in
// memory; persons come from OpenServer's accounts.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EmpServer implements ReplacementServer.Route {

    /** groupId -> voice meeting */
    private final Map<String, JSONObject> meetings = new LinkedHashMap<>();
    /** company + room -> meeting room */
    private final Map<String, JSONObject> rooms = new LinkedHashMap<>();
    /** groupId -> participants by user id */
    private final Map<String, Map<String, JSONObject>> partakers = new LinkedHashMap<>();
    /** app id -> times opened */
    private final Map<String, Integer> appCounts = new LinkedHashMap<>();
    private int nextChannel = 1;

    @Override
    public synchronized ReplacementServer.Reply handle(ReplacementServer.Call call) {
        if (!"POST".equals(call.method)) return null;
        JSONObject p = OpenServer.fields(call);
        String path = call.path.startsWith("/") ? call.path.substring(1) : call.path;
        { ReplacementServer.Reply meeting = MeetingServer.INSTANCE.emp(path, p, call.headers.get("opentoken")); if (meeting != null) return meeting; }
        { ReplacementServer.Reply tiles = TilesServer.INSTANCE.emp(path, p); if (tiles != null) return tiles; }
        { ReplacementServer.Reply home = HomeAppsServer.INSTANCE.emp(path, p); if (home != null) return home; }
        switch (path) {
            case "ecLite/convers/mCall.action": return OpenServer.reply(mCall(p));
            case "ecLite/convers/meetRoomList.action": return OpenServer.reply(roomList(p));
            case "ecLite/convers/updateMeetRoom.action": return OpenServer.reply(updateRoom(p));
            case "ecLite/convers/partakeUsers.action": return OpenServer.reply(partake(p));
            case "ecLite/convers/PartakeUsersList.action": return OpenServer.reply(partakeList(p));
            case "ecLite/convers/queryUserInfoByUserId.action": return OpenServer.reply(userInfo(p));
            case "ecLite/convers/personInfo.action": return OpenServer.reply(personInfo(p));
            case "ecLite/convers/deriveUserPublicId.action":
                return OpenServer.reply(OpenServer.ok(new JSONObject().fluentPut("groupId", "pub-" + p.getString("publicId") + "-" + p.getString("userId"))));
            case "ecLite/countQuery.action": {
                String app = p.getString("FAppid");
                appCounts.merge(app == null ? "" : app, 1, Integer::sum);
                return OpenServer.reply(OpenServer.ok(new JSONObject().fluentPut("count", appCounts.get(app == null ? "" : app))));
            }
            case "ecLite/getLabelParams.action":
                // nothing of these kinds has been published to this server
                return OpenServer.reply(OpenServer.ok(new JSONObject().fluentPut("count", 0).fluentPut("list", new JSONArray())));
            default:
                return null;
        }
    }

    private JSONObject mCall(JSONObject p) {
        String groupId = p.getString("groupId");
        if (groupId == null || groupId.isEmpty()) return OpenServer.fail(1, "缺少groupId");
        int status = p.getIntValue("status");
        JSONObject m = meetings.get(groupId);
        if (status == 1) {
            if (m == null || m.getIntValue("status") == 0) {
                m = new JSONObject(true);
                String channel = p.getString("channelId");
                m.put("groupId", groupId);
                m.put("channelId", channel == null || channel.isEmpty() ? "ch" + (nextChannel++) : channel);
                m.put("mCallCreator", p.getString("eid") == null ? "" : p.getString("eid"));
                m.put("mCallStartTime", System.currentTimeMillis());
                meetings.put(groupId, m);
            }
            m.put("status", 1);
            m.put("micDisable", p.getIntValue("micDisable"));
            if (p.getString("meetingId") != null) m.put("meetingId", p.getString("meetingId"));
        } else {
            if (m == null) return OpenServer.fail(2, "会议不存在");
            m.put("status", 0);
            partakers.remove(groupId);
        }
        return OpenServer.ok(m);
    }

    private JSONObject updateRoom(JSONObject p) {
        String key = p.getString("current3gNo") + "/" + p.getString("room");
        JSONObject r = rooms.computeIfAbsent(key, k -> new JSONObject(true));
        r.put("room", p.getString("room"));
        r.put("groupId", p.getString("groupId"));
        r.put("current3gNo", p.getString("current3gNo"));
        int count = 0;
        try {
            count = Integer.parseInt(p.getString("count").trim());
        } catch (Exception ignored) {
        }
        r.put("count", count);
        r.put("occupy", count > 0 ? "1" : "0");
        r.putIfAbsent("password", "");
        r.putIfAbsent("userPhone", "");
        r.putIfAbsent("userName", "");
        return OpenServer.ok(r);
    }

    private JSONObject roomList(JSONObject p) {
        JSONArray list = new JSONArray();
        for (JSONObject r : rooms.values()) {
            if (String.valueOf(p.getString("current3gNo")).equals(r.getString("current3gNo"))) list.add(r);
        }
        return OpenServer.ok(new JSONObject(true).fluentPut("meetRoomList", list).fluentPut("newMeetRoomList", new JSONArray()));
    }

    private JSONObject partake(JSONObject p) {
        String groupId = p.getString("groupId");
        Map<String, JSONObject> users = partakers.computeIfAbsent(groupId, k -> new LinkedHashMap<>());
        JSONObject u = new JSONObject(true).fluentPut("id", p.getString("currentUserId"))
                .fluentPut("name", p.getString("currentUserName")).fluentPut("photoUrl", "");
        users.put(p.getString("currentUserId"), u);
        return OpenServer.ok(new JSONObject().fluentPut("count", users.size()));
    }

    private JSONObject partakeList(JSONObject p) {
        JSONArray inBook = new JSONArray();
        JSONArray notInBook = new JSONArray();
        Map<String, JSONObject> users = partakers.getOrDefault(p.getString("groupId"), new LinkedHashMap<>());
        for (JSONObject u : users.values()) {
            JSONObject a = OpenServer.accountById(u.getString("id"));
            if (a != null) {
                inBook.add(new JSONObject(true).fluentPut("id", a.getString("id")).fluentPut("name", a.getString("name"))
                        .fluentPut("photoUrl", a.getString("photoUrl")).fluentPut("jobTitle", a.getString("jobTitle")));
            } else {
                notInBook.add(u);
            }
        }
        return OpenServer.ok(new JSONObject(true).fluentPut("addressbookBeanList", inBook).fluentPut("notaddressbookBeanList", notInBook));
    }

    private JSONObject userInfo(JSONObject p) {
        JSONObject a = OpenServer.accountById(p.getString("userId"));
        if (a == null) return OpenServer.fail(1, "用户不存在");
        JSONObject d = new JSONObject(true);
        d.put("name", a.getString("name"));
        d.put("department", a.getString("department"));
        d.put("jobTitle", a.getString("jobTitle"));
        d.put("phone", a.getString("phone"));
        d.put("phones", a.getString("bindedPhone"));
        d.put("network", a.getString("companyName"));
        d.put("HSIAccount", "");
        d.put("industry", "");
        d.put("trade", "");
        d.put("workLicense", "总部");
        return OpenServer.ok(d);
    }

    /** A person's profile by person id (the sign-in's bizId). */
    private JSONObject personInfo(JSONObject p) {
        JSONObject a = OpenServer.accountById(p.getString("personId"));
        if (a == null) return OpenServer.fail(1, "用户不存在");
        JSONObject d = new JSONObject(true);
        d.put("photoUrl", a.getString("photoUrl"));
        d.put("name", a.getString("name"));
        d.put("defaultPhone", a.getString("bindedPhone"));
        d.put("defaultEmail", a.getString("email"));
        d.put("department", a.getString("department"));
        d.put("jobTitle", a.getString("jobTitle"));
        d.put("label", a.getString("label"));
        return OpenServer.ok(d);
    }
}
