// Replacement for the workplace EMP server's label actions (label groups of a company and the people
// carrying each label), not reachable here: keeps the labels and people it is given in memory and answers
// {success, errorCode, error, data} from them.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TilesServer {

    public static final TilesServer INSTANCE = new TilesServer();

    /** company -> label group -> label names */
    private final Map<String, Map<String, List<String>>> labels = new LinkedHashMap<>();
    /** company + "/" + label -> people {name, photoUrl, jobTitle} */
    private final Map<String, List<JSONObject>> people = new LinkedHashMap<>();

    /** Gives a person a label of a group in a company. */
    public synchronized void addLabel(String eid, String group, String label, String name, String jobTitle) {
        List<String> names = labels.computeIfAbsent(eid, k -> new LinkedHashMap<>()).computeIfAbsent(group, k -> new ArrayList<>());
        if (!names.contains(label)) names.add(label);
        people.computeIfAbsent(eid + "/" + label, k -> new ArrayList<>()).add(new JSONObject(true)
                .fluentPut("name", name).fluentPut("photoUrl", "").fluentPut("jobTitle", jobTitle));
    }

    /** The EMP server's actions handled here; null for others. */
    synchronized ReplacementServer.Reply emp(String path, JSONObject p) {
        switch (path) {
            case "ecLite/getLabelParams.action": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, List<String>> g : labels.getOrDefault(p.getString("eid"), new LinkedHashMap<>()).entrySet()) {
                    list.add(new JSONObject(true).fluentPut("labelType", g.getKey()).fluentPut("labelName", new JSONArray(new ArrayList<Object>(g.getValue()))));
                }
                return OpenServer.reply(OpenServer.ok(new JSONObject().fluentPut("count", list.size()).fluentPut("list", list)));
            }
            case "ecLite/getLabelPeopleParams.action": {
                String label = p.getString("labelName");
                if (label == null || label.isEmpty()) return OpenServer.reply(OpenServer.fail(1, "缺少labelName"));
                List<JSONObject> all = people.getOrDefault(p.getString("eid") + "/" + label, new ArrayList<>());
                int begin = Math.max(0, p.getIntValue("begin"));
                int count = p.getIntValue("count") > 0 ? p.getIntValue("count") : all.size();
                JSONArray page = new JSONArray();
                for (int i = begin; i < Math.min(all.size(), begin + count); i++) page.add(all.get(i));
                return OpenServer.reply(OpenServer.ok(new JSONObject().fluentPut("count", all.size()).fluentPut("list", page)));
            }
            default:
                return null;
        }
    }
}
