// Stand-in for signpost-core's oauth.signpost.http.HttpParameters (the served jar lacks the nested FileParameter the
// project's upload packets use): an ordered multi-map of request parameters, plus the file part description.
package oauth.signpost.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpParameters implements Serializable {

    private final LinkedHashMap<String, List<String>> wrappedMap = new LinkedHashMap<String, List<String>>();

    /** A file to upload: form field key, local path, file name sent and MIME type. */
    public static class FileParameter implements Serializable {
        public String key;
        public String path;
        public String name;
        public String fileType;

        public FileParameter() {
        }
    }

    public String put(String key, String value) {
        List<String> values = wrappedMap.get(key);
        if (values == null) {
            values = new ArrayList<String>();
            wrappedMap.put(key, values);
        }
        values.add(value);
        return value;
    }

    public String getFirst(Object key) {
        List<String> values = wrappedMap.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public Set<String> keySet() {
        return wrappedMap.keySet();
    }

    public Set<Map.Entry<String, List<String>>> entrySet() {
        return wrappedMap.entrySet();
    }

    public boolean isEmpty() {
        return wrappedMap.isEmpty();
    }
}
