// Replacement for the workplace server's document store (docrest: my files, favourites, file download), not
// reachable here. MelvenixServer hands it the /docrest/* calls and tells it of each file uploaded through
// /multipart/upload.json; it keeps the files' records in memory and answers from them.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DocServer {

    public static final DocServer INSTANCE = new DocServer();

    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** fileId -> record (fileId, fileName, fileExt, length, time, kinds: upload/download/favorite) */
    private final Map<String, JSONObject> docs = new LinkedHashMap<>();

    /** A file was uploaded under id: recorded with the name its multipart part gave. */
    synchronized void uploaded(String id, ReplacementServer.Call call, byte[] bytes) {
        Matcher m = FILE_NAME.matcher(new String(call.body, StandardCharsets.UTF_8));
        String name = m.find() ? m.group(1) : id;
        JSONObject doc = new JSONObject(true);
        doc.put("fileId", id);
        doc.put("fileName", name);
        doc.put("fileExt", name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "");
        doc.put("length", bytes.length);
        doc.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        doc.put("kinds", new JSONArray());
        doc.getJSONArray("kinds").add("upload");
        docs.put(id, doc);
    }

    synchronized ReplacementServer.Reply docrest(MelvenixServer melvenix, String path, ReplacementServer.Call call) {
        if (path.startsWith("/docrest/file/downloadfile/")) {
            String id = path.substring("/docrest/file/downloadfile/".length());
            byte[] file = melvenix.uploads.get(id);
            if (file == null) return ReplacementServer.Reply.status(404, "no file " + id);
            mark(id, "download");
            return ReplacementServer.Reply.bytes("application/octet-stream", file);
        }
        JSONObject p = OpenServer.fields(call);
        switch (path) {
            case "/docrest/doc/user/showmydoc": {
                String type = p.getString("type");
                String ext = p.getString("fileExt");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject d : docs.values()) {
                    boolean kind = "recent".equals(type) || d.getJSONArray("kinds").contains(type);
                    if (kind && (ext == null || ext.equalsIgnoreCase(d.getString("fileExt")))) list.add(d);
                }
                if (p.getBooleanValue("desc")) Collections.reverse(list);
                int size = p.containsKey("pageSize") ? p.getIntValue("pageSize") : list.size();
                int from = Math.min(list.size(), p.getIntValue("pageIndex") * size);
                JSONArray page = new JSONArray();
                for (JSONObject d : list.subList(from, Math.min(list.size(), from + size))) {
                    JSONObject f = d.clone();
                    f.remove("kinds");
                    page.add(f);
                }
                return OpenServer.reply(OpenServer.ok(page));
            }
            case "/docrest/doc/user/favorite":
                return OpenServer.reply(mark(p.getString("fileId"), "favorite")
                        ? OpenServer.ok(new JSONObject()) : OpenServer.fail(1, "文件不存在"));
            default:
                return null;
        }
    }

    private boolean mark(String id, String kind) {
        JSONObject d = docs.get(id);
        if (d == null) return false;
        if (!d.getJSONArray("kinds").contains(kind)) d.getJSONArray("kinds").add(kind);
        return true;
    }
}
