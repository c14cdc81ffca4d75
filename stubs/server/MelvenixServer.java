// Replacement for the workplace server (meetings, attendance, feedback, uploads, invites, client and hybrid-package
// version files, unread counts, push sending), which cannot be had here. Keeps what it is sent in memory and answers
// from it. Paths come as /snsapi[/<network>]/<resource> or /<resource> below the "/melvenix" prefix.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class MelvenixServer implements ReplacementServer.Route {

    private static final String[] TOPS = {"/clout/", "/attendance/", "/users/", "/multipart/", "/invite/", "/inbox/",
            "/network/", "/client/", "/res/", "/lightapp/", "/statuses/", "/account/", "/push/", "/addMeet", "/docrest/"};

    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Files published under /res/... (client version file, hybrid package descriptor and zip). */
    public final Map<String, byte[]> resources = new LinkedHashMap<>();
    public final List<Map<String, String>> feedbacks = new ArrayList<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> meetings = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> signs = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> attendSets = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> invites = new LinkedHashMap<>();
    /** Other calls, by path: the last parameters sent. */
    public final Map<String, Map<String, String>> recorded = new LinkedHashMap<>();

    @Override
    public synchronized ReplacementServer.Reply handle(ReplacementServer.Call call) {
        String path = resourcePath(call.path);
        if (MeetingServer.INSTANCE.owns(path)) return MeetingServer.INSTANCE.clout(path, call);
        if (path.startsWith("/res/")) {
            if ("POST".equals(call.method)) {
                resources.put(path, call.body);
                return ok("{}");
            }
            byte[] file = resources.get(path);
            if (file == null) return ReplacementServer.Reply.status(404, "no file " + path);
            return ReplacementServer.Reply.bytes(path.endsWith(".json") ? "application/json;charset=utf-8"
                    : "application/octet-stream", file);
        }
        if (path.equals("/users/feedback.json")) {
            Map<String, String> f = new LinkedHashMap<>(call.params);
            f.put("id", String.valueOf(ids.incrementAndGet()));
            feedbacks.add(f);
            return ok("{\"success\":true,\"id\":\"" + f.get("id") + "\"}");
        }
        if (path.equals("/multipart/upload.json")) {
            if (call.files.isEmpty()) return ReplacementServer.Reply.status(400, "no file part");
            String id = "f" + ids.incrementAndGet();
            uploads.put(id, call.files.values().iterator().next());
            DocServer.INSTANCE.uploaded(id, call, uploads.get(id));
            return ok("{\"success\":true,\"result\":\"" + id + "\",\"parts\":" + call.files.size() + "}");
        }
        if (path.startsWith("/docrest/")) return DocServer.INSTANCE.docrest(this, path, call);
        if (path.startsWith("/invite/")) return invite(path, call);
        if (path.startsWith("/clout/") || path.equals("/addMeet")) return meeting(path, call);
        if (path.startsWith("/attendance/")) return attendance(path, call);
        if (path.equals("/statuses/unread.json")) {
            return ok("{\"inbox_count\":" + feedbacks.size() + ",\"invite_count\":" + invites.size()
                    + ",\"public_status\":false,\"community_notices\":{}}");
        }
        if (path.equals("/push/send")) {
            int n = PushSocketServer.start().broadcast(call.bodyText());
            return ok("{\"success\":true,\"sent\":" + n + "}");
        }
        recorded.put(path, new LinkedHashMap<>(call.params));
        return ok("{\"success\":true,\"data\":{}}");
    }

    /** Drops "/snsapi" and the network segment. */
    static String resourcePath(String path) {
        if (path.startsWith("/snsapi")) path = path.substring("/snsapi".length());
        for (String top : TOPS) if (path.startsWith(top)) return path;
        int next = path.indexOf('/', 1);
        return next > 0 ? path.substring(next) : path;
    }

    private ReplacementServer.Reply invite(String path, ReplacementServer.Call call) {
        if (path.startsWith("/invite/s/")) {
            Map<String, String> inv = invites.get(path.substring("/invite/s/".length()));
            return inv == null ? ReplacementServer.Reply.status(404, "no invite") : ok(obj(inv));
        }
        String code = Integer.toString(ids.incrementAndGet(), 36);
        Map<String, String> inv = new LinkedHashMap<>(call.params);
        inv.put("kind", path);
        invites.put(code, inv);
        return ok("{\"success\":true,\"url\":\"" + ReplacementServer.baseUrl() + "/melvenix/invite/s/" + code
                + "\",\"data\":\"" + ReplacementServer.baseUrl() + "/melvenix/invite/s/" + code + "\"}");
    }

    private ReplacementServer.Reply meeting(String path, ReplacementServer.Call call) {
        Map<String, String> p = call.params;
        switch (path) {
            case "/addMeet":
            case "/clout/addMeet.json": {
                Map<String, String> m = new LinkedHashMap<>(p);
                String id = String.valueOf(ids.incrementAndGet());
                m.put("meetId", id);
                m.put("createTime", String.valueOf(System.currentTimeMillis()));
                meetings.put(id, m);
                return ok("{\"success\":true,\"data\":" + meetingJson(m) + "}");
            }
            case "/clout/getMeetList.json":
            case "/clout/getHistoryMeetList.json": {
                boolean history = path.contains("History");
                long now = System.currentTimeMillis();
                StringBuilder list = new StringBuilder("[");
                for (Map<String, String> m : meetings.values()) {
                    if (p.get("eId") != null && !p.get("eId").equals(m.get("eId"))) continue;
                    boolean ended = num(m.get("meetEndTime")) < now;
                    if (history != ended) continue;
                    if (list.length() > 1) list.append(',');
                    list.append(meetingJson(m));
                }
                return ok("{\"success\":true,\"data\":{\"list\":" + list.append(']') + ",\"index\":0}}");
            }
            case "/clout/getMeetDetail.json": {
                Map<String, String> m = meetings.get(p.get("meetId"));
                return m == null ? ok("{\"success\":false,\"error\":\"no meeting\"}")
                        : ok("{\"success\":true,\"data\":" + meetingJson(m) + "}");
            }
            case "/clout/isMeetDate.json": {
                long t = p.containsKey("phoneTime") ? num(p.get("phoneTime")) : System.currentTimeMillis();
                for (Map<String, String> m : meetings.values()) {
                    if (String.valueOf(p.get("groupId")).equals(m.get("groupId"))
                            && num(m.get("meetStartTime")) <= t && t <= num(m.get("meetEndTime"))) {
                        return ok("{\"success\":true,\"data\":" + meetingJson(m) + "}");
                    }
                }
                return ok("{\"success\":false,\"data\":null}");
            }
            case "/clout/addMeetSummarynew.json": {
                Map<String, String> m = meetings.get(p.get("meetId"));
                if (m == null) return ok("{\"success\":false,\"error\":\"no meeting\"}");
                m.put("meetSummary", p.get("meetSummary"));
                m.put("meetFileId", p.get("meetFileId"));
                return ok("{\"success\":true}");
            }
            default:
                recorded.put(path, new LinkedHashMap<>(p));
                return ok("{\"success\":true,\"data\":{}}");
        }
    }

    private ReplacementServer.Reply attendance(String path, ReplacementServer.Call call) {
        Map<String, String> p = call.params;
        ReplacementServer.Reply outOfRange = AttendanceServer.attendance(this, path, call, ids.incrementAndGet()); if (outOfRange != null) return outOfRange;
        switch (path) {
            case "/attendance/sign.json": {
                Map<String, String> s = new LinkedHashMap<>(p);
                s.put("id", String.valueOf(ids.incrementAndGet()));
                s.put("datetime", String.valueOf(System.currentTimeMillis()));
                signs.put(s.get("id"), s);
                return ok("{\"success\":true,\"data\":" + signJson(s) + "}");
            }
            case "/attendance/update_sign.json": {
                Map<String, String> s = signs.get(p.get("id"));
                if (s == null) return ok("{\"success\":false,\"error\":\"no sign\"}");
                s.putAll(p);
                return ok("{\"success\":true,\"data\":" + signJson(s) + "}");
            }
            case "/attendance/del_sign.json":
                return ok("{\"success\":" + (signs.remove(p.get("id")) != null) + "}");
            case "/attendance/list_sign.json": {
                StringBuilder list = new StringBuilder("[");
                for (Map<String, String> s : signs.values()) {
                    if (list.length() > 1) list.append(',');
                    list.append(signJson(s));
                }
                return ok("{\"success\":true,\"time\":" + System.currentTimeMillis() + ",\"data\":{\"signs\":"
                        + list.append(']') + "}}");
            }
            case "/attendance/saveOrUpdateAttendSet.json": {
                String id = p.containsKey("attendSetID") ? p.get("attendSetID") : String.valueOf(ids.incrementAndGet());
                Map<String, String> a = new LinkedHashMap<>(p);
                a.put("attendSetId", id);
                attendSets.put(id, a);
                return ok("{\"success\":true,\"data\":" + obj(a) + "}");
            }
            case "/attendance/delAttendanceSet.json":
                return ok("{\"success\":" + (attendSets.remove(p.get("attendSetID")) != null) + "}");
            case "/attendance/findAttendSet4Edit.json": {
                Map<String, String> a = attendSets.get(p.get("attendSetId"));
                return ok(a == null ? "{\"success\":false}" : "{\"success\":true,\"data\":" + obj(a) + "}");
            }
            case "/attendance/listAttendanceSets.json":
            case "/attendance/check_has_set_point.json": {
                StringBuilder list = new StringBuilder("[");
                for (Map<String, String> a : attendSets.values()) {
                    if (list.length() > 1) list.append(',');
                    list.append(obj(a));
                }
                return ok("{\"success\":true,\"data\":" + (path.contains("check") ? String.valueOf(!attendSets.isEmpty())
                        : "{\"list\":" + list.append(']') + "}") + "}");
            }
            default:
                recorded.put(path, new LinkedHashMap<>(p));
                return ok("{\"success\":true,\"data\":{}}");
        }
    }

    private static String meetingJson(Map<String, String> m) {
        StringBuilder users = new StringBuilder("[");
        String hosts = m.get("meetHostId");
        if (hosts != null && !hosts.isEmpty()) {
            for (String u : hosts.split(",")) {
                if (users.length() > 1) users.append(',');
                users.append("{\"userName\":").append(q(u)).append('}');
            }
        }
        return "{\"meetId\":" + q(m.get("meetId")) + ",\"eId\":" + q(m.get("eId")) + ",\"groupId\":" + q(m.get("groupId"))
                + ",\"meetTopic\":" + q(m.get("meetTopic")) + ",\"meetContent\":" + q(m.get("meetContent"))
                + ",\"meetPlace\":" + q(m.get("meetPlace")) + ",\"meetType\":" + q(m.get("meetType"))
                + ",\"meetHostName\":" + q(m.get("userId")) + ",\"meetStartTime\":" + num(m.get("meetStartTime"))
                + ",\"meetEndTime\":" + num(m.get("meetEndTime")) + ",\"createTime\":" + num(m.get("createTime"))
                + ",\"meetSummary\":" + q(m.get("meetSummary")) + ",\"confirmUser\":" + users.append(']') + "}";
    }

    private static String signJson(Map<String, String> s) {
        return "{\"id\":" + q(s.get("id")) + ",\"featureName\":" + q(s.get("featurename")) + ",\"content\":"
                + q(s.get("remark")) + ",\"datetime\":" + num(s.get("datetime")) + ",\"latitude\":" + dbl(s.get("latitude"))
                + ",\"longitude\":" + dbl(s.get("longitude")) + ",\"status\":1,\"photoId\":" + q(s.get("photoId")) + "}";
    }

    private static String obj(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(q(e.getKey())).append(':').append(q(e.getValue()));
        }
        return sb.append('}').toString();
    }

    private static long num(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String q(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static ReplacementServer.Reply ok(String json) {
        return ReplacementServer.Reply.json(json);
    }
}
