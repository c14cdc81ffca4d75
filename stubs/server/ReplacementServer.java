// Replacement for the app's remote servers (the live server and the workplace EMP, mCloud and Open servers), which
// cannot be had here: one small HTTP server on this machine (127.0.0.1), JDK only. Each server is a Route under its
// own path prefix that keeps what it is sent in memory and answers from it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ReplacementServer {

    /** The port the manifest's end points name; a run may choose another with -Dreplacement.port. */
    public static final int PORT = Integer.getInteger("replacement.port", 18080);

    private static final String SHARED_KEY = "server.ReplacementServer.http";

    private static ReplacementServer instance;

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    /** One server: answers a call under its prefix. */
    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    private ReplacementServer() throws IOException {
        // each server registers here
        route("/live", new LiveServer());
        route("/emp", new EmpServer());
        route("/mcloud", new McloudServer());
        route("/open", new OpenServer());
        route("/melvenix", new MelvenixServer());
        // One HTTP server a process: a test sandbox (its own class loader) that comes later takes the port over.
        synchronized (System.getProperties()) {
            HttpServer running = (HttpServer) System.getProperties().get(SHARED_KEY);
            if (running == null) {
                running = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                running.start();
                System.getProperties().put(SHARED_KEY, running);
            } else {
                running.removeContext("/");
            }
            http = running;
            http.createContext("/", this::serve);
        }
        // the workplace push socket listens from the start too
        PushSocketServer.start();
    }

    /** Starts the server once (later calls return the running one). */
    public static synchronized ReplacementServer start() {
        if (instance == null) {
            try {
                instance = new ReplacementServer();
            } catch (IOException e) {
                throw new IllegalStateException("replacement server: port " + PORT, e);
            }
        }
        return instance;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT;
    }

    public synchronized void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call(ex);
            Route route = null;
            synchronized (this) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    if (call.path.startsWith(e.getKey())) {
                        route = e.getValue();
                        call.path = call.path.substring(e.getKey().length());
                        break;
                    }
                }
            }
            reply = route == null ? Reply.status(404, "no route " + call.path) : route.handle(call);
            if (reply == null) reply = Reply.status(404, "no end point " + call.path);
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    /** A request: path below the route's prefix, the query and form fields, the body, and multipart files. */
    public static final class Call {
        public final String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
                // Only the first value of a repeated header is kept, under its lower-cased name.
                // HTTP lets a field repeat, and the JDK's Headers gives back every value.
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseForm(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(bodyText());
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String param(String name) {
            return params.get(name);
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(headers, "name");
                if (name == null) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (attr(headers, "filename") != null) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String headers, String key) {
            // Only quoted name and filename values that follow a space or a semicolon are found.
            // Content-Disposition also allows an unquoted token value, which gives null here, so
            // such a part is skipped or taken as a plain field.
            int i = headers.indexOf(" " + key + "=\"");
            if (i < 0) i = headers.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int start = i + key.length() + 3;
            return headers.substring(start, headers.indexOf('"', start));
        }
    }

    /** An answer. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        public static Reply status(int status, String text) {
            return new Reply(status, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
