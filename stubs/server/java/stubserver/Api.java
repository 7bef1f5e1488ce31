// Part of the backend stand-in (stubs/server): the app's backend and Qiniu's upload service, in memory; not part of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

import stubserver.BackendServer.Part;
import stubserver.BackendServer.Req;

/**
 * The backend's API: the envelope, the paging, the JSON views of the rows, and the
 * account, user and student endpoints. Works, actions and reference data are in {@link ArtApi};
 * questions, answers, comments and messages in {@link QaApi}.
 * <p>
 * Envelope {"code","message","time","result"}, HTTP 200 also for application errors: 104
 * TOKEN_ABSENT, 101 USER_NOT_FOUND, 140 SMS_CODE_WRONG, 130 OPENID_NOT_BOUND, otherwise code 1 with
 * a message key that the app's assets/msg.properties translates.
 */
final class Api {

    /** An application error: answered as {"code": code, "message": key}. */
    static final class Err extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Err(int code, String key) {
            super(key, null, false, false);
            this.code = code;
        }

        Err(String key) {
            this(1, key);
        }
    }

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final List<String> SMS_TYPES = Arrays.asList("register", "findpwd", "bind");
    private static final List<String> SOURCES = Arrays.asList("weixin", "qq");

    private Api() {
    }

    // ---------------------------------------------------------------- envelope

    static JsonObject ok(Object result) {
        return ok(result, "");
    }

    static JsonObject ok(Object result, String message) {
        return Json.obj("code", 0, "message", message, "time", Json.now(), "result", result);
    }

    static JsonObject fail(int code, String key) {
        return Json.obj("code", code, "message", key, "time", Json.now(), "result", null);
    }

    /** {"data": x}: the detail shape of the Retrofit layer (CommonDataResult and *DetailResult). */
    static JsonObject data(JsonObject x) {
        return Json.obj("data", x);
    }

    // ---------------------------------------------------------------- lists

    /**
     * One list page that fits every paging scheme of the app: "page" (1-based) when sent, else
     * the cursor "min_id" (or "pageToken": only rows with a smaller id), at most "limit" (default
     * 10) items. The answer carries the PageBean fields (nextPageToken...), the CommonListResult
     * fields (min_id, version) and Result.ResultEntity's (totalResults...). items is never null.
     */
    static JsonObject page(Req r, List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        int limit = Math.max(1, Math.min(500, r.i("limit", 10)));
        int total = rows.size();
        int pageNo = r.i("page", 0);
        int cursor = Json.toInt(r.has("min_id") ? r.p("min_id") : r.p("pageToken"), 0);
        List<JsonObject> slice = new ArrayList<>();
        if (pageNo > 0) {
            for (int i = (pageNo - 1) * limit; i < rows.size() && slice.size() < limit; i++) {
                slice.add(rows.get(i));
            }
        } else {
            for (JsonObject row : rows) {
                if (slice.size() < limit && (cursor <= 0 || Json.num(row, "id") < cursor)) {
                    slice.add(row);
                }
            }
        }
        JsonArray items = new JsonArray();
        int min = 0, max = 0;
        for (JsonObject row : slice) {
            int id = Json.num(row, "id");
            min = min == 0 ? id : Math.min(min, id);
            max = Math.max(max, id);
            items.add(view.apply(row));
        }
        return Json.obj("items", items,
                "min_id", slice.isEmpty() ? Math.max(cursor, 0) : min, "max_id", max, "version", 0,
                "nextPageToken", slice.isEmpty() ? (cursor > 0 ? cursor : null) : (Integer) min,
                "prevPageToken", slice.isEmpty() ? null : max,
                "requestCount", limit, "responseCount", slice.size(), "totalResults", total,
                "page", pageNo > 0 ? pageNo : 1);
    }

    /** Sorts by "field-dir" keys joined with "__" (e.g. "self_top-desc__id-desc"); default id-desc. */
    static List<JsonObject> sort(List<JsonObject> rows, String orderby) {
        String spec = Json.empty(orderby) ? "id-desc" : orderby + "__id-desc";
        Comparator<JsonObject> cmp = (a, b) -> 0;
        for (String part : spec.split("__")) {
            String[] fd = part.trim().split("-");
            if (fd[0].isEmpty()) {
                continue;
            }
            String field = fd[0];
            Comparator<JsonObject> c = (a, b) -> compare(Json.str(a, field), Json.str(b, field));
            cmp = cmp.thenComparing(fd.length > 1 && fd[1].equalsIgnoreCase("asc") ? c : c.reversed());
        }
        rows.sort(cmp);
        return rows;
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a.isEmpty() ? "0" : a), Double.parseDouble(b.isEmpty() ? "0" : b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** True when one of the fields contains the search key (no key: true). */
    static boolean matches(String sk, JsonObject row, String... fields) {
        if (Json.empty(sk)) {
            return true;
        }
        for (String f : fields) {
            if (Json.str(row, f).contains(sk.trim())) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- row defaults

    static void defaults(JsonObject row, String[] strings, String[] ints) {
        for (String k : strings) {
            if (!row.has(k) || row.get(k).isJsonNull()) {
                row.addProperty(k, "");
            }
        }
        for (String k : ints) {
            if (!row.has(k) || row.get(k).isJsonNull()) {
                row.addProperty(k, 0);
            }
        }
        if (!row.has("ctime")) {
            row.addProperty("ctime", Json.now());
        }
    }

    static void userDefaults(JsonObject u) {
        defaults(u, new String[]{"phone", "nickname", "realname", "avatar", "portrait", "email", "province_home",
                "city_home", "job", "school", "privacy", "intro_honor"},
                new String[]{"gender", "auth_type", "student_id", "agree_count", "favorite_count", "follow_count",
                        "agree_sum", "favorite_sum", "follow_sum"});
    }

    static void artworkDefaults(JsonObject w) {
        defaults(w, new String[]{"name", "cover", "pics", "introduction", "intro_honor", "measure", "material",
                "creation_time", "duration", "video_url", "style_type", "sale_price", "sale_state"},
                new String[]{"uid", "class1", "class2", "self_top", "is_classic", "classic_number", "is_index",
                        "is_delete", "agree_count", "favorite_count", "view_count", "comment_count"});
        if (Json.str(w, "type").isEmpty()) {
            w.addProperty("type", "1");
        }
        if (Json.str(w, "is_reward").isEmpty()) {
            w.addProperty("is_reward", "0");
        }
        if (!w.has("state")) {
            w.addProperty("state", 1);
        }
        if (Json.str(w, "cover").isEmpty() && !Json.str(w, "pics").isEmpty()) {
            w.addProperty("cover", Json.str(w, "pics").split("\\|")[0]);
        }
        if (!w.has("utime")) {
            w.addProperty("utime", Json.str(w, "ctime"));
        }
    }

    /** Fills a student's university and department names from its department_id. */
    static void linkStudent(Store st, JsonObject s) {
        defaults(s, new String[]{"number", "name", "cover", "adviser", "specialty", "degree", "enroll_time",
                "intro_honor"}, new String[]{"uid", "department_id"});
        JsonObject dept = st.departments.get(Json.num(s, "department_id"));
        if (dept != null) {
            s.addProperty("sid", Json.num(dept, "pid"));
            s.addProperty("department", Json.str(dept, "name"));
        }
        JsonObject uni = st.universities.get(Json.num(s, "sid"));
        s.addProperty("sid", Json.num(s, "sid"));
        s.addProperty("college", uni == null ? Json.str(s, "college") : Json.str(uni, "name"));
        if (!s.has("department")) {
            s.addProperty("department", "");
        }
    }

    // ---------------------------------------------------------------- views

    static boolean follows(Store st, int uid, int target) {
        return uid > 0 && st.follows.first(f -> Json.num(f, "uid") == uid && Json.num(f, "tid") == target
                && "user".equals(Json.str(f, "type"))) != null;
    }

    /** A user as UserV2, with is_follow for the viewer and student_ids when asked and present. */
    static JsonObject userView(Store st, JsonObject u, int viewer, boolean withStudent) {
        JsonObject v = Json.copy(u);
        int id = Json.num(u, "id");
        v.addProperty("is_follow", follows(st, viewer, id) ? 1 : 0);
        for (String k : new String[]{"agree_sum", "favorite_sum", "follow_sum"}) {
            v.addProperty(k, String.valueOf(Json.num(u, k)));
        }
        if (Json.str(v, "portrait").isEmpty()) {
            v.addProperty("portrait", Json.str(u, "avatar"));
        }
        if (viewer != id) {
            List<String> hidden = Arrays.asList(Json.str(u, "privacy").split("\\|"));
            if (hidden.contains("phone")) {
                v.addProperty("phone", "");
            }
            if (hidden.contains("email")) {
                v.addProperty("email", "");
            }
        }
        JsonObject s = st.studentOfUser(id);
        v.addProperty("number", s == null ? "" : Json.str(s, "number"));
        v.add("student_ids", withStudent && s != null ? studentView(st, s, viewer, false) : null);
        return v;
    }

    /** A user in short, for lists of other things. */
    static JsonObject userBrief(Store st, int uid, int viewer) {
        JsonObject u = st.users.get(uid);
        if (u == null) {
            return Json.obj("id", uid, "nickname", "", "realname", "", "avatar", "", "auth_type", 0,
                    "student_id", 0, "is_follow", 0);
        }
        return Json.obj("id", uid, "nickname", Json.str(u, "nickname"), "realname", Json.str(u, "realname"),
                "avatar", Json.str(u, "avatar"), "auth_type", Json.num(u, "auth_type"),
                "student_id", Json.num(u, "student_id"), "is_follow", follows(st, viewer, uid) ? 1 : 0);
    }

    /** The user_* fields of comments, answers, questions and messages. */
    static void addAuthor(Store st, JsonObject v, int uid) {
        JsonObject u = st.users.get(uid);
        v.addProperty("user_avatar", Json.str(u, "avatar"));
        v.addProperty("user_nickname", Json.str(u, "nickname"));
        v.addProperty("user_realname", Json.str(u, "realname"));
        v.addProperty("auth_type", Json.num(u, "auth_type"));
    }

    static String displayName(JsonObject u) {
        String n = Json.str(u, "realname");
        return n.isEmpty() ? Json.str(u, "nickname") : n;
    }

    /** A student with college_ids, and its user as uids when asked. */
    static JsonObject studentView(Store st, JsonObject s, int viewer, boolean withUser) {
        JsonObject v = Json.copy(s);
        v.add("college_ids", Json.obj("id", Json.num(s, "sid"), "name", Json.str(s, "college")));
        JsonObject u = st.users.get(Json.num(s, "uid"));
        v.add("uids", withUser && u != null ? userView(st, u, viewer, false) : null);
        return v;
    }

    // ---------------------------------------------------------------- routes

    static void register(BackendServer s) {
        Store st = s.store();
        // accounts
        s.route("POST", "api/sms", r -> sms(st, r));
        s.route("POST", "api/register", r -> registerUser(st, r));
        s.route("POST", "api/login", r -> login(st, r));
        s.route("GET", "api/logout", r -> logout(st, r));
        s.route("POST", "api/logout", r -> logout(st, r));
        s.route("POST", "api/findpwd", r -> findPassword(st, r));
        s.route("POST", "api/chgpwd", r -> changePassword(st, r));
        s.route("POST", "api/bind/phone", r -> bindPhone(st, r));
        // users
        s.route("GET", "api/user/search", r -> searchUsers(st, r));
        s.route("POST", "api/user/batch", r -> batchUsers(st, r));
        s.route("GET", "api/user/batch", r -> batchUsers(st, r));
        s.route("GET", "api/user/{id}", r -> getUser(st, r));
        s.route("PUT", "api/user/{id}", r -> updateUser(st, r));
        s.route("POST", "api/user/{id}", r -> updateUser(st, r));
        s.route("POST", "action/apiv2/user_edit_portrait", r -> portrait(s, r));
        // students and schools
        s.route("POST", "api/art/student/auth", r -> studentAuth(st, r));
        s.route("GET", "api/art/student/{id}", r -> getStudent(st, r));
        s.route("PUT", "api/art/student/{id}", r -> updateStudent(st, r));
        ArtApi.register(s);
        QaApi.register(s);
    }

    // ---------------------------------------------------------------- accounts

    private static String phone(Req r) {
        String phone = r.s("phone");
        if (!PHONE.matcher(phone).matches()) {
            throw new Err("PHONE_INVALID");
        }
        return phone;
    }

    private static String newPassword(Req r) {
        String pw = r.p("password");
        if (pw == null || pw.length() < 6 || pw.length() > 20) {
            throw new Err("PASSWORD_INVALID");
        }
        return pw;
    }

    private static void checkSms(Store st, String phone, String type, Req r) {
        if (!st.useSms(phone, type, r.s("sms_code"))) {
            throw new Err(140, "SMS_CODE_WRONG");
        }
    }

    private static JsonObject newUser(Store st, String phone) {
        JsonObject u = Json.obj("phone", phone, "nickname", "用户" + phone.substring(phone.length() - 4));
        userDefaults(u);
        return st.users.insert(u);
    }

    /** The user as the login answer: UserV2 with its student, phone and a fresh token. */
    private static JsonObject session(Store st, JsonObject u) {
        int uid = Json.num(u, "id");
        JsonObject v = userView(st, u, uid, true);
        v.addProperty("token", st.newToken(uid));
        return v;
    }

    private static JsonObject sms(Store st, Req r) {
        String phone = phone(r);
        String type = r.s("type");
        if (!SMS_TYPES.contains(type)) {
            throw new Err("SMS_TYPE_INVALID");
        }
        boolean known = st.userByPhone(phone) != null;
        if (type.equals("register") && known) {
            throw new Err("PHONE_EXISTS");
        }
        if (type.equals("findpwd") && !known) {
            throw new Err("PHONE_NOT_REGISTERED");
        }
        String code = st.sendSms(phone, type);
        System.out.println("[sms] to " + phone + " (" + type + "): 您的验证码是" + code + "，10分钟内有效。");
        return ok(Json.obj("phone", phone, "type", type, "expires_in", 600), "验证码已发送");
    }

    private static JsonObject registerUser(Store st, Req r) {
        String phone = phone(r);
        String pw = newPassword(r);
        if (st.userByPhone(phone) != null) {
            throw new Err("PHONE_EXISTS");
        }
        checkSms(st, phone, "register", r);
        JsonObject u = newUser(st, phone);
        int uid = Json.num(u, "id");
        st.setPassword(uid, pw);
        return ok(userView(st, u, uid, true), "注册成功");
    }

    private static JsonObject login(Store st, Req r) {
        String openid = r.has("openid") ? r.s("openid") : r.s("open_id");
        if (!openid.isEmpty()) {
            String type = r.has("type") ? r.s("type") : r.s("source");
            if (!SOURCES.contains(type)) {
                throw new Err("PARAM_INVALID");
            }
            Integer uid = st.openids.get(type + ":" + openid);
            if (uid == null || st.users.get(uid) == null) {
                throw new Err(130, "OPENID_NOT_BOUND");
            }
            return ok(session(st, st.users.get(uid)), "登录成功");
        }
        JsonObject u = st.userByPhone(r.s("phone"));
        if (u == null || !st.checkPassword(Json.num(u, "id"), r.p("password"))) {
            throw new Err("LOGIN_FAILED");
        }
        return ok(session(st, u), "登录成功");
    }

    /** ChunzhenApi.logout sends the token as "phone". */
    private static JsonObject logout(Store st, Req r) {
        st.tokens.remove(r.s("phone"));
        st.tokens.remove(r.s("token"));
        return ok(null, "已退出登录");
    }

    private static JsonObject findPassword(Store st, Req r) {
        String phone = phone(r);
        String pw = newPassword(r);
        JsonObject u = st.userByPhone(phone);
        if (u == null) {
            throw new Err("PHONE_NOT_REGISTERED");
        }
        checkSms(st, phone, "findpwd", r);
        st.setPassword(Json.num(u, "id"), pw);
        st.dropTokens(Json.num(u, "id"));
        return ok(null, "密码已重置，请用新密码登录");
    }

    /** The user's other tokens stop working; the token of this call stays (the app keeps using it). */
    private static JsonObject changePassword(Store st, Req r) {
        int uid = r.need();
        if (!st.checkPassword(uid, r.p("old_password"))) {
            throw new Err("OLD_PASSWORD_WRONG");
        }
        String pw = newPassword(r);
        st.setPassword(uid, pw);
        st.dropTokens(uid);
        st.tokens.put(r.token(), uid);
        return ok(null, "密码修改成功");
    }

    /** Binds a WeChat/QQ openid to the phone's account (created when the phone is new). */
    private static JsonObject bindPhone(Store st, Req r) {
        String openid = r.has("openid") ? r.s("openid") : r.s("open_id");
        String source = r.s("source");
        String phone = phone(r);
        if (openid.isEmpty() || !SOURCES.contains(source)) {
            throw new Err("PARAM_INVALID");
        }
        checkSms(st, phone, "bind", r);
        JsonObject u = st.userByPhone(phone);
        Integer bound = st.openids.get(source + ":" + openid);
        if (bound != null && (u == null || bound != Json.num(u, "id"))) {
            throw new Err("OPENID_ALREADY_BOUND");
        }
        if (u == null) {
            u = newUser(st, phone);
        }
        st.openids.put(source + ":" + openid, Json.num(u, "id"));
        return ok(session(st, u), "绑定成功");
    }

    // ---------------------------------------------------------------- users

    /** A public read, but a token that is sent and no longer valid answers 104 (the app logs out). */
    private static JsonObject getUser(Store st, Req r) {
        String token = r.token();
        if (!Json.empty(token) && !"null".equals(token) && r.viewer() == 0) {
            throw new Err(104, "TOKEN_ABSENT");
        }
        JsonObject u = st.users.get(r.var("id"));
        if (u == null || Json.num(u, "state") < 0) {
            throw new Err(101, "USER_NOT_FOUND");
        }
        return ok(userView(st, u, r.viewer(), true));
    }

    private static final String[] USER_FIELDS = {"avatar", "nickname", "realname", "email", "province_home",
            "city_home", "job", "privacy", "intro_honor", "portrait"};
    private static final String[] STUDENT_FIELDS = {"adviser", "specialty", "degree", "enroll_time",
            "intro_honor", "cover"};

    /** Partial update: every field sent is set (student fields go to the user's student). */
    private static JsonObject updateUser(Store st, Req r) {
        int uid = r.need();
        if (r.var("id") != uid) {
            throw new Err("NO_PERMISSION");
        }
        JsonObject u = st.users.get(uid);
        if (r.has("email") && !r.s("email").isEmpty() && !EMAIL.matcher(r.s("email")).matches()) {
            throw new Err("EMAIL_INVALID");
        }
        if (r.has("nickname") && r.s("nickname").length() > 20) {
            throw new Err("NICKNAME_TOO_LONG");
        }
        if (r.has("gender")) {
            int g = r.i("gender", -1);
            if (g < 0 || g > 2) {
                throw new Err("PARAM_INVALID");
            }
            u.addProperty("gender", g);
        }
        for (String k : USER_FIELDS) {
            if (r.has(k)) {
                u.addProperty(k, r.s(k));
            }
        }
        JsonObject s = st.studentOfUser(uid);
        if (s != null) {
            for (String k : STUDENT_FIELDS) {
                if (r.has(k) && !k.equals("cover")) {
                    s.addProperty(k, r.s(k));
                }
            }
        }
        return ok(userView(st, u, uid, true), "保存成功");
    }

    /** Users whose phone, real name or nickname contains "phone"; auth_type=1: students only. */
    private static JsonObject searchUsers(Store st, Req r) {
        String sk = r.s("phone");
        int auth = r.i("auth_type", 0);
        int viewer = r.viewer();
        List<JsonObject> rows = st.users.where(u -> (auth <= 0 || Json.num(u, "auth_type") == auth)
                && matches(sk, u, "phone", "realname", "nickname"));
        return ok(page(r, sort(rows, null), u -> userView(st, u, viewer, true)));
    }

    /** Chat contacts: ids "1,42" (a "u" prefix is ignored). */
    private static JsonObject batchUsers(Store st, Req r) {
        r.need();
        JsonArray items = new JsonArray();
        for (String id : r.s("ids").split("[,\\s]+")) {
            JsonObject u = st.users.get(Json.toInt(id.replaceAll("\\D", ""), 0));
            if (u != null) {
                items.add(Json.obj("id", Json.num(u, "id"), "nickname", displayName(u),
                        "realname", Json.str(u, "realname"), "avatar", Json.str(u, "avatar"),
                        "auth_type", Json.num(u, "auth_type")));
            }
        }
        return ok(Json.obj("items", items, "min_id", 0, "version", 0));
    }

    /** Legacy avatar upload (multipart "portrait"): stores the file and sets the avatar. */
    private static JsonObject portrait(BackendServer s, Req r) {
        Store st = s.store();
        int uid = r.need();
        Part p = r.files.get("portrait");
        if (p == null || p.data.length == 0) {
            throw new Err("FILE_REQUIRED");
        }
        Store.StoredFile f = new Store.StoredFile(p.data, null, p.filename);
        String key = "avatar/" + f.hash;
        st.putFile(key, p.data, Qiniu.guessMime(p.filename == null ? key : p.filename), p.filename);
        JsonObject u = st.users.get(uid);
        u.addProperty("avatar", s.baseUrl() + "files/" + key);
        u.addProperty("portrait", s.baseUrl() + "files/" + key);
        return ok(userView(st, u, uid, true), "头像已更新");
    }

    // ---------------------------------------------------------------- students

    /** Graduate-student verification: creates the student and makes the user auth_type 1. */
    private static JsonObject studentAuth(Store st, Req r) {
        int uid = r.need();
        JsonObject u = st.users.get(uid);
        if (Json.num(u, "auth_type") > 0 || st.studentOfUser(uid) != null) {
            throw new Err("STUDENT_ALREADY_AUTHED");
        }
        JsonObject dept = st.departments.get(r.i("department_id", 0));
        if (dept == null) {
            throw new Err("DEPARTMENT_NOT_FOUND");
        }
        String number = r.s("number");
        String name = r.s("name");
        if (number.isEmpty()) {
            throw new Err("STUDENT_NUMBER_REQUIRED");
        }
        if (name.isEmpty()) {
            throw new Err("STUDENT_NAME_REQUIRED");
        }
        int sid = Json.num(dept, "pid");
        if (st.students.first(x -> Json.num(x, "sid") == sid && number.equals(Json.str(x, "number"))) != null) {
            throw new Err("STUDENT_NUMBER_EXISTS");
        }
        String year = number.matches("^(19|20)\\d{2}.*") ? number.substring(0, 4) : "";
        JsonObject s = Json.obj("uid", uid, "department_id", Json.num(dept, "id"), "number", number,
                "name", name, "enroll_time", year, "intro_honor", Json.str(u, "intro_honor"), "ctime", Json.now());
        linkStudent(st, s);
        st.students.insert(s);
        u.addProperty("auth_type", 1);
        u.addProperty("student_id", Json.num(s, "id"));
        u.addProperty("realname", name);
        u.addProperty("school", Json.str(s, "college"));
        return ok(studentView(st, s, uid, true), "认证成功");
    }

    /** By "uid", else by "number" (and "sid" when sent), else by the path id. */
    private static JsonObject getStudent(Store st, Req r) {
        JsonObject s;
        if (r.i("uid", 0) > 0) {
            s = st.studentOfUser(r.i("uid", 0));
        } else if (!r.s("number").isEmpty()) {
            int sid = r.i("sid", 0);
            s = st.students.first(x -> r.s("number").equals(Json.str(x, "number"))
                    && (sid <= 0 || Json.num(x, "sid") == sid));
        } else {
            s = st.students.get(r.var("id"));
        }
        if (s == null) {
            throw new Err("STUDENT_NOT_FOUND");
        }
        return ok(studentView(st, s, r.viewer(), true));
    }

    /** The owner changes the cover (or other student fields); the answer is the owner as UserV2. */
    private static JsonObject updateStudent(Store st, Req r) {
        int uid = r.need();
        JsonObject s = r.var("id") > 0 ? st.students.get(r.var("id")) : st.studentOfUser(uid);
        if (s == null) {
            throw new Err("STUDENT_NOT_FOUND");
        }
        if (Json.num(s, "uid") != uid) {
            throw new Err("NO_PERMISSION");
        }
        for (String k : STUDENT_FIELDS) {
            if (r.has(k)) {
                s.addProperty(k, r.s(k));
            }
        }
        return ok(userView(st, st.users.get(uid), uid, true), "保存成功");
    }
}
