// Replacement for the live-streaming client's live server (HttpUtil.HTTP_URL_java, not reachable here): the POST
// end points HttpUtil calls, answering {code, msg, info} from what it has been sent (users, lives, audiences,
// likes, reports, feedback, uploads, anchor authentication requests, live records and the maintenance notice), all kept in memory.
// Every call but the login must carry the access_token the login gave (else code 700).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public final class LiveServer implements ReplacementServer.Route {

    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[0-9Xx]$|^\\d{15}$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private final Map<String, JSONObject> users = new LinkedHashMap<>();      // id -> user
    private final Map<String, String> tokens = new LinkedHashMap<>();         // access token -> id
    private final Map<String, JSONObject> lives = new LinkedHashMap<>();      // confId -> live
    private final Map<String, Set<String>> audiences = new LinkedHashMap<>(); // confId -> uids in the room
    private final Map<String, Integer> audiencePeak = new LinkedHashMap<>();
    private final Map<String, Set<String>> likes = new LinkedHashMap<>();     // confId -> uids who liked
    private final List<JSONObject> records = new ArrayList<>();               // ended lives
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Map<String, JSONObject> authRequests = new LinkedHashMap<>(); // uid -> request
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final AtomicInteger nextUser = new AtomicInteger(10001);
    private final AtomicInteger nextConf = new AtomicInteger(500001);
    private final AtomicInteger nextFile = new AtomicInteger(1);
    /** The maintenance notice the server's operators set ("1" on) with its text; getConfig answers from it. */
    public volatile String maintainSwitch = "0";
    public volatile String maintainTips = "";

    @Override
    public synchronized ReplacementServer.Reply handle(ReplacementServer.Call call) {
        if ("GET".equals(call.method) && call.path.startsWith("/files/")) {
            byte[] b = files.get(call.path.substring(7));
            return b == null ? ReplacementServer.Reply.status(404, "no file") : ReplacementServer.Reply.bytes("application/octet-stream", b);
        }
        if (!"POST".equals(call.method)) return null;
        JSONObject p = call.body.length > 0 && call.bodyText().trim().startsWith("{") ? JSON.parseObject(call.bodyText()) : new JSONObject();
        for (Map.Entry<String, String> e : call.params.entrySet()) p.putIfAbsent(e.getKey(), e.getValue());
        if (call.path.equals("/user/Accounts_Get_User_msg")) return login(p);
        JSONObject me = users.get(tokens.get(call.headers.get("access_token")));
        if (me == null) return answer(700, "登录已失效，请重新登录", new JSONArray());
        switch (call.path) {
            case "/v1/config/getConfig": return list(config());
            case "/v1/user/center/getPhone": return list(new JSONObject().fluentPut("phone", me.getString("phone")));
            case "/v1/live/getLiveListPage": return liveList(p);
            case "/v1/live/getLiveAudience": return audience(p);
            case "/v1/live/getWatch": return watchers(p);
            case "/v1/user/center/getUserCenterInfo": return userInfo(p.getString("uid"));
            case "/v1/live/getPlayUrl": return playUrl(p);
            case "/v1/live/shareLive": return shareLive(p);
            case "/v1/user/center/getUserHistoryLives": return history(p);
            case "/v1/live/usersLike": return like(p);
            case "/v1/live/checkWatchLiveAuth": return checkWatch(p);
            case "/v1/user/center/insertReportType": return report(p);
            case "/v1/live/enterLive": return enterLive(p);
            case "/v1/users/auth/checkAuth": return checkAuth(p);
            case "/v1/live/getQueryInfo": return queryInfo(p);
            case "/v1/live/createLive": return createLive(p, me);
            case "/v2/cover/liveCovers": return covers(p);
            case "/v1/live/startLive": return startLive(p, me);
            case "/v1/live/exitLive": return exitLive(p);
            case "/v1/live/stopInfo": return stopInfo(p);
            case "/v1/config/getUserTypesRspDto": return userTypes();
            case "/v1/user/center/insertFeedBack": return saveFeedback(p);
            case "/v1/live/patchUploadFile": return upload(call);
            case "/v1/user/center/getUserBoutiqueVideo": return boutique(p);
            case "/v1/users/auth/apply": return applyAuth(p);
            case "/v1/live/getLiveInfo": return liveInfo(p);
            case "/v1/live/getUserOnLiveInfo": return userOnLive(p);
            default: return null;
        }
    }

    // ---- answers

    private static ReplacementServer.Reply answer(int code, String msg, Object info) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("info", info);
        return ReplacementServer.Reply.json(o.toJSONString());
    }

    private static ReplacementServer.Reply list(Object... items) {
        JSONArray a = new JSONArray();
        for (Object i : items) a.add(i);
        return answer(0, "", a);
    }

    private static ReplacementServer.Reply fail(int code, String msg) {
        return answer(code, msg, new JSONArray());
    }

    private static String plainUid(String uid) {
        return uid == null ? null : uid.replace("@1", "");
    }

    private static JSONObject page(List<JSONObject> all, JSONObject p) {
        int page = Math.max(p.getIntValue("page"), 1);
        int size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 10;
        int from = Math.min((page - 1) * size, all.size());
        JSONArray list = new JSONArray();
        list.addAll(all.subList(from, Math.min(from + size, all.size())));
        return new JSONObject(true).fluentPut("total", all.size()).fluentPut("list", list);
    }

    // ---- users

    private ReplacementServer.Reply login(JSONObject p) {
        String phone = p.getString("phone");
        String name = p.getString("name");
        if (isEmpty(phone) || isEmpty(name)) return fail(1, "手机号和姓名不能为空");
        JSONObject user = null;
        for (JSONObject u : users.values()) if (phone.equals(u.getString("phone"))) user = u;
        if (user == null) {
            String id = String.valueOf(nextUser.getAndIncrement());
            user = new JSONObject(true).fluentPut("id", id).fluentPut("uid", id).fluentPut("phone", phone)
                    .fluentPut("level_anchor", "0").fluentPut("follows", "0").fluentPut("fans", "0")
                    .fluentPut("channelId", id).fluentPut("deviceType", "1").fluentPut("is_anchor", "0")
                    .fluentPut("avatar", "").fluentPut("avatar_thumb", "");
            users.put(id, user);
        }
        tokens.values().removeIf(user.getString("id")::equals);
        user.put("user_nicename", name);
        user.put("user_login", p.getString("HSIAccount"));
        user.put("user_industry", p.getString("industry"));
        user.put("user_license", p.getString("workLicense"));
        user.put("user_area", p.getString("trade"));
        user.put("jobTitle", p.getString("jobTitle"));
        user.put("token", UUID.randomUUID().toString());
        user.put("accessToken", UUID.randomUUID().toString());
        tokens.put(user.getString("accessToken"), user.getString("id"));
        return list(user);
    }

    private ReplacementServer.Reply userInfo(String uid) {
        JSONObject u = users.get(plainUid(uid));
        if (u == null) return fail(1, "用户不存在");
        JSONObject o = new JSONObject(true);
        o.putAll(u);
        o.remove("token");
        o.remove("accessToken");
        o.put("userNiceName", u.getString("user_nicename"));
        o.put("avatarThumb", u.getString("avatar_thumb"));
        o.put("userLogin", u.getString("user_login"));
        o.put("userArea", u.getString("user_area"));
        o.put("userIndustry", u.getString("user_industry"));
        o.put("userLiveStatus", "1".equals(u.getString("is_anchor")) ? "1" : "0");
        o.put("city", u.getString("city"));
        return list(o);
    }

    private ReplacementServer.Reply applyAuth(JSONObject p) {
        String uid = plainUid(p.getString("uid"));
        JSONObject u = users.get(uid);
        if (u == null) return fail(1, "用户不存在");
        if (isEmpty(p.getString("real_name")) || !MOBILE.matcher(String.valueOf(p.getString("mobile"))).matches()
                || !ID_CARD.matcher(String.valueOf(p.getString("cer_no"))).matches()) {
            return fail(1, "认证信息有误");
        }
        JSONObject req = new JSONObject(true).fluentPut("uid", uid).fluentPut("real_name", p.getString("real_name"))
                .fluentPut("mobile", p.getString("mobile")).fluentPut("cer_no", p.getString("cer_no"))
                .fluentPut("status", "1").fluentPut("addtime", System.currentTimeMillis() / 1000);
        authRequests.put(uid, req);
        u.put("is_anchor", "1");
        return fail(0, "认证成功");
    }

    private ReplacementServer.Reply checkAuth(JSONObject p) {
        JSONObject u = users.get(plainUid(p.getString("uid")));
        if (u != null && "1".equals(u.getString("is_anchor"))) return answer(0, "", "1");
        return answer(1, authRequests.containsKey(plainUid(p.getString("uid"))) ? "认证审核中" : "请先进行主播认证", "0");
    }

    private ReplacementServer.Reply userTypes() {
        Set<String> areas = new LinkedHashSet<>(), industries = new LinkedHashSet<>(), licenses = new LinkedHashSet<>();
        for (JSONObject u : users.values()) {
            if (!isEmpty(u.getString("user_area"))) areas.add(u.getString("user_area"));
            if (!isEmpty(u.getString("user_industry"))) industries.add(u.getString("user_industry"));
            if (!isEmpty(u.getString("user_license"))) licenses.add(u.getString("user_license"));
        }
        JSONArray a = new JSONArray(), i = new JSONArray(), l = new JSONArray();
        int n = 1;
        for (String s : areas) a.add(new JSONObject(true).fluentPut("id", "" + n++).fluentPut("lmName", s));
        for (String s : industries) i.add(new JSONObject(true).fluentPut("id", "" + n++).fluentPut("industryName", s));
        for (String s : licenses) l.add(new JSONObject(true).fluentPut("licenseNum", "" + n++).fluentPut("workLicense", s));
        return list(new JSONObject(true).fluentPut("user_area", a.toJSONString())
                .fluentPut("user_industry", i.toJSONString()).fluentPut("user_workLicense", l.toJSONString()));
    }

    private JSONObject config() {
        return new JSONObject(true).fluentPut("maintain_switch", maintainSwitch).fluentPut("maintain_tips", maintainTips);
    }

    // ---- lives

    private JSONObject newLive(String uid, String confId) {
        JSONObject u = users.get(uid);
        String stream = uid + "_" + confId;
        JSONObject live = new JSONObject(true).fluentPut("id", confId).fluentPut("confId", confId).fluentPut("uid", uid)
                .fluentPut("roomId", "room" + confId).fluentPut("stream", stream).fluentPut("room_type", "0")
                .fluentPut("room_theme", "0").fluentPut("title", "").fluentPut("thumb", "").fluentPut("live_desc", "")
                .fluentPut("live_password", "").fluentPut("islive", 0)
                .fluentPut("pull", "rtmp://127.0.0.1/live/" + stream)
                .fluentPut("user_nicename", u == null ? uid : u.getString("user_nicename"))
                .fluentPut("avatar", u == null ? "" : u.getString("avatar"))
                .fluentPut("avatar_thumb", u == null ? "" : u.getString("avatar_thumb"))
                .fluentPut("level_anchor", u == null ? "0" : u.getString("level_anchor"))
                .fluentPut("city", u == null ? "" : u.getString("city"));
        lives.put(confId, live);
        audiences.put(confId, new LinkedHashSet<>());
        likes.put(confId, new LinkedHashSet<>());
        return live;
    }

    private ReplacementServer.Reply createLive(JSONObject p, JSONObject me) {
        String uid = plainUid(p.getString("uid"));
        if (!"1".equals(users.containsKey(uid) ? users.get(uid).getString("is_anchor") : null)) return answer(1, "请先进行主播认证", "");
        if ("1".equals(p.getString("room_type")) && String.valueOf(p.getString("live_password")).length() != 4) {
            return answer(1, "请设置4位房间密码", "");
        }
        JSONObject live = newLive(uid, String.valueOf(nextConf.getAndIncrement()));
        for (String k : new String[]{"thumb", "title", "room_type", "room_theme", "live_password", "location"}) {
            if (p.getString(k) != null) live.put(k, p.getString(k));
        }
        if (p.getString("live_Desc") != null) live.put("live_desc", p.getString("live_Desc"));
        return answer(0, "", live.toJSONString());
    }

    private ReplacementServer.Reply startLive(JSONObject p, JSONObject me) {
        String confId = p.getString("confId");
        if (isEmpty(confId)) return fail(1, "缺少直播ID");
        JSONObject live = lives.get(confId);
        if (live == null) live = newLive(plainUid(p.getString("uid")), confId);
        live.put("islive", 1);
        live.put("starttime", System.currentTimeMillis() / 1000);
        return list(live);
    }

    private ReplacementServer.Reply exitLive(JSONObject p) {
        String confId = p.getString("liveConfId");
        JSONObject live = lives.get(confId);
        if (live == null) return fail(1, "直播不存在");
        String uid = plainUid(p.getString("uid"));
        if (!live.getString("uid").equals(uid)) {
            audiences.get(confId).remove(uid);
            return list(new JSONObject().fluentPut("nums", audiences.get(confId).size()));
        }
        if (live.getIntValue("islive") == 1) {
            live.put("islive", 0);
            long end = System.currentTimeMillis() / 1000;
            JSONObject rec = new JSONObject(true).fluentPut("confId", Integer.valueOf(confId)).fluentPut("uid", uid)
                    .fluentPut("title", live.getString("title")).fluentPut("thumb", live.getString("thumb"))
                    .fluentPut("liveTheme", live.getString("room_theme"))
                    .fluentPut("startTime_h", live.getLongValue("starttime")).fluentPut("endTime", "" + end)
                    .fluentPut("livePeopleNumber", "" + audiencePeak.getOrDefault(confId, 0))
                    .fluentPut("likes", likes.get(confId).size())
                    .fluentPut("channelName", live.getString("stream"))
                    .fluentPut("recordPlayUrl", ReplacementServer.baseUrl() + "/live/files/record_" + confId);
            records.add(0, rec);
            audiences.get(confId).clear();
        }
        return list(new JSONObject().fluentPut("nums", audiencePeak.getOrDefault(confId, 0)));
    }

    private ReplacementServer.Reply stopInfo(JSONObject p) {
        for (JSONObject r : records) {
            if (r.getString("confId").equals(p.getString("liveConfId"))) {
                return list(new JSONObject(true).fluentPut("nums", r.getString("livePeopleNumber"))
                        .fluentPut("length", r.getLongValue("endTime") - r.getLongValue("startTime_h"))
                        .fluentPut("votes", r.getIntValue("likes")));
            }
        }
        return fail(1, "直播未结束");
    }

    private ReplacementServer.Reply liveList(JSONObject p) {
        String key = p.getString("key");
        List<JSONObject> on = new ArrayList<>();
        for (JSONObject l : lives.values()) {
            if (l.getIntValue("islive") != 1) continue;
            if (!isEmpty(key) && !(l.getString("title") + "|" + l.getString("user_nicename") + "|" + l.getString("uid")).contains(key)) continue;
            JSONObject o = new JSONObject(true);
            o.putAll(l);
            o.remove("live_password");
            o.put("nums", "" + audiences.get(l.getString("confId")).size());
            on.add(o);
        }
        return list(page(on, p));
    }

    private ReplacementServer.Reply checkWatch(JSONObject p) {
        JSONObject live = lives.get(p.getString("confId"));
        if (live == null || live.getIntValue("islive") != 1) return fail(1, "直播已结束");
        if ("1".equals(live.getString("room_type")) && !live.getString("live_password").equals(p.getString("password"))) {
            return fail(1002, "房间密码错误");
        }
        return list(new JSONObject().fluentPut("confId", live.getString("confId")));
    }

    private ReplacementServer.Reply enterLive(JSONObject p) {
        String confId = p.getString("confId");
        JSONObject live = lives.get(confId);
        if (live == null || live.getIntValue("islive") != 1) return answer(1, "直播已结束", "");
        String uid = plainUid(p.getString("uid"));
        if (!live.getString("uid").equals(uid) && "1".equals(live.getString("room_type"))
                && !live.getString("live_password").equals(p.getString("password"))) {
            return answer(1002, "房间密码错误", "");
        }
        if (!live.getString("uid").equals(uid)) {
            audiences.get(confId).add(uid);
            audiencePeak.merge(confId, audiences.get(confId).size(), Math::max);
        }
        JSONObject master = new JSONObject(true);
        master.putAll(live);
        master.remove("live_password");
        return answer(0, "", new JSONObject(true).fluentPut("mastermsg", master)
                .fluentPut("isLike", likes.get(confId).contains(uid) ? 1 : 0)
                .fluentPut("nums", audiences.get(confId).size()).fluentPut("socketurl", "").toJSONString());
    }

    private ReplacementServer.Reply audience(JSONObject p) {
        Set<String> a = audiences.get(p.getString("showId"));
        if (a == null) return fail(1, "直播不存在");
        return list(new JSONObject().fluentPut("livePeopleNumber", a.size()));
    }

    private ReplacementServer.Reply watchers(JSONObject p) {
        Set<String> a = audiences.get(p.getString("confId"));
        if (a == null) return fail(1, "直播不存在");
        String key = p.getString("key");
        List<JSONObject> found = new ArrayList<>();
        for (String uid : a) {
            JSONObject u = users.get(uid);
            if (u == null) continue;
            if (!isEmpty(key) && !(u.getString("user_nicename") + "|" + uid).contains(key)) continue;
            JSONObject o = new JSONObject(true);
            o.putAll(u);
            o.remove("token");
            o.remove("accessToken");
            found.add(o);
        }
        return list(page(found, p));
    }

    private ReplacementServer.Reply queryInfo(JSONObject p) {
        Set<String> a = audiences.get(p.getString("confId"));
        if (a == null) return answer(1, "直播不存在", "");
        return answer(0, "", a.contains(plainUid(p.getString("userId"))) ? "1" : "0");
    }

    private ReplacementServer.Reply playUrl(JSONObject p) {
        JSONObject live = lives.get(p.getString("confId"));
        if (live == null || live.getIntValue("islive") != 1) return fail(1, "直播已结束");
        return list(new JSONObject().fluentPut("live_getplayurl", live.getString("pull")));
    }

    private ReplacementServer.Reply shareLive(JSONObject p) {
        JSONObject live = lives.get(p.getString("liveId"));
        if (live == null) return fail(1, "直播不存在");
        return list(new JSONObject().fluentPut("url", ReplacementServer.baseUrl()
                + "/collocation/mobile/m-anchor/m-anchor?liveId=" + live.getString("confId") + "&inviteId=" + plainUid(p.getString("uid"))));
    }

    private ReplacementServer.Reply like(JSONObject p) {
        Set<String> l = likes.get(p.getString("liveId"));
        if (l == null) return fail(1, "直播不存在");
        l.add(plainUid(p.getString("uid")));
        return list(new JSONObject().fluentPut("likes", l.size()).fluentPut("isLike", 1));
    }

    private ReplacementServer.Reply liveInfo(JSONObject p) {
        JSONObject live = lives.get(p.getString("confId"));
        if (live == null) return fail(1, "直播不存在");
        JSONObject master = new JSONObject(true).fluentPut("avatar", live.getString("avatar"))
                .fluentPut("confId", live.getString("confId")).fluentPut("liveType", live.getString("room_type"))
                .fluentPut("live_desc", live.getString("live_desc")).fluentPut("roomId", live.getString("roomId"))
                .fluentPut("stream", live.getString("stream")).fluentPut("uid", live.getString("uid"))
                .fluentPut("userName", live.getString("user_nicename")).fluentPut("inviteId", p.getString("inviteId"));
        return list(new JSONObject().fluentPut("mastermsg", master));
    }

    private ReplacementServer.Reply userOnLive(JSONObject p) {
        String confId = p.getString("userId");
        for (JSONObject l : lives.values()) {
            if (l.getIntValue("islive") == 1 && (l.getString("uid").equals(plainUid(p.getString("userId"))) || l.getString("confId").equals(confId))) {
                return list(new JSONObject().fluentPut("liveId", l.getString("confId")));
            }
        }
        return fail(0, "");
    }

    private ReplacementServer.Reply covers(JSONObject p) {
        String theme = p.getString("liveTheme");
        JSONArray out = new JSONArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JSONObject l : lives.values()) {
            String thumb = l.getString("thumb");
            if (isEmpty(thumb) || !seen.add(thumb) || (theme != null && !theme.equals(l.getString("room_theme")))) continue;
            out.add(new JSONObject(true).fluentPut("id", "" + seen.size()).fluentPut("uid", l.getString("uid"))
                    .fluentPut("cover_url", thumb).fluentPut("coverUrl", thumb).fluentPut("cover_url_thumb", thumb)
                    .fluentPut("live_theme", l.getString("room_theme")));
        }
        return answer(0, "", out);
    }

    // ---- history

    private ReplacementServer.Reply history(JSONObject p) {
        String uid = plainUid(p.getString("uid"));
        String theme = p.getString("liveTheme");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : records) {
            if (r.getString("uid").equals(uid) && (theme == null || theme.equals(r.getString("liveTheme")))) mine.add(r);
        }
        return list(page(mine, p));
    }

    private ReplacementServer.Reply boutique(JSONObject p) {
        String uid = plainUid(p.getString("queryUid"));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : records) {
            JSONObject u = users.get(r.getString("uid"));
            if (r.getString("uid").equals(uid) || (u != null && u.getString("channelId").equals(uid))) mine.add(r);
        }
        return list(page(mine, p));
    }

    // ---- reports, feedback, uploads

    private ReplacementServer.Reply report(JSONObject p) {
        if (isEmpty(p.getString("content")) && isEmpty(p.getString("types"))) return fail(1, "举报内容不能为空");
        JSONObject r = new JSONObject(true);
        r.putAll(p);
        r.put("id", "" + (reports.size() + 1));
        r.put("addtime", System.currentTimeMillis() / 1000);
        JSONObject u = users.get(plainUid(p.getString("uid")));
        if (u != null) {
            r.put("uname", u.getString("user_nicename"));
            r.put("avatar", u.getString("avatar"));
        }
        reports.add(r);
        return fail(0, "举报成功");
    }

    private ReplacementServer.Reply saveFeedback(JSONObject p) {
        if (isEmpty(p.getString("content"))) return answer(1, "反馈内容不能为空", "");
        JSONObject f = new JSONObject(true);
        f.putAll(p);
        f.put("id", "" + (feedback.size() + 1));
        feedback.add(f);
        return answer(0, "反馈成功", f.getString("id"));
    }

    private ReplacementServer.Reply upload(ReplacementServer.Call call) {
        List<byte[]> parts = fileParts(call);
        JSONArray urls = new JSONArray();
        for (byte[] b : parts) {
            String id = "f" + nextFile.getAndIncrement();
            files.put(id, b);
            urls.add(ReplacementServer.baseUrl() + "/live/files/" + id);
        }
        return answer(0, "", urls);
    }

    /** Every file part of a multipart body (several may share one name). */
    private static List<byte[]> fileParts(ReplacementServer.Call call) {
        List<byte[]> out = new ArrayList<>();
        String type = call.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        if (b < 0) return out;
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String text = new String(call.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            out.add(content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        }
        return out;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
