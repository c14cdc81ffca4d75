// Replacement for the workplace app's mCloud server (app icons, light-app URLs, micro-station token, company
// administrators), not reachable here: answers {success, errorCode, error, data} from what it keeps in memory:
// the apps published to a company (none until published) and the tokens it has handed out.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class McloudServer implements ReplacementServer.Route {

    /** company -> apps */
    private final Map<String, JSONArray> apps = new LinkedHashMap<>();
    /** micro-station token -> phone */
    private final Map<String, String> stationTokens = new LinkedHashMap<>();

    /** day/openId/deviceId of each check-in */
    final java.util.Set<String> checkIns = new java.util.LinkedHashSet<>();

    @Override
    public synchronized ReplacementServer.Reply handle(ReplacementServer.Call call) {
        if (!"POST".equals(call.method)) return null;
        JSONObject p = OpenServer.fields(call);
        String path = call.path.startsWith("/") ? call.path.substring(1) : call.path;
        ReplacementServer.Reply register = PhoneBindServer.INSTANCE.mcloud(path, p); if (register != null) return register;
        ReplacementServer.Reply home = HomeAppsServer.INSTANCE.mcloud(path, p); if (home != null) return home;
        switch (path) {
            case "appIconParams.action":
                return OpenServer.reply(OpenServer.ok(new JSONObject().fluentPut("list", apps.getOrDefault(String.valueOf(p.getString("mID")), new JSONArray()))));
            case "getMicroStationToken.action": {
                String phone = p.getString("phone");
                if (phone == null || phone.isEmpty()) return OpenServer.reply(OpenServer.fail(1, "缺少phone"));
                String token = UUID.randomUUID().toString().replace("-", "");
                stationTokens.put(token, phone);
                return OpenServer.reply(OpenServer.ok(new JSONObject().fluentPut("microStationUrl",
                        ReplacementServer.baseUrl() + "/mcloud/microstation?token=" + token)));
            }
            case "getAdminOpenId.action": {
                return OpenServer.reply(OpenServer.ok(new JSONObject().fluentPut("adminOpenIds", OpenServer.adminOpenIds(p.getString("eid")))));
            }
            case "appCheckIn.action": {
                // one check-in a user and device a day
                String openId = p.getString("openId");
                if (openId == null || openId.isEmpty()) return OpenServer.reply(OpenServer.fail(1, "缺少openId"));
                checkIns.add(java.time.LocalDate.now() + "/" + openId + "/" + p.getString("deviceId"));
                return OpenServer.reply(OpenServer.ok(1));
            }
            case "getLightAppURL.action":
            case "GetLightAppsParamURL.action":
                return OpenServer.reply(OpenServer.ok(new JSONObject().fluentPut("url", p.getString("urlParam"))));
            default:
                return null;
        }
    }
}
