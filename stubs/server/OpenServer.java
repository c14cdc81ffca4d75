// Replacement for the workplace app's Open server (openaccess/*, openorg/*: sign-in, phone binding, person
// lookups), not reachable here: answers {success, errorCode, error, data} from the accounts and tokens it keeps in
// memory. One account is there from the start (phone 13800000000, password 123456, company 10109); sign-in by
// phone and password gives a token that later calls carry (header "token" or a "token" field).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class OpenServer implements ReplacementServer.Route {

    /** phone -> account */
    static final Map<String, JSONObject> ACCOUNTS = new LinkedHashMap<>();
    /** token -> phone */
    private static final Map<String, String> tokens = new java.util.concurrent.ConcurrentHashMap<>();
    /** phone -> bound devices */
    private static final Map<String, JSONArray> devices = new LinkedHashMap<>();
    /** messages sent through sendmsg */
    private final JSONArray sentMessages = new JSONArray();

    static {
        addAccount("13800000000", "123456", "10109", "p-0001", "测试用户");
        ACCOUNTS.get("13800000000").put("isAdmin", 1);
    }

    static synchronized void addAccount(String phone, String password, String eid, String id, String name) {
        JSONObject a = new JSONObject(true);
        a.put("phone", phone);
        a.put("password", password);
        a.put("eid", eid);
        a.put("id", id);
        a.put("openId", "o-" + id);
        a.put("oId", "oid-" + id);
        a.put("name", name);
        a.put("photoUrl", "");
        a.put("gender", "0");
        a.put("companyName", "测试企业");
        a.put("department", "总部");
        a.put("jobTitle", "");
        a.put("bindedPhone", phone);
        ACCOUNTS.put(phone, a);
    }

    /** The open ids of a company's administrators, comma-separated. */
    static synchronized String adminOpenIds(String eid) {
        StringBuilder ids = new StringBuilder();
        for (JSONObject a : ACCOUNTS.values()) {
            if (a.getString("eid").equals(eid) && a.getIntValue("isAdmin") == 1) {
                if (ids.length() > 0) ids.append(',');
                ids.append(a.getString("openId"));
            }
        }
        return ids.toString();
    }

    /** The devices signed in to a phone's account (null when none). */
    public static synchronized JSONArray devices(String phone) {
        return devices.get(phone);
    }

    /** The account of a person id, or null. */
    static synchronized JSONObject accountById(String id) {
        for (JSONObject a : ACCOUNTS.values()) {
            if (a.getString("id").equals(id) || a.getString("openId").equals(id)) return a;
        }
        return null;
    }

    /** The person id a sign-in token was given to, or null. */
    static synchronized String personIdByToken(String token) {
        JSONObject a = token == null ? null : ACCOUNTS.get(tokens.get(token));
        return a == null ? null : a.getString("id");
    }

    static JSONObject ok(Object data) {
        JSONObject r = new JSONObject(true);
        r.put("success", true);
        r.put("errorCode", 0);
        r.put("error", "");
        r.put("data", data);
        return r;
    }

    static JSONObject fail(int code, String error) {
        JSONObject r = new JSONObject(true);
        r.put("success", false);
        r.put("errorCode", code);
        r.put("error", error);
        r.put("data", null);
        return r;
    }

    /** The call's JSON body merged with its form and query fields. */
    static JSONObject fields(ReplacementServer.Call call) {
        String text = call.bodyText().trim();
        JSONObject p = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
        for (Map.Entry<String, String> e : call.params.entrySet()) p.putIfAbsent(e.getKey(), e.getValue());
        return p;
    }

    static ReplacementServer.Reply reply(JSONObject r) {
        return ReplacementServer.Reply.json(JSON.toJSONString(r, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
    }

    @Override
    public synchronized ReplacementServer.Reply handle(ReplacementServer.Call call) {
        if (!"POST".equals(call.method)) return null;
        JSONObject p = fields(call);
        String path = call.path.startsWith("/") ? call.path.substring(1) : call.path;
        if (path.equals("openaccess/user/loginphone")) return reply(login(p));
        String token = call.headers.getOrDefault("token", p.getString("token"));
        JSONObject me = token == null ? null : ACCOUNTS.get(tokens.get(token));
        ReplacementServer.Reply bind = PhoneBindServer.INSTANCE.open(path, p, me); if (bind != null) return bind;
        switch (path) {
            case "openaccess/user/findphones": {
                JSONArray bound = new JSONArray();
                for (String phone : String.valueOf(p.get("phones")).split("[,\\[\\]\" ]+")) {
                    if (ACCOUNTS.containsKey(phone)) bound.add(phone);
                }
                return reply(ok(new JSONObject().fluentPut("phones", bound)));
            }
            case "openaccess/user/getphone": {
                JSONObject a = ACCOUNTS.get(p.getString("phone"));
                return reply(a == null ? fail(1, "账号不存在") : ok(new JSONObject().fluentPut("phones", a.getString("bindedPhone"))));
            }
            case "openaccess/user/deletdevice": {
                if (!ACCOUNTS.containsKey(p.getString("phone"))) return reply(fail(1, "账号不存在"));
                devices.remove(p.getString("phone"));
                return reply(ok(new JSONObject()));
            }
            case "openaccess/user/sendmsg": {
                sentMessages.add(p);
                return reply(ok(new JSONObject().fluentPut("count", sentMessages.size())));
            }
            case "openaccess/user/updatenamebytoken": {
                if (me == null) return reply(fail(401, "token无效"));
                me.put("name", p.getString("name"));
                return reply(ok(new JSONObject()));
            }
            case "openaccess/user/getpersonsbyoids": {
                JSONArray list = new JSONArray();
                for (String oid : String.valueOf(p.get("oIds")).split(",")) {
                    JSONObject a = accountById(oid.trim());
                    if (a == null) {
                        for (JSONObject x : ACCOUNTS.values()) if (x.getString("oId").equals(oid.trim())) a = x;
                    }
                    if (a != null) list.add(person(a));
                }
                return reply(ok(list));
            }
            case "openaccess/user/phoneactive": {
                if (me == null) return reply(fail(401, "token无效"));
                me.put("bindedPhone", p.getString("phone"));
                return reply(ok(new JSONObject()));
            }
            case "openorg/person/getPersonByPhonesAndEid": {
                JSONArray list = new JSONArray();
                for (String phone : String.valueOf(p.get("mobiles")).split("[,\\[\\]\" ]+")) {
                    JSONObject a = ACCOUNTS.get(phone);
                    if (a != null) list.add(person(a));
                }
                return reply(ok(list));
            }
            default:
                return null;
        }
    }

    private static JSONObject person(JSONObject a) {
        return new JSONObject(true).fluentPut("id", a.getString("id")).fluentPut("oid", a.getString("oId"))
                .fluentPut("name", a.getString("name")).fluentPut("photoUrl", a.getString("photoUrl"))
                .fluentPut("defaultPhone", a.getString("phone"));
    }

    private JSONObject login(JSONObject p) {
        JSONObject a = ACCOUNTS.get(p.getString("userName"));
        if (a == null || !a.getString("password").equals(p.getString("password"))) {
            return fail(1, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.getString("phone"));
        if (p.getString("deviceId") != null) {
            devices.computeIfAbsent(a.getString("phone"), k -> new JSONArray()).add(p.getString("deviceId"));
        }
        JSONObject d = new JSONObject(true);
        d.put("token", token);
        d.put("orgId", "org-" + a.getString("eid"));
        d.put("oId", a.getString("oId"));
        d.put("openId", a.getString("openId"));
        d.put("eid", a.getString("eid"));
        d.put("bizId", a.getString("id"));
        d.put("name", a.getString("name"));
        d.put("photoUrl", a.getString("photoUrl"));
        d.put("gender", a.getString("gender"));
        d.put("oauth_token", token);
        d.put("oauth_token_secret", "");
        d.put("wbUserId", a.getString("id"));
        d.put("wbNetworkId", a.getString("eid"));
        d.put("language", "zh");
        d.put("partnerType", 0);
        d.put("bindedPhone", a.getString("bindedPhone"));
        d.put("bindedEmail", "");
        d.put("companyName", a.getString("companyName"));
        d.put("phone", a.getString("phone"));
        d.put("typeNumber", "");
        d.put("phones", a.getString("bindedPhone"));
        return ok(d);
    }
}
