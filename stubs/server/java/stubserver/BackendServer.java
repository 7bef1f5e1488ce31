// Part of the backend stand-in (stubs/server): the app's backend and Qiniu's upload service, in memory; not part of the app.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend and for Qiniu's upload service (not part of the app): a small
 * HTTP server on 127.0.0.1 that keeps users, works, comments, questions, messages and uploaded
 * files in memory. Reference data comes from a JSON file, stubs/server/data.json by
 * default.
 * <pre>
 *   BackendServer s = BackendServer.start(0, null);   // ephemeral port
 *   s.baseUrl();  s.smsCode("13800000000", "register");  s.store().users ...;  s.stop();
 * </pre>
 * From the command line: {@code java stubserver.BackendServer [--port 8686] [--data FILE]}.
 */
public final class BackendServer {

    /** A handler answers a request with a JsonObject (sent as JSON, HTTP 200) or a {@link Resp}. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.isEmpty() ? new String[0] : pattern.split("/");
            this.handler = handler;
        }

        /** Path variables when the path matches ("{x}" one segment, "*" the rest), else null. */
        Map<String, String> match(String method, String[] segs) {
            if (!this.method.equals(method)) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("*")) {
                    vars.put("*", String.join("/", java.util.Arrays.copyOfRange(segs, i, segs.length)));
                    return vars;
                }
                if (i >= segs.length) {
                    return null;
                }
                if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), segs[i]);
                } else if (!parts[i].equals(segs[i])) {
                    return null;
                }
            }
            return parts.length == segs.length ? vars : null;
        }
    }

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    private BackendServer() {
    }

    /**
     * Starts a server on 127.0.0.1.
     *
     * @param port         0 for an ephemeral port
     * @param dataJsonPath the reference data; null for stubs/server/data.json (from the working
     *                     directory, or from its parent when run inside a module directory)
     */
    public static BackendServer start(int port, String dataJsonPath) {
        BackendServer s = new BackendServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            File data = dataJsonPath != null ? new File(dataJsonPath) : defaultData();
            s.store.load(data, s.baseUrl());
        } catch (IOException e) {
            if (s.http != null) {
                s.http.stop(0);
            }
            throw new IllegalStateException("backend stand-in failed to start: " + e, e);
        }
        Api.register(s);
        Qiniu.register(s);
        s.pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    private static File defaultData() {
        File f = new File("stubs/server/data.json");
        if (!f.isFile() && new File("../stubs/server/data.json").isFile()) {
            f = new File("../stubs/server/data.json");
        }
        return f;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The in-memory state (lock it while the app may be talking to the server). */
    public Store store() {
        return store;
    }

    /** The last code the SMS gateway stand-in "sent" to phone for type register/findpwd/bind. */
    public String smsCode(String phone, String type) {
        synchronized (store) {
            return store.lastSms.get(phone + "|" + type);
        }
    }

    public static void main(String[] args) {
        int port = 8686;
        String data = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            } else if ("--data".equals(args[i])) {
                data = args[i + 1];
            }
        }
        BackendServer s = start(port, data);
        System.out.println("backend stand-in listening on " + s.baseUrl());
    }

    void route(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req(ex, store);
            String path = r.path.replaceAll("^/+|/+$", "");
            String[] segs = path.isEmpty() ? new String[0] : path.split("/");
            Route hit = null;
            for (Route route : routes) {
                Map<String, String> vars = route.match(r.method, segs);
                if (vars != null) {
                    r.vars.putAll(vars);
                    hit = route;
                    break;
                }
            }
            if (hit == null) {
                resp = Resp.json(404, Api.fail(404, "NOT_FOUND"));
            } else {
                Object out;
                synchronized (store) {
                    JsonObject logged = Json.obj("request", r.method + " " + path);
                    for (Map.Entry<String, String> p : r.params.entrySet()) {
                        logged.addProperty(p.getKey(), p.getValue());
                    }
                    store.requests.add(logged);
                    if (store.requests.size() > 5000) {
                        store.requests.remove(0);
                    }
                    try {
                        out = hit.handler.handle(r);
                    } catch (Api.Err e) {
                        out = Api.fail(e.code, e.getMessage());
                    }
                }
                resp = out instanceof Resp ? (Resp) out : Resp.json(200, (JsonObject) out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(500, Api.fail(500, "SERVER_ERROR"));
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, head || resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) {
                os.write(resp.body);
            }
        }
    }

    /** A raw HTTP answer. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(int status, JsonObject o) {
            return new Resp(status, "application/json; charset=utf-8",
                    Json.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One multipart file field. */
    static final class Part {
        final String filename;
        final String type;
        final byte[] data;

        Part(String filename, String type, byte[] data) {
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    /**
     * A parsed request: query string, url-encoded or multipart form fields (and JSON object
     * bodies) merged into {@link #params}; path variables in {@link #vars}.
     */
    static final class Req {
        final String method;
        final String path;
        final Headers headers;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        final Map<String, String> vars = new HashMap<>();
        final Store store;

        Req(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = decode(ex.getRequestURI().getRawPath());
            this.headers = ex.getRequestHeaders();
            this.body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery());
            String ct = headers.getFirst("Content-Type");
            ct = ct == null ? "" : ct;
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (ct.startsWith("multipart/form-data")) {
                parseMultipart(ct);
            } else if (ct.startsWith("application/json") && body.length > 0) {
                try {
                    JsonObject o = Json.GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                    for (String k : o.keySet()) {
                        params.put(k, Json.str(o, k));
                    }
                } catch (RuntimeException ignored) {
                    // not a JSON object: no fields
                }
            }
        }

        /** The parameter, or null when absent. */
        String p(String k) {
            return params.get(k);
        }

        /** The parameter trimmed, "" when absent. */
        String s(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return params.containsKey(k);
        }

        int i(String k, int def) {
            return Json.toInt(params.get(k), def);
        }

        int var(String k) {
            return Json.toInt(vars.get(k), 0);
        }

        /** The login token: query/form "token", header "token", "Authorization: Bearer", cookie. */
        String token() {
            String t = params.get("token");
            if (Json.empty(t) || "null".equals(t)) {
                t = headers.getFirst("token");
            }
            String auth = headers.getFirst("Authorization");
            if (Json.empty(t) && auth != null && auth.startsWith("Bearer ")) {
                t = auth.substring(7).trim();
            }
            String cookie = headers.getFirst("Cookie");
            if (Json.empty(t) && cookie != null) {
                for (String c : cookie.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("token")) {
                        t = kv[1];
                    }
                }
            }
            return t;
        }

        /** The user of the token, 0 without a valid one. */
        int viewer() {
            return store.userOfToken(token());
        }

        /** The user of the token; without a valid one the call ends with 104 TOKEN_ABSENT. */
        int need() {
            int uid = viewer();
            if (uid <= 0) {
                throw new Api.Err(104, "TOKEN_ABSENT");
            }
            return uid;
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decodeForm(k), decodeForm(v));
            }
        }

        private void parseMultipart(String ct) {
            int b = ct.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the boundary
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // CRLF before the boundary
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                String name = headerParam(head, "name");
                String filename = headerParam(head, "filename");
                String type = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                if (name != null) {
                    if (filename != null) {
                        files.put(name, new Part(filename, type, data));
                    } else {
                        params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String headerParam(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static String decodeForm(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }

        private static String decode(String s) {
            return decodeForm(s.replace("+", "%2B"));
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
