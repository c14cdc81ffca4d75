// Replacement for the workplace servers' home-page and app-tile actions (EMP: home pictures, recommendation cards,
// a user's added apps; mCloud: a company's default, recommended and all apps), not reachable here: keeps what is
// published to it and what users add or remove in memory and answers {success, errorCode, error, data} from that.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeAppsServer {

    public static final HomeAppsServer INSTANCE = new HomeAppsServer();

    /** company -> home pictures {pictureId, pictureName, pictureDownloadUrl, pictureLink, picturePid} */
    private final Map<String, JSONArray> pictures = new LinkedHashMap<>();
    /** company -> recommendation cards {pictureName, pictureNote, pictureDownloadUrl, pictureLink} */
    private final Map<String, JSONArray> recommends = new LinkedHashMap<>();
    /** company -> app id -> app {appId, appName, appType, appLogo, appDesc, packageName, ...} */
    private final Map<String, Map<String, JSONObject>> apps = new LinkedHashMap<>();
    /** company -> app ids every user gets */
    private final Map<String, Set<String>> defaults = new LinkedHashMap<>();
    /** company -> app ids recommended */
    private final Map<String, Set<String>> recommended = new LinkedHashMap<>();
    /** company + "/" + openId -> app ids the user added */
    private final Map<String, Set<String>> userApps = new LinkedHashMap<>();

    public synchronized void publishPicture(String eid, String name, String url, String link) {
        JSONArray list = pictures.computeIfAbsent(eid, k -> new JSONArray());
        list.add(new JSONObject(true).fluentPut("pictureId", String.valueOf(list.size() + 1)).fluentPut("pictureName", name)
                .fluentPut("pictureDownloadUrl", url).fluentPut("pictureLink", link).fluentPut("picturePid", ""));
    }

    public synchronized void publishRecommend(String eid, String name, String note, String url, String link) {
        recommends.computeIfAbsent(eid, k -> new JSONArray()).add(new JSONObject(true).fluentPut("pictureName", name)
                .fluentPut("pictureNote", note).fluentPut("pictureDownloadUrl", url).fluentPut("pictureLink", link));
    }

    /** Publishes an app to a company; given to every user when byDefault, listed as recommended when recommend. */
    public synchronized void publishApp(String eid, String appId, String appName, boolean byDefault, boolean recommend) {
        apps.computeIfAbsent(eid, k -> new LinkedHashMap<>()).put(appId, new JSONObject(true).fluentPut("appId", appId)
                .fluentPut("appName", appName).fluentPut("appType", 2).fluentPut("appLogo", "").fluentPut("appDesc", appName)
                .fluentPut("webURL", "").fluentPut("packageName", "").fluentPut("pid", ""));
        if (byDefault) defaults.computeIfAbsent(eid, k -> new LinkedHashSet<>()).add(appId);
        if (recommend) recommended.computeIfAbsent(eid, k -> new LinkedHashSet<>()).add(appId);
    }

    /** The ids of the apps a user has added. */
    public synchronized List<String> userAppIds(String eid, String openId) {
        return new ArrayList<>(userApps.getOrDefault(eid + "/" + openId, new LinkedHashSet<>()));
    }

    private JSONArray list(String eid, Set<String> ids) {
        JSONArray list = new JSONArray();
        Map<String, JSONObject> all = apps.getOrDefault(eid, new LinkedHashMap<>());
        for (String id : ids == null ? all.keySet() : ids) {
            if (all.containsKey(id)) list.add(all.get(id));
        }
        return list;
    }

    private static JSONObject page(JSONArray list) {
        return new JSONObject(true).fluentPut("count", list.size()).fluentPut("total", list.size())
                .fluentPut("end", true).fluentPut("list", list);
    }

    /** The EMP server's actions handled here; null for others. */
    synchronized ReplacementServer.Reply emp(String path, JSONObject p) {
        switch (path) {
            case "ecLite/getPictureParams.action":
                return OpenServer.reply(OpenServer.ok(page(pictures.getOrDefault(String.valueOf(p.getString("mid")), new JSONArray()))));
            case "ecLite/getRecommendParams.action":
                return OpenServer.reply(OpenServer.ok(page(recommends.getOrDefault(String.valueOf(p.getString("mid")), new JSONArray()))));
            case "ecLite/convers/appQueryUserList.action":
            case "ecLite/convers/appAddToUser.action":
            case "ecLite/convers/appDelFromUser.action": {
                String openId = p.getString("openId");
                if (openId == null || openId.isEmpty()) return OpenServer.reply(OpenServer.fail(1, "缺少openId"));
                String eid = p.getString("eid");
                Set<String> mine = userApps.computeIfAbsent(eid + "/" + openId, k -> new LinkedHashSet<>());
                if (path.endsWith("appQueryUserList.action")) return OpenServer.reply(OpenServer.ok(page(list(eid, mine))));
                for (String id : String.valueOf(p.getString("appIds")).split(",")) {
                    if (path.endsWith("appDelFromUser.action")) {
                        if (!mine.remove(id.trim())) return OpenServer.reply(OpenServer.fail(2, "应用不在列表中"));
                    } else {
                        if (!apps.getOrDefault(eid, new LinkedHashMap<>()).containsKey(id.trim())) return OpenServer.reply(OpenServer.fail(2, "应用不存在"));
                        mine.add(id.trim());
                    }
                }
                return OpenServer.reply(OpenServer.ok(new JSONObject().fluentPut("count", mine.size())));
            }
            default:
                return null;
        }
    }

    /** The mCloud server's actions handled here; null for others. */
    synchronized ReplacementServer.Reply mcloud(String path, JSONObject p) {
        String eid = String.valueOf(p.getString("mID"));
        switch (path) {
            case "defaultLightApp.action":
                return OpenServer.reply(OpenServer.ok(page(list(eid, defaults.getOrDefault(eid, new LinkedHashSet<>())))));
            case "appAcquire.action":
                return OpenServer.reply(OpenServer.ok(page(list(eid, "1".equals(p.getString("appType"))
                        ? recommended.getOrDefault(eid, new LinkedHashSet<>()) : null))));
            default:
                return null;
        }
    }
}
