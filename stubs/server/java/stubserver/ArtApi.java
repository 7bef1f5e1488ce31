// Part of the backend stand-in (stubs/server): the app's backend and Qiniu's upload service, in memory; not part of the app.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import stubserver.Api.Err;
import stubserver.BackendServer.Req;

import static stubserver.Api.ok;
import static stubserver.Api.page;
import static stubserver.Api.sort;

/**
 * Works (list with every filter, search, detail, create/update/delete, top, representative work),
 * albums, agrees/favourites/follows with their counters, the upload token, and the reference data
 * of data.json (dictionaries, categories, universities, departments, articles, courses, ads,
 * config, legacy content).
 */
final class ArtApi {

    private ArtApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("GET", "api/art/work", r -> listWorks(st, r, false));
        s.route("GET", "api/art/search", r -> listWorks(st, r, true));
        s.route("POST", "api/art/work/cover", r -> masterWork(st, r));
        s.route("POST", "api/art/work", r -> createWork(st, r));
        s.route("GET", "api/art/work/{id}", r -> getWork(st, r));
        s.route("PUT", "api/art/work/{id}", r -> updateWork(st, r));
        s.route("POST", "api/art/work/{id}", r -> updateWork(st, r));
        s.route("DELETE", "api/art/work/{id}", r -> deleteWork(st, r));
        s.route("GET", "api/art/album", r -> listAlbums(st, r));
        s.route("GET", "api/art/album/{id}", r -> getAlbum(st, r));
        s.route("GET", "api/art/album/{id}/work", r -> albumWorks(st, r));
        for (String action : new String[]{"agree", "favorite", "follow"}) {
            s.route("GET", "api/" + action, r -> listActions(st, r, action));
            s.route("POST", "api/" + action, r -> addAction(st, r, action));
            s.route("DELETE", "api/" + action + "/{id}", r -> removeAction(st, r, action));
        }
        s.route("GET", "api/qiniu/upload/token", r -> {
            r.need();
            return ok(Json.obj("token", Qiniu.uploadToken(), "domain", s.baseUrl() + "files/"));
        });
        // reference data
        s.route("GET", "api/dict", r -> ok(all(r, st.dicts.getOrDefault(r.s("type"), Collections.emptyList()))));
        s.route("GET", "api/art/category", r -> ok(all(r, st.categories.all())));
        s.route("GET", "api/art/university", r -> universities(st, r));
        s.route("GET", "api/art/college", r -> universities(st, r));
        s.route("GET", "api/art/department", r -> ok(all(r, st.departments.where(
                d -> r.i("pid", 0) <= 0 || Json.num(d, "pid") == r.i("pid", 0)))));
        s.route("GET", "api/article", r -> listContent(st, r, st.articles, "news_type", "title", "summary"));
        s.route("GET", "api/article/{id}", r -> ok(contentView(st, viewed(st.articles, r), "news_type")));
        s.route("GET", "api/course", r -> listContent(st, r, st.courses, "course_type", "name", "introduction"));
        s.route("GET", "api/course/{id}", r -> ok(Api.data(contentView(st, viewed(st.courses, r), "course_type"))));
        s.route("GET", "api/ad", r -> {
            Store.Table t = st.ads.get(r.s("code"));
            return ok(all(r, t == null ? new ArrayList<>() : sort(t.all(), "sort-asc__id-asc")));
        });
        s.route("GET", "api/config", r -> {
            JsonObject o = ok(st.config);
            o.add("data", st.config);
            return o;
        });
        for (String kind : new String[]{"news", "activity", "knowledge", "house"}) {
            s.route("GET", "api/" + kind, r -> ok(page(r, sort(legacy(st, kind).all(), null), Json::copy)));
            s.route("GET", "api/" + kind + "/{id}", r -> ok(viewed(legacy(st, kind), r)));
        }
        s.route("POST", "api/log", r -> {
            st.logs.add(Json.obj("type", r.s("type"), "content", r.s("content"), "ctime", Json.now()));
            System.out.println("[app log] " + r.s("type") + ": " + r.s("content"));
            return ok(null);
        });
    }

    // ---------------------------------------------------------------- helpers

    /** A whole (small) reference list in the list shape, at most "limit" items, in the given order. */
    private static JsonObject all(Req r, List<JsonObject> rows) {
        int limit = r.i("limit", 0);
        List<JsonObject> items = limit > 0 && rows.size() > limit ? rows.subList(0, limit) : rows;
        int min = 0;
        for (JsonObject o : items) {
            min = min == 0 ? Json.num(o, "id") : Math.min(min, Json.num(o, "id"));
        }
        return Json.obj("items", items, "min_id", min, "version", 0, "nextPageToken", null,
                "prevPageToken", null, "requestCount", limit, "responseCount", items.size(),
                "totalResults", rows.size());
    }

    /** The row of the path id with view_count + 1; code 1 NOT_FOUND when absent. */
    private static JsonObject viewed(Store.Table t, Req r) {
        JsonObject row = t.get(r.var("id"));
        if (row == null) {
            throw new Err("NOT_FOUND");
        }
        Json.add(row, "view_count", 1);
        return row;
    }

    private static Store.Table legacy(Store st, String kind) {
        return st.legacy.computeIfAbsent(kind, k -> new Store.Table());
    }

    /** Articles, courses and albums: the type label, and comment_count as text (News reads a String). */
    private static JsonObject contentView(Store st, JsonObject row, String dict) {
        JsonObject v = Json.copy(row);
        v.addProperty("type_t", st.dictName(dict, Json.str(row, "type")));
        v.addProperty("view_count", Json.num(row, "view_count"));
        v.addProperty("comment_count", String.valueOf(Json.num(row, "comment_count")));
        return v;
    }

    /**
     * type (dictionary code), sk, is_index=1 (the flagged rows; the newest when none is flagged),
     * then the usual paging.
     */
    private static JsonObject listContent(Store st, Req r, Store.Table t, String dict, String... fields) {
        List<JsonObject> rows = t.where(x -> (r.s("type").isEmpty() || r.s("type").equals(Json.str(x, "type")))
                && Api.matches(r.s("sk"), x, fields));
        rows = indexed(r, rows);
        return ok(page(r, sort(rows, r.s("orderby")), x -> contentView(st, x, dict)));
    }

    private static List<JsonObject> indexed(Req r, List<JsonObject> rows) {
        if (r.i("is_index", 0) == 1) {
            List<JsonObject> flagged = new ArrayList<>();
            for (JsonObject x : rows) {
                if (Json.num(x, "is_index") == 1) {
                    flagged.add(x);
                }
            }
            if (!flagged.isEmpty()) {
                return flagged;
            }
        }
        return rows;
    }

    private static JsonObject universities(Store st, Req r) {
        List<JsonObject> rows = st.universities.where(u -> !r.has("is_open")
                || Json.num(u, "is_open") == r.i("is_open", 1));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject u : sort(rows, "sort-asc__id-asc")) {
            JsonObject v = Json.copy(u);
            Api.defaults(v, new String[]{"short_name", "cover", "logo", "content", "average_price", "house_num_t"},
                    new String[]{"sn", "pid", "uid", "is_open"});
            v.addProperty("sid", Json.num(u, "id"));
            v.addProperty("school_id", Json.num(u, "id"));
            v.addProperty("state", 1);
            v.addProperty("ctime", Json.num(u, "ctime"));
            v.addProperty("utime", Json.num(u, "utime"));
            items.add(v);
        }
        return ok(all(r, items));
    }

    // ---------------------------------------------------------------- works

    static JsonObject studentOfWork(Store st, JsonObject w) {
        return st.studentOfUser(Json.num(w, "uid"));
    }

    private static boolean acted(Store.Table t, int uid, int tid, String type) {
        return uid > 0 && t.first(x -> Json.num(x, "uid") == uid && Json.num(x, "tid") == tid
                && type.equals(Json.str(x, "type"))) != null;
    }

    /** A work as Artwork/ArtworkItem: author (uids, uid_realname, uid_avatar), labels, viewer flags. */
    static JsonObject workView(Store st, JsonObject w, int viewer) {
        JsonObject v = Json.copy(w);
        int id = Json.num(w, "id"), uid = Json.num(w, "uid");
        JsonObject author = Api.userBrief(st, uid, viewer);
        v.add("uids", author);
        v.addProperty("uid_realname", Api.displayName(author));
        v.addProperty("uid_avatar", Json.str(author, "avatar"));
        v.addProperty("is_follow", Json.num(author, "is_follow"));
        v.addProperty("is_agree", acted(st.agrees, viewer, id, "work") ? 1 : 0);
        v.addProperty("is_favorite", acted(st.favorites, viewer, id, "work") ? 1 : 0);
        JsonObject c1 = st.category(Json.num(w, "class1")), c2 = st.category(Json.num(w, "class2"));
        v.addProperty("class1_name", Json.str(c1, "name"));
        v.addProperty("class2_name", Json.str(c2, "name"));
        v.addProperty("type_t", st.dictName("work_type", Json.str(w, "type")));
        v.addProperty("style_type_t", st.dictName("work_style_type", Json.str(w, "style_type")));
        v.addProperty("sale_price_t", st.dictName("work_sale_price", Json.str(w, "sale_price")));
        v.addProperty("sale_state_t", st.dictName("work_sale_state", Json.str(w, "sale_state")));
        JsonObject s = studentOfWork(st, w);
        v.addProperty("student_id", s == null ? 0 : Json.num(s, "id"));
        v.addProperty("sid", s == null ? 0 : Json.num(s, "sid"));
        return v;
    }

    /**
     * api/art/work and api/art/search. state: as sent; unsent = published ones plus the viewer's
     * own. Filters uid, sid, class1, class2, type, style_type, sale_price, is_reward, enroll_time,
     * degree, painting_species (the species code of class1), album_id, sk, is_index; orderby.
     */
    private static JsonObject listWorks(Store st, Req r, boolean search) {
        int viewer = r.viewer();
        List<Predicate<JsonObject>> f = new ArrayList<>();
        f.add(w -> Json.num(w, "is_delete") == 0);
        if (r.has("state") || search) {
            int state = search ? 1 : r.i("state", 1);
            f.add(w -> Json.num(w, "state") == state);
        } else {
            f.add(w -> Json.num(w, "state") == 1 || Json.num(w, "uid") == viewer);
        }
        for (String k : new String[]{"uid", "class1", "class2"}) {
            if (r.i(k, 0) > 0) {
                f.add(w -> Json.num(w, k) == r.i(k, 0));
            }
        }
        for (String k : new String[]{"type", "style_type", "sale_price"}) {
            if (!r.s(k).isEmpty()) {
                f.add(w -> Json.str(w, k).equals(r.s(k)));
            }
        }
        if (!r.s("is_reward").isEmpty()) {
            f.add(w -> Json.num(w, "is_reward") == r.i("is_reward", 0));
        }
        if (r.i("sid", 0) > 0) {
            f.add(w -> Json.num(studentOfWork(st, w), "sid") == r.i("sid", 0));
        }
        for (String k : new String[]{"enroll_time", "degree"}) {
            if (!r.s(k).isEmpty()) {
                f.add(w -> Json.str(studentOfWork(st, w), k).equals(r.s(k)));
            }
        }
        if (!r.s("painting_species").isEmpty()) {
            f.add(w -> Json.str(st.category(Json.num(w, "class1")), "code").equals(r.s("painting_species")));
        }
        if (r.i("album_id", 0) > 0) {
            f.add(w -> st.albumWorks.first(l -> Json.num(l, "album_id") == r.i("album_id", 0)
                    && Json.num(l, "work_id") == Json.num(w, "id")) != null);
        }
        if (!r.s("sk").isEmpty()) {
            f.add(w -> {
                JsonObject v = workView(st, w, 0);
                return Api.matches(r.s("sk"), v, "name", "uid_realname", "material", "introduction",
                        "class1_name", "class2_name");
            });
        }
        List<JsonObject> rows = st.artworks.where(w -> {
            for (Predicate<JsonObject> p : f) {
                if (!p.test(w)) {
                    return false;
                }
            }
            return true;
        });
        rows = indexed(r, rows);
        return ok(page(r, sort(rows, r.s("orderby")), w -> workView(st, w, viewer)));
    }

    private static JsonObject work(Store st, int id) {
        JsonObject w = st.artworks.get(id);
        if (w == null || Json.num(w, "is_delete") != 0) {
            throw new Err("ARTWORK_NOT_FOUND");
        }
        return w;
    }

    private static JsonObject ownWork(Store st, Req r, int id) {
        int uid = r.need();
        JsonObject w = work(st, id);
        if (Json.num(w, "uid") != uid) {
            throw new Err("NO_PERMISSION");
        }
        return w;
    }

    private static JsonObject getWork(Store st, Req r) {
        int viewer = r.viewer();
        JsonObject w = work(st, r.var("id"));
        if (Json.num(w, "state") != 1 && Json.num(w, "uid") != viewer) {
            throw new Err("ARTWORK_NOT_FOUND");
        }
        Json.add(w, "view_count", 1);
        return ok(workView(st, w, viewer));
    }

    private static final String[] WORK_TEXT = {"name", "creation_time", "type", "material", "cover",
            "introduction", "pics", "measure", "video_url", "duration", "is_reward", "intro_honor", "style_type",
            "sale_price", "sale_state"};
    private static final String[] WORK_INTS = {"class1", "class2", "state", "self_top"};

    private static void setWorkFields(Store st, JsonObject w, Req r) {
        for (String k : WORK_TEXT) {
            if (r.has(k)) {
                w.addProperty(k, r.s(k));
            }
        }
        for (String k : WORK_INTS) {
            if (r.has(k)) {
                w.addProperty(k, r.i(k, 0));
            }
        }
        for (String k : new String[]{"class1", "class2"}) {
            if (Json.num(w, k) > 0 && st.category(Json.num(w, k)) == null) {
                throw new Err("CATEGORY_INVALID");
            }
        }
        String pics = Json.str(w, "pics");
        String cover = Json.str(w, "cover");
        if (!pics.isEmpty() && (cover.isEmpty() || !r.has("cover") && !("|" + pics + "|").contains("|" + cover + "|"))) {
            w.addProperty("cover", pics.split("\\|")[0]);
        }
        w.addProperty("utime", Json.now());
    }

    /** Students only; state 1 when the work has pictures (or a video), else 0 (pictures follow). */
    private static JsonObject createWork(Store st, Req r) {
        int uid = r.need();
        JsonObject s = st.studentOfUser(uid);
        if (s == null) {
            throw new Err("STUDENT_REQUIRED");
        }
        if (r.s("name").isEmpty()) {
            throw new Err("ARTWORK_NAME_REQUIRED");
        }
        JsonObject w = Json.obj("uid", uid, "student_id", Json.num(s, "id"));
        setWorkFields(st, w, r);
        w.remove("self_top");
        boolean content = !Json.str(w, "pics").isEmpty() || !Json.str(w, "video_url").isEmpty();
        w.addProperty("state", content ? 1 : 0);
        Api.artworkDefaults(w);
        st.artworks.insert(w);
        return ok(workView(st, w, uid), "发布成功");
    }

    private static JsonObject updateWork(Store st, Req r) {
        JsonObject w = ownWork(st, r, r.var("id"));
        boolean topOnly = r.has("self_top") && !r.has("name") && !r.has("pics");
        if (r.has("name") && r.s("name").isEmpty()) {
            throw new Err("ARTWORK_NAME_REQUIRED");
        }
        setWorkFields(st, w, r);
        String msg = !topOnly ? "保存成功" : Json.num(w, "self_top") > 0 ? "置顶成功" : "已取消置顶";
        return ok(workView(st, w, Json.num(w, "uid")), msg);
    }

    private static JsonObject deleteWork(Store st, Req r) {
        JsonObject w = ownWork(st, r, r.var("id"));
        w.addProperty("is_delete", 1);
        w.addProperty("utime", Json.now());
        return ok(null, "删除成功");
    }

    /** Makes the work a representative work (is_classic), slot "number" of its owner. */
    private static JsonObject masterWork(Store st, Req r) {
        JsonObject w = ownWork(st, r, r.i("work_id", 0));
        int number = r.i("number", 0);
        for (JsonObject o : st.artworks.where(x -> Json.num(x, "uid") == Json.num(w, "uid")
                && Json.num(x, "is_classic") > 0 && Json.num(x, "classic_number") == number)) {
            o.addProperty("is_classic", 0);
        }
        w.addProperty("is_classic", 1);
        w.addProperty("classic_number", number);
        return ok(workView(st, w, Json.num(w, "uid")), "已设为代表作");
    }

    // ---------------------------------------------------------------- albums

    private static JsonObject albumView(Store st, JsonObject a) {
        JsonObject v = contentView(st, a, "album_type");
        v.addProperty("work_count", st.albumWorks.where(l -> Json.num(l, "album_id") == Json.num(a, "id")).size());
        return v;
    }

    private static JsonObject listAlbums(Store st, Req r) {
        List<JsonObject> rows = st.albums.where(x -> (r.s("type").isEmpty() || r.s("type").equals(Json.str(x, "type")))
                && Api.matches(r.s("sk"), x, "name", "introduction"));
        return ok(page(r, sort(indexed(r, rows), r.s("orderby")), a -> albumView(st, a)));
    }

    private static JsonObject getAlbum(Store st, Req r) {
        return ok(Api.data(albumView(st, viewed(st.albums, r))));
    }

    /** The album's published works as ArtworkItem: the work's fields plus album_* and work_*. */
    private static JsonObject albumWorks(Store st, Req r) {
        JsonObject album = st.albums.get(r.var("id"));
        if (album == null) {
            throw new Err("NOT_FOUND");
        }
        int viewer = r.viewer();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : st.albumWorks.where(l -> Json.num(l, "album_id") == Json.num(album, "id"))) {
            JsonObject w = st.artworks.get(Json.num(l, "work_id"));
            if (w != null && Json.num(w, "is_delete") == 0 && Json.num(w, "state") == 1) {
                rows.add(w);
            }
        }
        return ok(page(r, sort(rows, r.s("orderby")), w -> {
            JsonObject v = workView(st, w, viewer);
            v.addProperty("album_id", Json.num(album, "id"));
            v.addProperty("album_name", Json.str(album, "name"));
            v.addProperty("work_id", Json.num(w, "id"));
            v.addProperty("work_uid", Json.num(w, "uid"));
            v.addProperty("work_name", Json.str(w, "name"));
            v.addProperty("work_cover", Json.str(w, "cover"));
            v.addProperty("work_pics", Json.str(w, "pics"));
            return v;
        }));
    }

    // ---------------------------------------------------------------- agree / favorite / follow

    private static Store.Table table(Store st, String action) {
        return action.equals("agree") ? st.agrees : action.equals("favorite") ? st.favorites : st.follows;
    }

    /** The action counters, moved by delta when a row is added (1) or removed (-1). */
    private static void count(Store st, String action, String type, int uid, int tid, int delta) {
        JsonObject me = st.users.get(uid);
        if (action.equals("follow")) {
            Json.add(me, "follow_count", delta);
            Json.add(st.users.get(tid), "follow_sum", delta);
            return;
        }
        String k = action.equals("agree") ? "agree" : "favorite";
        if (type.equals("work")) {
            JsonObject w = st.artworks.get(tid);
            Json.add(w, k + "_count", delta);
            Json.add(me, k + "_count", delta);
            JsonObject owner = st.users.get(Json.num(w, "uid"));
            if (owner != null) {
                Json.add(owner, k + "_sum", delta);
            }
        } else {
            JsonObject target = (type.equals("answer") ? st.answers : type.equals("comment") ? st.comments
                    : st.questions).get(tid);
            if (target != null) {
                Json.add(target, "agree_count", delta);
            }
        }
    }

    private static String actionType(String action, Req r) {
        String type = r.s("type");
        if (type.isEmpty()) {
            type = action.equals("follow") ? "user" : "work";
        }
        boolean valid = action.equals("follow") ? type.equals("user")
                : action.equals("favorite") ? type.equals("work")
                : type.equals("work") || type.equals("answer") || type.equals("comment") || type.equals("question");
        if (!valid) {
            throw new Err("PARAM_INVALID");
        }
        return type;
    }

    private static JsonObject addAction(Store st, Req r, String action) {
        int uid = r.need();
        String type = actionType(action, r);
        int tid = r.i("tid", 0);
        boolean exists = type.equals("work") ? st.artworks.get(tid) != null && Json.num(st.artworks.get(tid), "is_delete") == 0
                : type.equals("user") ? st.users.get(tid) != null
                : (type.equals("answer") ? st.answers : type.equals("comment") ? st.comments : st.questions).get(tid) != null;
        if (!exists) {
            throw new Err("TARGET_NOT_FOUND");
        }
        if (type.equals("user") && tid == uid) {
            throw new Err("CANNOT_FOLLOW_SELF");
        }
        Store.Table t = table(st, action);
        JsonObject row = t.first(x -> Json.num(x, "uid") == uid && Json.num(x, "tid") == tid
                && type.equals(Json.str(x, "type")));
        String done = action.equals("agree") ? "点赞" : action.equals("favorite") ? "收藏" : "关注";
        if (row != null) {
            return ok(Json.copy(row), "已" + done);
        }
        row = t.insert(Json.obj("uid", uid, "tid", tid, "type", type, "ctime", Json.now()));
        count(st, action, type, uid, tid, 1);
        return ok(Json.copy(row), done + "成功");
    }

    /** DELETE api/&lt;action&gt;/0?tid=&amp;type=: by (user, tid, type); a positive path id picks the row. */
    private static JsonObject removeAction(Store st, Req r, String action) {
        int uid = r.need();
        Store.Table t = table(st, action);
        JsonObject row;
        if (r.i("tid", 0) > 0) {
            String type = actionType(action, r);
            row = t.first(x -> Json.num(x, "uid") == uid && Json.num(x, "tid") == r.i("tid", 0)
                    && type.equals(Json.str(x, "type")));
        } else {
            row = t.get(r.var("id"));
            if (row != null && Json.num(row, "uid") != uid) {
                throw new Err("NO_PERMISSION");
            }
        }
        String done = action.equals("agree") ? "取消点赞" : action.equals("favorite") ? "取消收藏" : "取消关注";
        if (row == null) {
            return ok(null, "已" + done);
        }
        t.remove(Json.num(row, "id"));
        count(st, action, Json.str(row, "type"), uid, Json.num(row, "tid"), -1);
        return ok(Json.copy(row), done + "成功");
    }

    /**
     * The token user's agrees/favourites of works (Agree/Favorite: tid, cover, name, avatar, realname,
     * is_delete, tids_work) or followed users (UserV2-shaped rows with uids = the followed user).
     */
    private static JsonObject listActions(Store st, Req r, String action) {
        int uid = r.need();
        String type = r.s("type").isEmpty() ? (action.equals("follow") ? "user" : "work") : r.s("type");
        List<JsonObject> rows = table(st, action).where(x -> Json.num(x, "uid") == uid && type.equals(Json.str(x, "type")));
        return ok(page(r, sort(rows, null), row -> {
            JsonObject v = Json.copy(row);
            int tid = Json.num(row, "tid");
            if (action.equals("follow")) {
                JsonObject u = st.users.get(tid);
                v.add("uids", u == null ? Api.userBrief(st, tid, uid) : Api.userView(st, u, uid, false));
                v.addProperty("is_follow", 1);
                return v;
            }
            JsonObject w = st.artworks.get(tid);
            JsonObject wv = w == null ? Json.obj("id", tid, "is_delete", 1) : workView(st, w, uid);
            v.add("tids_work", wv);
            v.addProperty("cover", Json.str(wv, "cover"));
            v.addProperty("name", Json.str(wv, "name"));
            v.addProperty("avatar", Json.str(wv, "uid_avatar"));
            v.addProperty("realname", Json.str(wv, "uid_realname"));
            v.addProperty("is_delete", Json.num(wv, "is_delete"));
            return v;
        }));
    }
}
