// Part of the backend stand-in (stubs/server): the app's backend and Qiniu's upload service, in memory; not part of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The in-memory state of the backend stand-in. Every request runs while holding this object's
 * monitor, so a test that reads it while the app is talking to the server should do so in
 * {@code synchronized (server.store()) { ... }}.
 * <p>
 * Rows are JsonObjects keyed by their "id"; the fields are the ones the API sends.
 * Secrets (password hashes, tokens, openid bindings, SMS codes) live in maps of their own.
 */
public final class Store {

    /** One table: rows by id, ids handed out in increasing order. */
    public static final class Table {
        private final Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        private int nextId = 1;

        public JsonObject get(int id) {
            return rows.get(id);
        }

        /** Stores the row; it gets the next id unless it already has a positive one. */
        public JsonObject insert(JsonObject row) {
            int id = Json.num(row, "id");
            if (id <= 0) {
                id = nextId;
            }
            nextId = Math.max(nextId, id + 1);
            row.addProperty("id", id);
            rows.put(id, row);
            return row;
        }

        public JsonObject remove(int id) {
            return rows.remove(id);
        }

        public List<JsonObject> all() {
            return new ArrayList<>(rows.values());
        }

        public List<JsonObject> where(Predicate<JsonObject> p) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows.values()) {
                if (p.test(r)) {
                    out.add(r);
                }
            }
            return out;
        }

        public JsonObject first(Predicate<JsonObject> p) {
            for (JsonObject r : rows.values()) {
                if (p.test(r)) {
                    return r;
                }
            }
            return null;
        }

        public int size() {
            return rows.size();
        }
    }

    /** An uploaded (or reference) file, served at GET /files/&lt;key&gt;. */
    public static final class StoredFile {
        public final byte[] data;
        public final String mime;
        public final String fname;
        public final String hash;

        StoredFile(byte[] data, String mime, String fname) {
            this.data = data;
            this.mime = mime;
            this.fname = fname;
            this.hash = Qiniu.etag(data);
        }
    }

    // accounts
    public final Table users = new Table();
    public final Table students = new Table();
    /** token -> user id */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** "weixin:&lt;openid&gt;" or "qq:&lt;openid&gt;" -> user id */
    public final Map<String, Integer> openids = new HashMap<>();
    /** user id -> salted password hash */
    final Map<Integer, String> passwords = new HashMap<>();
    /** "phone|type" -> the code still waiting to be used, with its expiry */
    final Map<String, String[]> pendingSms = new HashMap<>();
    /** "phone|type" -> the last code "sent" (kept after use, for tests) */
    public final Map<String, String> lastSms = new HashMap<>();

    // works and actions
    public final Table artworks = new Table();
    public final Table agrees = new Table();
    public final Table favorites = new Table();
    public final Table follows = new Table();
    public final Table comments = new Table();
    public final Table questions = new Table();
    public final Table answers = new Table();
    public final Table messages = new Table();
    public final Table tweets = new Table();
    public final List<JsonObject> logs = new ArrayList<>();
    /** Every request routed: "request" = "GET api/art/work", then its parameters (for tests). */
    public final List<JsonObject> requests = new ArrayList<>();

    // reference data (data.json)
    public final Map<String, List<JsonObject>> dicts = new LinkedHashMap<>();
    public final Table categories = new Table();
    public final Table universities = new Table();
    public final Table departments = new Table();
    public final Table articles = new Table();
    public final Table courses = new Table();
    public final Table albums = new Table();
    public final Table albumWorks = new Table();
    public final Map<String, Table> ads = new LinkedHashMap<>();
    /** The legacy content types of ChunzhenApi (news, activity, knowledge, house). */
    public final Map<String, Table> legacy = new LinkedHashMap<>();
    public JsonObject config = new JsonObject();

    // uploads
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** Qiniu chunked upload: ctx -> the block being filled */
    final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();

    private final SecureRandom random = new SecureRandom();

    // ---------------------------------------------------------------- lookups

    public JsonObject userByPhone(String phone) {
        return phone == null ? null : users.first(u -> phone.equals(Json.str(u, "phone")));
    }

    public JsonObject studentOfUser(int uid) {
        return uid <= 0 ? null : students.first(s -> Json.num(s, "uid") == uid);
    }

    /** The user id of a valid token, 0 for none. "null" and "" count as no token. */
    public int userOfToken(String token) {
        if (Json.empty(token) || "null".equals(token)) {
            return 0;
        }
        Integer uid = tokens.get(token);
        return uid == null || users.get(uid) == null ? 0 : uid;
    }

    public String newToken(int uid) {
        String t = randomHex(16);
        tokens.put(t, uid);
        return t;
    }

    /** Ends every session of the user (password change or reset). */
    void dropTokens(int uid) {
        tokens.values().removeIf(v -> v == uid);
    }

    void setPassword(int uid, String password) {
        String salt = randomHex(4);
        passwords.put(uid, salt + ":" + sha256(salt + password));
    }

    boolean checkPassword(int uid, String password) {
        String stored = passwords.get(uid);
        if (stored == null || password == null) {
            return false;
        }
        String salt = stored.substring(0, stored.indexOf(':'));
        return stored.equals(salt + ":" + sha256(salt + password));
    }

    /** Stores a 6-digit code for (phone, type), valid for 10 minutes, and returns it. */
    String sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        String k = phone + "|" + type;
        pendingSms.put(k, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000L)});
        lastSms.put(k, code);
        return code;
    }

    /** True when the code matches an unexpired one sent for (phone, type); the code is used up. */
    boolean useSms(String phone, String type, String code) {
        String k = phone + "|" + type;
        String[] sent = pendingSms.get(k);
        if (sent == null || code == null || !sent[0].equals(code.trim())
                || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            return false;
        }
        pendingSms.remove(k);
        return true;
    }

    public String dictName(String group, String code) {
        for (JsonObject d : dicts.getOrDefault(group, Collections.<JsonObject>emptyList())) {
            if (Json.str(d, "code").equals(code)) {
                return Json.str(d, "name");
            }
        }
        return "";
    }

    /** A category of either level by id (top levels and children share one id space). */
    public JsonObject category(int id) {
        for (JsonObject c : categories.all()) {
            if (Json.num(c, "id") == id) {
                return c;
            }
            JsonArray child = c.has("child") ? c.getAsJsonArray("child") : new JsonArray();
            for (JsonElement e : child) {
                if (Json.num(e.getAsJsonObject(), "id") == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Stores bytes under key (replacing an older file) and returns the stored file. */
    public StoredFile putFile(String key, byte[] data, String mime, String fname) {
        StoredFile f = new StoredFile(data, mime, fname);
        files.put(key, f);
        return f;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- data.json

    /**
     * Loads the reference data. "${BASE}" in any string becomes the server's base URL, so
     * reference pictures can point at this server's /files/.
     */
    void load(File dataJson, String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(dataJson.toPath()), StandardCharsets.UTF_8)
                .replace("${BASE}", baseUrl);
        JsonObject d = new JsonParser().parse(text).getAsJsonObject();

        if (d.has("dicts")) {
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("dicts").entrySet()) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement x : e.getValue().getAsJsonArray()) {
                    items.add(x.getAsJsonObject());
                }
                dicts.put(e.getKey(), items);
            }
        }
        fill(categories, d, "categories");
        fill(universities, d, "universities");
        fill(departments, d, "departments");
        fill(articles, d, "articles");
        fill(courses, d, "courses");
        fill(albums, d, "albums");
        fill(albumWorks, d, "album_works");
        if (d.has("ads")) {
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("ads").entrySet()) {
                Table t = new Table();
                for (JsonElement x : e.getValue().getAsJsonArray()) {
                    t.insert(x.getAsJsonObject());
                }
                ads.put(e.getKey(), t);
            }
        }
        if (d.has("legacy")) {
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("legacy").entrySet()) {
                Table t = new Table();
                for (JsonElement x : e.getValue().getAsJsonArray()) {
                    t.insert(x.getAsJsonObject());
                }
                legacy.put(e.getKey(), t);
            }
        }
        if (d.has("config")) {
            config = d.getAsJsonObject("config");
        }
        if (d.has("users")) {
            for (JsonElement x : d.getAsJsonArray("users")) {
                JsonObject u = x.getAsJsonObject();
                String pw = Json.str(u, "password");
                u.remove("password");
                Api.userDefaults(u);
                users.insert(u);
                if (!pw.isEmpty()) {
                    setPassword(Json.num(u, "id"), pw);
                }
            }
        }
        if (d.has("students")) {
            for (JsonElement x : d.getAsJsonArray("students")) {
                JsonObject s = x.getAsJsonObject();
                Api.linkStudent(this, s);
                students.insert(s);
                JsonObject u = users.get(Json.num(s, "uid"));
                if (u != null) {
                    u.addProperty("auth_type", 1);
                    u.addProperty("student_id", Json.num(s, "id"));
                }
            }
        }
        if (d.has("works")) {
            for (JsonElement x : d.getAsJsonArray("works")) {
                JsonObject w = x.getAsJsonObject();
                Api.artworkDefaults(w);
                artworks.insert(w);
            }
        }
        if (d.has("files")) {
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("files").entrySet()) {
                JsonObject f = e.getValue().getAsJsonObject();
                if (f.has("text")) {
                    String mime = f.has("mime") ? Json.str(f, "mime") : "text/html; charset=utf-8";
                    putFile(e.getKey(), Json.str(f, "text").getBytes(StandardCharsets.UTF_8), mime, e.getKey());
                } else if (f.has("path")) {
                    File p = new File(dataJson.getAbsoluteFile().getParentFile(), Json.str(f, "path"));
                    if (p.isFile()) {
                        putFile(e.getKey(), Files.readAllBytes(p.toPath()), Json.str(f, "mime"), p.getName());
                    }
                } else {
                    int w = Math.max(1, Json.num(f, "w")), h = Math.max(1, Json.num(f, "h"));
                    putFile(e.getKey(), png(w, h, Json.str(f, "color")), "image/png", e.getKey());
                }
            }
        }
    }

    private static void fill(Table t, JsonObject d, String key) {
        if (d.has(key)) {
            for (JsonElement x : d.getAsJsonArray(key)) {
                t.insert(x.getAsJsonObject());
            }
        }
    }

    /** A solid-colour RGB PNG ("#RRGGBB"), for the reference pictures of data.json. */
    static byte[] png(int w, int h, String color) {
        int rgb = Integer.parseInt(color.replace("#", ""), 16);
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!def.finished()) {
            z.write(buf, 0, def.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
