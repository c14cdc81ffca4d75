// Replacement for the meeting parts of the workplace servers (scheduled meetings, meeting rooms, meeting groups,
// voice-meeting state, participants, minutes and attachments), not reachable here. MelvenixServer hands it the
// /clout/* meeting calls and EmpServer the ecLite/convers/* meeting actions; it keeps what it is sent in memory and
// answers from it; the group list holds only the groups of the person whose openToken header comes with it. Persons
// come from OpenServer's accounts. A group it creates or changes is pushed ("message" with
// the group's change time) to its members connected to PushSocketServer.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MeetingServer {

    public static final MeetingServer INSTANCE = new MeetingServer();

    /** Old-style rooms every company has. */
    static final String[] ROOMS = {"room1", "room2", "room3", "room4"};

    private static final class MeetGroup {
        String groupId, groupName, creator = "", channelId = "", organizer = "", meetingId = "", eid = "";
        int callStatus, micDisable;
        long callStartTime;
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, String> names = new LinkedHashMap<>();
        final Set<String> partakers = new LinkedHashSet<>();
        final List<String> labels = new ArrayList<>();
    }

    /** groupId -> group */
    private final Map<String, MeetGroup> groups = new LinkedHashMap<>();
    /** company + "/" + room -> room */
    private final Map<String, JSONObject> rooms = new LinkedHashMap<>();
    /** meetId -> meeting */
    private final Map<String, JSONObject> meetings = new LinkedHashMap<>();
    private int nextId = 1;

    private MeetingServer() {
    }

    // ---------------------------------------------------------------- ecLite/convers/*.action

    /** Answers a meeting action of the EMP server sent with a sign-in token, or null when the action is not a meeting one. */
    public synchronized ReplacementServer.Reply emp(String action, JSONObject p, String openToken) {
        JSONObject r;
        switch (action) {
            case "ecLite/convers/createGroup.action": r = createGroup(p); break;
            // new-style (temporary) rooms are set up by an administrator on the real server; none exist here
            case "ecLite/convers/createMeetingGroup.action": r = OpenServer.fail(2, "会议室不存在"); break;
            case "ecLite/convers/addUserIdForMeet.action": r = addUsers(p); break;
            case "ecLite/convers/groupInfo.action": r = groupInfo(p.getString("groupId")); break;
            case "ecLite/convers/groupList.action": r = groupList(OpenServer.personIdByToken(openToken)); break;
            case "ecLite/convers/mCall.action": r = mCall(p); break;
            case "ecLite/convers/meetRoomList.action": r = roomList(p.getString("current3gNo")); break;
            case "ecLite/convers/updateMeetRoom.action": r = updateRoom(p); break;
            case "ecLite/convers/partakeUsers.action": r = partake(p); break;
            case "ecLite/convers/PartakeUsersList.action": r = partakeList(p.getString("groupId")); break;
            default: return null;
        }
        return OpenServer.reply(r);
    }

    private String name(MeetGroup g, String id) {
        JSONObject a = OpenServer.accountById(id);
        if (a != null) return a.getString("name");
        String n = g == null ? null : g.names.get(id);
        return n == null ? id : n;
    }

    private JSONObject person(MeetGroup g, String id) {
        JSONObject a = OpenServer.accountById(id);
        return new JSONObject(true).fluentPut("id", id).fluentPut("name", name(g, id))
                .fluentPut("photoUrl", a == null || a.getString("photoUrl") == null ? "" : a.getString("photoUrl"));
    }

    private static List<String> strings(Object o) {
        List<String> out = new ArrayList<>();
        if (o instanceof JSONArray) {
            for (Object x : (JSONArray) o) if (x != null && !String.valueOf(x).isEmpty()) out.add(String.valueOf(x));
        } else if (o != null && !String.valueOf(o).isEmpty()) {
            for (String x : String.valueOf(o).split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }

    private JSONObject createGroup(JSONObject p) {
        MeetGroup g = new MeetGroup();
        g.groupId = "mg" + (nextId++);
        g.eid = String.valueOf(p.getString("current3gNo"));
        g.members.addAll(strings(p.get("userIds")));
        g.labels.addAll(strings(p.get("label")));
        if (g.members.isEmpty()) return OpenServer.fail(1, "群组没有成员");
        g.creator = g.members.iterator().next();
        StringBuilder gn = new StringBuilder();
        for (String id : g.members) {
            if (gn.length() > 0) gn.append('、');
            gn.append(name(g, id));
        }
        g.groupName = gn.toString();
        groups.put(g.groupId, g);
        changed(g);
        String room = p.getString("room");
        if (room != null && !room.isEmpty()) {
            JSONObject r = room(g.eid, room);
            r.put("occupy", "1".equals(p.getString("occupy")) ? "1" : "0");
            r.put("groupId", g.groupId);
            r.put("password", p.getString("password") == null ? "" : p.getString("password"));
            r.put("userName", p.getString("userName") == null ? "" : p.getString("userName"));
            r.put("userPhone", p.getString("userPhone") == null ? "" : p.getString("userPhone"));
            r.put("count", p.getIntValue("count"));
        }
        return OpenServer.ok(groupJson(g));
    }

    private JSONObject groupJson(MeetGroup g) {
        JSONArray persons = new JSONArray();
        for (String id : g.members) persons.add(person(g, id));
        return new JSONObject(true).fluentPut("groupId", g.groupId).fluentPut("groupName", g.groupName)
                .fluentPut("groupType", 2).fluentPut("status", 1).fluentPut("channelId", g.channelId)
                .fluentPut("mCallOrganizer", g.organizer).fluentPut("mCallStatus", g.callStatus)
                .fluentPut("mCallStartTime", g.callStartTime).fluentPut("micDisable", g.micDisable)
                .fluentPut("meetingId", g.meetingId).fluentPut("participant", persons);
    }

    private JSONObject addUsers(JSONObject p) {
        MeetGroup g = groups.get(p.getString("groupId"));
        if (g == null) return OpenServer.fail(2, "群组不存在");
        g.members.addAll(strings(p.get("userIds")));
        changed(g);
        return OpenServer.ok(groupJson(g));
    }

    /** Tells the group's connected members that their groups changed, with the group's change time. */
    private void changed(MeetGroup g) {
        PushSocketServer.start().pushTo(g.members, new JSONObject(true).fluentPut("cmd", "message")
                .fluentPut("lastUpdateTime", String.valueOf(System.currentTimeMillis())).toJSONString());
    }

    /** The groups the person belongs to. */
    private JSONObject groupList(String personId) {
        JSONArray list = new JSONArray();
        for (MeetGroup g : groups.values()) if (g.members.contains(personId)) list.add(groupJson(g));
        return OpenServer.ok(new JSONObject(true).fluentPut("list", list)
                .fluentPut("updateTime", String.valueOf(System.currentTimeMillis())));
    }

    private JSONObject groupInfo(String groupId) {
        MeetGroup g = groups.get(groupId);
        return g == null ? OpenServer.fail(2, "群组不存在") : OpenServer.ok(groupJson(g));
    }

    private JSONObject mCall(JSONObject p) {
        String groupId = p.getString("groupId");
        if (groupId == null || groupId.isEmpty()) return OpenServer.fail(1, "缺少groupId");
        MeetGroup g = groups.get(groupId);
        int status = p.getIntValue("status");
        if (status == 1) {
            if (g == null) {
                g = new MeetGroup();
                g.groupId = groupId;
                g.groupName = groupId;
                groups.put(groupId, g);
            }
            if (g.callStatus != 1) {
                String channel = p.getString("channelId");
                g.channelId = channel == null || channel.isEmpty() ? "ch" + (nextId++) : channel;
                g.organizer = g.creator;
                g.callStartTime = System.currentTimeMillis();
                g.partakers.clear();
            }
            g.callStatus = 1;
            g.micDisable = p.getIntValue("micDisable");
            if (p.getString("meetingId") != null && !p.getString("meetingId").isEmpty()) g.meetingId = p.getString("meetingId");
        } else {
            if (g == null || g.callStatus != 1) return OpenServer.fail(2, "会议不存在");
            g.callStatus = 0;
            g.partakers.clear();
            // the room the meeting held is free again
            for (JSONObject r : rooms.values()) {
                if (groupId.equals(r.getString("groupId"))) freeRoom(r);
            }
        }
        changed(g);
        return OpenServer.ok(new JSONObject(true).fluentPut("groupId", g.groupId).fluentPut("channelId", g.channelId)
                .fluentPut("status", g.callStatus).fluentPut("mCallCreator", g.organizer)
                .fluentPut("mCallStartTime", g.callStartTime).fluentPut("micDisable", g.micDisable));
    }

    private static void freeRoom(JSONObject r) {
        r.put("occupy", "0");
        r.put("groupId", "");
        r.put("password", "");
        r.put("userName", "");
        r.put("userPhone", "");
        r.put("count", 0);
    }

    private JSONObject room(String eid, String room) {
        JSONObject r = rooms.get(eid + "/" + room);
        if (r == null) {
            r = new JSONObject(true).fluentPut("room", room).fluentPut("current3gNo", eid);
            freeRoom(r);
            rooms.put(eid + "/" + room, r);
        }
        return r;
    }

    private JSONObject roomList(String eid) {
        JSONArray list = new JSONArray();
        for (String room : ROOMS) room(String.valueOf(eid), room);
        for (JSONObject r : rooms.values()) if (String.valueOf(eid).equals(r.getString("current3gNo"))) list.add(r);
        return OpenServer.ok(new JSONObject(true).fluentPut("meetRoomList", list).fluentPut("newMeetRoomList", new JSONArray()));
    }

    private JSONObject updateRoom(JSONObject p) {
        JSONObject r = room(String.valueOf(p.getString("current3gNo")), String.valueOf(p.getString("room")));
        int count = 0;
        try {
            count = Integer.parseInt(String.valueOf(p.getString("count")).trim());
        } catch (NumberFormatException ignored) {
        }
        if (count > 0) {
            r.put("groupId", p.getString("groupId"));
            r.put("occupy", "1");
            r.put("count", count);
        } else {
            freeRoom(r);
        }
        return OpenServer.ok(r);
    }

    private JSONObject partake(JSONObject p) {
        MeetGroup g = groups.get(p.getString("groupId"));
        if (g == null) return OpenServer.fail(2, "群组不存在");
        String id = p.getString("currentUserId");
        if (id == null || id.isEmpty()) return OpenServer.fail(1, "缺少currentUserId");
        if (p.getString("currentUserName") != null) g.names.put(id, p.getString("currentUserName"));
        if (g.members.add(id)) changed(g);
        g.partakers.add(id);
        for (JSONObject m : meetings.values()) {
            if (g.groupId.equals(m.getString("groupId"))) m.getJSONArray("joined").add(id);
        }
        return OpenServer.ok(new JSONObject().fluentPut("count", g.partakers.size()));
    }

    /** Who takes part (addressbookBeanList) and which members do not (notaddressbookBeanList). */
    private JSONObject partakeList(String groupId) {
        MeetGroup g = groups.get(groupId);
        JSONArray in = new JSONArray();
        JSONArray out = new JSONArray();
        if (g != null) {
            for (String id : g.partakers) in.add(person(g, id));
            for (String id : g.members) if (!g.partakers.contains(id)) out.add(person(g, id));
        }
        return OpenServer.ok(new JSONObject(true).fluentPut("addressbookBeanList", in).fluentPut("notaddressbookBeanList", out));
    }

    // ---------------------------------------------------------------- /clout/*.json

    public boolean owns(String path) {
        switch (path) {
            case "/clout/addMeet.json":
            case "/clout/getMeetList.json":
            case "/clout/getHistoryMeetList.json":
            case "/clout/getMeetDetail.json":
            case "/clout/isMeetDate.json":
            case "/clout/updateMeetingPerson.json":
            case "/clout/addMeetSummarynew.json":
                return true;
            default:
                return false;
        }
    }

    public synchronized ReplacementServer.Reply clout(String path, ReplacementServer.Call call) {
        Map<String, String> p = call.params;
        JSONObject r;
        switch (path) {
            case "/clout/addMeet.json": r = addMeet(p); break;
            case "/clout/getMeetList.json": r = meetList(p, false); break;
            case "/clout/getHistoryMeetList.json": r = meetList(p, true); break;
            case "/clout/getMeetDetail.json": {
                JSONObject m = meetings.get(p.get("meetId"));
                r = m == null ? OpenServer.fail(2, "会议不存在") : OpenServer.ok(new JSONObject().fluentPut("list", detail(m)));
                break;
            }
            case "/clout/isMeetDate.json": r = isMeetDate(p); break;
            case "/clout/updateMeetingPerson.json": {
                MeetGroup g = groups.get(p.get("groupId"));
                r = g == null ? OpenServer.fail(2, "群组不存在") : OpenServer.ok(new JSONObject());
                break;
            }
            default: r = addSummary(p); break;
        }
        return OpenServer.reply(r);
    }

    private static long num(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JSONObject addMeet(Map<String, String> p) {
        MeetGroup g = groups.get(p.get("groupId"));
        if (g == null) return OpenServer.fail(2, "群组不存在");
        long start = num(p.get("meetStartTime"));
        long end = num(p.get("meetEndTime"));
        if (start <= 0 || end <= 0) return OpenServer.fail(1, "会议时间格式错误");
        if (end < start) return OpenServer.fail(1, "结束时间不能早于开始时间");
        JSONObject m = new JSONObject(true);
        String id = String.valueOf(nextId++);
        m.put("meetId", id);
        m.put("eId", p.get("eId"));
        m.put("userId", p.get("userId"));
        m.put("groupId", g.groupId);
        m.put("meetTopic", p.get("meetTopic"));
        m.put("meetContent", p.get("meetContent") == null ? "" : p.get("meetContent"));
        m.put("meetPlace", p.get("meetPlace") == null ? "" : p.get("meetPlace"));
        m.put("meetType", p.get("meetType"));
        m.put("meetHostId", p.get("meetHostId") == null ? "" : p.get("meetHostId"));
        m.put("meetStartTime", start);
        m.put("meetEndTime", end);
        m.put("createTime", System.currentTimeMillis());
        m.put("isMeetRoom", "true".equals(p.get("isMeetRoom")));
        m.put("meetRoomPass", p.get("meetRoomPass"));
        m.put("meetSummary", "");
        m.put("meetFileId", new JSONArray());
        m.put("joined", new JSONArray());
        meetings.put(id, m);
        return OpenServer.ok(new JSONObject(true).fluentPut("meetId", id));
    }

    private JSONObject row(JSONObject m, String userId) {
        MeetGroup g = groups.get(m.getString("groupId"));
        StringBuilder hosts = new StringBuilder();
        for (String h : strings(m.getString("meetHostId"))) {
            if (hosts.length() > 0) hosts.append(' ');
            hosts.append(name(g, h));
        }
        JSONArray confirm = new JSONArray();
        if (g != null) {
            for (String id : g.members) {
                JSONObject person = person(g, id);
                confirm.add(new JSONObject(true).fluentPut("userId", id).fluentPut("userName", person.getString("name"))
                        .fluentPut("photoUrl", person.getString("photoUrl")));
            }
        }
        JSONObject row = new JSONObject(true);
        for (String k : new String[]{"meetId", "groupId", "meetTopic", "meetContent", "meetPlace", "meetType", "meetStartTime",
                "meetEndTime", "createTime", "userId"}) {
            row.put(k, m.get(k));
        }
        row.put("meetHostName", hosts.toString());
        row.put("userName", name(g, m.getString("userId")));
        row.put("confirmUser", confirm);
        row.put("rtnjoin", m.getJSONArray("joined").contains(userId) ? "1" : "0");
        return row;
    }

    private JSONObject detail(JSONObject m) {
        JSONObject d = row(m, null);
        d.put("meetSummary", m.getString("meetSummary"));
        d.put("meetFileId", m.getJSONArray("meetFileId"));
        return d;
    }

    private boolean concerns(JSONObject m, String userId) {
        if (userId == null) return true;
        MeetGroup g = groups.get(m.getString("groupId"));
        return userId.equals(m.getString("userId")) || (g != null && g.members.contains(userId));
    }

    /** Upcoming (not yet ended) or past (already begun) meetings of the user's company that concern him, by start time. */
    private JSONObject meetList(Map<String, String> p, boolean history) {
        long now = p.containsKey("phoneTime") && num(p.get("phoneTime")) > 0 ? num(p.get("phoneTime")) : System.currentTimeMillis();
        String userId = p.get("userId");
        String topic = p.get("meetTopic");
        long from = num(p.get("startTime"));
        long to = num(p.get("endTime"));
        boolean joinedOnly = "1".equals(p.get("join"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : meetings.values()) {
            if (p.get("eId") != null && !p.get("eId").equals(m.getString("eId"))) continue;
            if (!concerns(m, userId)) continue;
            long start = m.getLongValue("meetStartTime");
            if (history) {
                if (start > now) continue;
                if (topic != null && !topic.isEmpty() && !String.valueOf(m.getString("meetTopic")).contains(topic)) continue;
                if (from > 0 && start < from) continue;
                if (to > 0 && start > to) continue;
                if (joinedOnly && !m.getJSONArray("joined").contains(userId)) continue;
            } else if (m.getLongValue("meetEndTime") < now) {
                continue;
            }
            found.add(m);
        }
        found.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("meetStartTime")));
        if (history) java.util.Collections.reverse(found);
        int start = (int) Math.max(0, num(p.get("start")));
        int limit = p.containsKey("limit") && num(p.get("limit")) > 0 ? (int) num(p.get("limit")) : found.size();
        JSONArray list = new JSONArray();
        for (int i = start; i < found.size() && i < start + limit; i++) list.add(row(found.get(i), userId));
        return OpenServer.ok(new JSONObject(true).fluentPut("list", list).fluentPut("index", start + list.size()));
    }

    /** retState 1 when a meeting of the group is under way or starts within 10 minutes. */
    private JSONObject isMeetDate(Map<String, String> p) {
        long now = num(p.get("phoneTime")) > 0 ? num(p.get("phoneTime")) : System.currentTimeMillis();
        for (JSONObject m : meetings.values()) {
            if (String.valueOf(p.get("groupId")).equals(m.getString("groupId")) && !m.getBooleanValue("isMeetRoom")
                    && m.getLongValue("meetStartTime") - 10 * 60 * 1000 <= now && now <= m.getLongValue("meetEndTime")) {
                return OpenServer.ok(new JSONObject(true).fluentPut("retState", 1).fluentPut("meetId", m.getString("meetId")));
            }
        }
        return OpenServer.ok(new JSONObject().fluentPut("retState", 0));
    }

    /** Minutes and attachments: operation 2 removes a file, 0 keeps it, 1 adds it. */
    private JSONObject addSummary(Map<String, String> p) {
        JSONObject m = meetings.get(p.get("meetId"));
        if (m == null) return OpenServer.fail(2, "会议不存在");
        m.put("meetSummary", p.get("meetSummary") == null ? "" : p.get("meetSummary"));
        String files = p.get("meetFileId");
        if (files != null && files.trim().startsWith("[")) {
            JSONArray kept = new JSONArray();
            for (Object o : JSON.parseArray(files)) {
                JSONObject entry = (JSONObject) o;
                if (!"2".equals(entry.getString("operation")) && entry.getJSONObject("file") != null) {
                    kept.add(entry.getJSONObject("file"));
                }
            }
            m.put("meetFileId", kept);
        }
        m.put("uploadTime", num(p.get("uploadTime")));
        return OpenServer.ok(new JSONObject());
    }
}
