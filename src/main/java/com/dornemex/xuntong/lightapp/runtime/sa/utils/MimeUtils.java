/*
 * Picks the MIME type to serve for a URL or path. It strips the query and fragment and takes the
 * lower-cased extension after the last dot of the final segment. It looks that up in a fixed web
 * table, then in Android's MimeTypeMap, and falls back to text/html.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeUtils {

    /**
     * Consulted before MimeTypeMap, so these types win for the listed extensions.
     */
    private static final Map<String, String> WEB_TYPES = new HashMap<>();

    static {
        WEB_TYPES.put("html", "text/html");
        WEB_TYPES.put("htm", "text/html");
        WEB_TYPES.put("js", "application/javascript");
        WEB_TYPES.put("css", "text/css");
        WEB_TYPES.put("json", "application/json");
        WEB_TYPES.put("txt", "text/plain");
        WEB_TYPES.put("png", "image/png");
        WEB_TYPES.put("jpg", "image/jpeg");
        WEB_TYPES.put("jpeg", "image/jpeg");
        WEB_TYPES.put("gif", "image/gif");
        WEB_TYPES.put("svg", "image/svg+xml");
        WEB_TYPES.put("ico", "image/x-icon");
        WEB_TYPES.put("woff", "font/woff");
        WEB_TYPES.put("ttf", "font/ttf");
    }

    /**
     * The MIME type of a URL or path by its extension (query and fragment ignored); a path without
     * a known extension is served as text/html.
     */
    public static String getMimeType(String url) {
        String path = url;
        // The query is cut first, then the fragment, so "a.js#p?q" and "a.js?q#p" both end as
        // "a.js".
        int cut = path.indexOf('?');
        if (cut != -1) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut != -1) {
            path = path.substring(0, cut);
        }
        String ext = "";
        int dot = path.lastIndexOf('.');
        // A dot counts only after the last slash: "v1.2/page" has no extension, "Page.HTML" gives
        // "html".
        if (dot != -1 && dot > path.lastIndexOf('/')) {
            ext = path.substring(dot + 1).toLowerCase();
        }
        String type = WEB_TYPES.get(ext);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type == null ? "text/html" : type;
    }
}
