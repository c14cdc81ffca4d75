// Replacement for the Open server's phone-binding end points (openaccess/user/findphones, bindphone, unbindphone) and
// the mCloud server's registration (register.action), not reachable here: keeps the SMS codes sent through sendmsg
// and the phones bound to users in memory, and answers from them and from the Open server's accounts.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PhoneBindServer {

    public static final PhoneBindServer INSTANCE = new PhoneBindServer();

    /** phone -> last SMS code sent to it */
    private final Map<String, String> codes = new LinkedHashMap<>();
    /** user name -> bound phone */
    private final Map<String, String> bound = new LinkedHashMap<>();

    /** The last code sent to a phone, or null. */
    public static synchronized String lastCode(String phone) {
        return INSTANCE.codes.get(phone);
    }

    /** The phone bound to a user, or null. */
    public static synchronized String boundPhone(String userName) {
        return INSTANCE.bound.get(userName);
    }

    private boolean isBound(String phone) {
        if (bound.containsValue(phone)) return true;
        for (JSONObject a : OpenServer.ACCOUNTS.values()) {
            if (phone.equals(a.getString("bindedPhone"))) return true;
        }
        return false;
    }

    /** Open server calls this before its own end points; null leaves the call to it. */
    synchronized ReplacementServer.Reply open(String path, JSONObject p, JSONObject me) {
        switch (path) {
            case "openaccess/user/sendmsg":
                if (p.getString("phone") != null && p.getString("msg") != null) codes.put(p.getString("phone"), p.getString("msg"));
                return null;
            case "openaccess/user/findphones":
                for (String phone : String.valueOf(p.get("phones")).split("[,\\[\\]\" ]+")) {
                    if (!phone.isEmpty() && isBound(phone)) return OpenServer.reply(OpenServer.fail(1, "手机号已被绑定"));
                }
                return OpenServer.reply(OpenServer.ok(new JSONObject()));
            case "openaccess/user/bindphone": {
                String user = p.getString("userName");
                String phone = p.getString("phone");
                if (user == null || phone == null) return OpenServer.reply(OpenServer.fail(1, "缺少userName或phone"));
                if (!codes.containsKey(phone)) return OpenServer.reply(OpenServer.fail(2, "未向该手机号发送验证码"));
                if (isBound(phone) && !phone.equals(bound.get(user))) return OpenServer.reply(OpenServer.fail(3, "手机号已被绑定"));
                bound.put(user, phone);
                JSONObject a = OpenServer.ACCOUNTS.get(user);
                if (a != null) a.put("bindedPhone", phone);
                codes.remove(phone);
                return OpenServer.reply(OpenServer.ok(new JSONObject()));
            }
            case "openaccess/user/unbindphone":
                if (me == null) return OpenServer.reply(OpenServer.fail(401, "token无效"));
                bound.values().remove(me.getString("bindedPhone"));
                me.put("bindedPhone", "");
                return OpenServer.reply(OpenServer.ok(new JSONObject()));
            default:
                return null;
        }
    }

    /** mCloud server calls this before its own end points; null leaves the call to it. */
    synchronized ReplacementServer.Reply mcloud(String path, JSONObject p) {
        if (!path.equals("register.action")) return null;
        String phone = p.getString("phone");
        String password = p.getString("password");
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            return OpenServer.reply(OpenServer.fail(1, "手机号和密码不能为空"));
        }
        if (OpenServer.ACCOUNTS.containsKey(phone)) return OpenServer.reply(OpenServer.fail(2, "该账号已注册"));
        OpenServer.addAccount(phone, password, p.getString("eid"), "r-" + phone, p.getString("name"));
        return OpenServer.reply(OpenServer.ok(new JSONObject().fluentPut("phone", phone)));
    }
}
