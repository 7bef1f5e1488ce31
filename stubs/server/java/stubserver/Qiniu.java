// Part of the backend stand-in (stubs/server): the app's backend and Qiniu's upload service, in memory; not part of the app.
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.CRC32;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.BackendServer.Req;
import stubserver.BackendServer.Resp;

/**
 * Stand-in for Qiniu's upload service, at the backend's own host: upload tokens in Qiniu's format
 * (&lt;accessKey&gt;:&lt;urlsafe-base64 HMAC-SHA1&gt;:&lt;urlsafe-base64 policy JSON&gt;), the form upload
 * {@code POST /}, the v1 chunked upload ({@code /mkblk}, {@code /bput}, {@code /mkfile}) and the
 * bucket's public download at {@code GET /files/<key>}. Answers are Qiniu's: HTTP status codes,
 * {@code {"key","hash"}} or {@code {"error"}}, header X-Reqid.
 */
final class Qiniu {

    static final String ACCESS_KEY = "stub-access-key";
    private static final String SECRET_KEY = "stub-secret-key";
    static final String BUCKET = "art-files";
    private static final int BLOCK = 4 * 1024 * 1024;

    private Qiniu() {
    }

    static void register(BackendServer s) {
        s.route("POST", "", r -> formUpload(s, r));
        s.route("POST", "mkblk/{size}", r -> mkblk(s, r));
        s.route("POST", "bput/{ctx}/{offset}", r -> bput(s, r));
        s.route("POST", "mkfile/{size}/*", r -> mkfile(s, r));
        s.route("GET", "files/*", r -> download(s, r));
        s.route("HEAD", "files/*", r -> download(s, r));
    }

    /** A token for uploads into the bucket, valid for an hour. */
    static String uploadToken() {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = Json.GSON.toJson(Json.obj("scope", BUCKET, "deadline", deadline));
        String encoded = b64(policy.getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + b64(hmac(encoded)) + ":" + encoded;
    }

    /** The policy of a valid, unexpired token signed by this server; null otherwise. */
    static JsonObject policy(String token) {
        if (token == null) {
            return null;
        }
        String[] p = token.trim().split(":");
        // Only the access key and the signature are checked here. No caller compares the policy's
        // scope with the bucket or a key either, whereas Qiniu refuses uploads outside the scope a
        // token names.
        if (p.length != 3 || !p[0].equals(ACCESS_KEY) || !p[1].equals(b64(hmac(p[2])))) {
            return null;
        }
        try {
            JsonObject policy = Json.GSON.fromJson(new String(Base64.getUrlDecoder().decode(p[2]),
                    StandardCharsets.UTF_8), JsonObject.class);
            long deadline = policy.get("deadline").getAsLong();
            return deadline * 1000 < System.currentTimeMillis() ? null : policy;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Qiniu's etag: "Fo..." (sha1 of a file up to 4 MiB) or "lo..." (sha1 of the blocks' sha1s). */
    static String etag(byte[] data) {
        try {
            if (data.length <= BLOCK) {
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
                return b64(concat(new byte[]{0x16}, sha));
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += BLOCK) {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(data, off, Math.min(BLOCK, data.length - off));
                all.write(md.digest());
            }
            byte[] sha = MessageDigest.getInstance("SHA-1").digest(all.toByteArray());
            return b64(concat(new byte[]{(byte) 0x96}, sha));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- form upload

    private static Resp formUpload(BackendServer s, Req r) {
        if (policy(r.p("token")) == null) {
            return error(401, "bad token");
        }
        BackendServer.Part file = r.files.get("file");
        if (file == null) {
            return error(400, "file is empty");
        }
        if (r.has("crc32") && !r.s("crc32").equals(String.valueOf(crc32(file.data)))) {
            return error(406, "crc32 not match");
        }
        return store(s, r.p("key"), file.data, file.type, file.filename);
    }

    /** Stores the bytes under key (the etag when key is null); an existing other file is 614. */
    private static Resp store(BackendServer s, String key, byte[] data, String mime, String fname) {
        String hash = etag(data);
        if (key == null) {
            key = hash;
        }
        Store.StoredFile old = s.store().files.get(key);
        if (old != null && !old.hash.equals(hash)) {
            return error(614, "file exists");
        }
        if (mime == null || mime.isEmpty() || mime.equals("application/octet-stream")) {
            mime = guessMime(fname != null ? fname : key);
        }
        s.store().putFile(key, data, mime, fname);
        return ok(Json.obj("key", key, "hash", hash));
    }

    // ---------------------------------------------------------------- chunked upload (v1)

    private static Resp mkblk(BackendServer s, Req r) {
        if (upToken(r) == null) {
            return error(401, "bad token");
        }
        int size = r.var("size");
        if (size <= 0 || size > BLOCK || r.body.length > size) {
            return error(400, "invalid block size");
        }
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        block.write(r.body, 0, r.body.length);
        return blockAnswer(s, block, r.body);
    }

    private static Resp bput(BackendServer s, Req r) {
        if (upToken(r) == null) {
            return error(401, "bad token");
        }
        ByteArrayOutputStream block = s.store().blocks.remove(r.vars.get("ctx"));
        if (block == null) {
            return error(701, "block not exist or expired");
        }
        if (r.var("offset") != block.size()) {
            s.store().blocks.put(r.vars.get("ctx"), block);
            return error(701, "offset mismatch");
        }
        block.write(r.body, 0, r.body.length);
        return blockAnswer(s, block, r.body);
    }

    private static Resp blockAnswer(BackendServer s, ByteArrayOutputStream block, byte[] chunk) {
        String ctx = s.store().randomHex(12);
        s.store().blocks.put(ctx, block);
        return ok(Json.obj("ctx", ctx, "checksum", b64(sha1(chunk)), "crc32", crc32(chunk),
                "offset", block.size(), "host", s.baseUrl().replaceAll("/$", ""),
                "expired_at", System.currentTimeMillis() / 1000 + 86400));
    }

    /** /mkfile/&lt;size&gt;[/key/&lt;b64&gt;][/mimeType/&lt;b64&gt;][/fname/&lt;b64&gt;][/x:&lt;name&gt;/&lt;b64&gt;]... */
    private static Resp mkfile(BackendServer s, Req r) {
        if (upToken(r) == null) {
            return error(401, "bad token");
        }
        String key = null, mime = null, fname = null;
        String rest = r.vars.get("*");
        String[] p = rest == null || rest.isEmpty() ? new String[0] : rest.split("/");
        // Only the key, mimeType and fname pairs are used. The x:<name> user variables and any
        // other pairs are decoded and then dropped, whereas Qiniu keeps x: variables for a
        // policy's returnBody and callback.
        for (int i = 0; i + 1 < p.length; i += 2) {
            String v = new String(Base64.getUrlDecoder().decode(p[i + 1]), StandardCharsets.UTF_8);
            if (p[i].equals("key")) {
                key = v;
            } else if (p[i].equals("mimeType")) {
                mime = v;
            } else if (p[i].equals("fname")) {
                fname = v;
            }
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String ctx : new String(r.body, StandardCharsets.UTF_8).split(",")) {
            ByteArrayOutputStream block = s.store().blocks.get(ctx.trim());
            if (block == null) {
                return error(701, "block not exist or expired");
            }
            byte[] b = block.toByteArray();
            all.write(b, 0, b.length);
        }
        byte[] data = all.toByteArray();
        if (data.length != r.var("size")) {
            return error(400, "file size mismatch");
        }
        for (String ctx : new String(r.body, StandardCharsets.UTF_8).split(",")) {
            s.store().blocks.remove(ctx.trim());
        }
        return store(s, key, data, mime, fname);
    }

    private static JsonObject upToken(Req r) {
        String auth = r.headers.getFirst("Authorization");
        return auth != null && auth.startsWith("UpToken ") ? policy(auth.substring(8)) : null;
    }

    // ---------------------------------------------------------------- download

    private static Resp download(BackendServer s, Req r) {
        Store.StoredFile f = s.store().files.get(r.vars.get("*"));
        if (f == null) {
            return error(404, "file not found");
        }
        Resp resp = new Resp(200, f.mime, "HEAD".equals(r.method) ? new byte[0] : f.data);
        resp.headers.put("ETag", "\"" + f.hash + "\"");
        resp.headers.put("Cache-Control", "public, max-age=31536000");
        return resp;
    }

    // ---------------------------------------------------------------- helpers

    private static Resp ok(JsonObject o) {
        return withReqId(Resp.json(200, o));
    }

    private static Resp error(int status, String message) {
        return withReqId(Resp.json(status, Json.obj("error", message)));
    }

    private static Resp withReqId(Resp r) {
        r.headers.put("X-Reqid", Long.toHexString(System.nanoTime()));
        return r;
    }

    /**
     * This stub knows five extensions and falls back to application/octet-stream, which is far
     * less than the type detection Qiniu applies to uploads.
     */
    static String guessMime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static long crc32(byte[] data) {
        CRC32 c = new CRC32();
        c.update(data);
        return c.getValue();
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
