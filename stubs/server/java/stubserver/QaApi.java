// Part of the backend stand-in (stubs/server): the app's backend and Qiniu's upload service, in memory; not part of the app.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import stubserver.Api.Err;
import stubserver.BackendServer.Req;

import static stubserver.Api.data;
import static stubserver.Api.ok;
import static stubserver.Api.page;
import static stubserver.Api.sort;

/**
 * Online Q&amp;A (questions, answers), comments and their replies, the message centre (messages
 * created by answers and comments, unread count), and the legacy tweets (api/chat).
 */
final class QaApi {

    private QaApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store();
        s.route("GET", "api/question", r -> ok(page(r, sort(st.questions.where(q ->
                (r.s("type").isEmpty() || r.s("type").equals(Json.str(q, "type")))
                        && (r.i("uid", 0) <= 0 || Json.num(q, "uid") == r.i("uid", 0))
                        && Api.matches(r.s("sk"), q, "title", "content")), null), q -> questionView(st, q, r.viewer()))));
        s.route("GET", "api/question/{id}", r -> {
            JsonObject q = find(st.questions, r.var("id"), "QUESTION_NOT_FOUND");
            Json.add(q, "view_count", 1);
            return ok(data(questionView(st, q, r.viewer())));
        });
        s.route("POST", "api/question", r -> askQuestion(st, r));
        s.route("DELETE", "api/question/{id}", r -> deleteQuestion(st, r));

        s.route("GET", "api/answer", r -> ok(page(r, sort(st.answers.where(a ->
                (r.i("question_id", 0) <= 0 || Json.num(a, "question_id") == r.i("question_id", 0))
                        && (r.i("uid", 0) <= 0 || Json.num(a, "uid") == r.i("uid", 0))), null),
                a -> answerView(st, a, r.viewer()))));
        s.route("GET", "api/answer/{id}", r -> {
            JsonObject a = find(st.answers, r.var("id"), "ANSWER_NOT_FOUND");
            Json.add(a, "view_count", 1);
            return ok(data(answerView(st, a, r.viewer())));
        });
        s.route("POST", "api/answer", r -> answer(st, r));
        s.route("DELETE", "api/answer/{id}", r -> deleteAnswer(st, r));

        s.route("GET", "api/comment", r -> ok(page(r, sort(st.comments.where(c -> r.i("pid", 0) > 0
                ? Json.num(c, "pid") == r.i("pid", 0)
                : Json.num(c, "pid") == 0 && Json.num(c, "tid") == r.i("tid", 0)
                && (r.s("type").isEmpty() || r.s("type").equals(Json.str(c, "type")))
                && (r.i("uid", 0) <= 0 || Json.num(c, "uid") == r.i("uid", 0))), null),
                c -> commentView(st, c))));
        s.route("GET", "api/comment/{id}", r -> ok(data(commentView(st, find(st.comments, r.var("id"), "COMMENT_NOT_FOUND")))));
        s.route("POST", "api/comment", r -> comment(st, r));

        s.route("GET", "api/message/unread", r -> {
            int uid = r.need();
            List<JsonObject> unread = st.messages.where(m -> Json.num(m, "uid") == uid && Json.num(m, "is_read") == 0);
            return ok(Json.obj("count", unread.size(), "items", sort(unread, null)));
        });
        s.route("GET", "api/message", r -> messages(st, r));
        s.route("DELETE", "api/message/{id}", r -> {
            int uid = r.need();
            JsonObject m = find(st.messages, r.var("id"), "MESSAGE_NOT_FOUND");
            if (Json.num(m, "uid") != uid) {
                throw new Err("NO_PERMISSION");
            }
            st.messages.remove(r.var("id"));
            return ok(null, "删除成功");
        });

        s.route("GET", "api/chat", r -> ok(page(r, sort(st.tweets.where(t -> r.i("uid", 0) <= 0
                || Json.num(t, "uid") == r.i("uid", 0)), null), t -> tweetView(st, t))));
        s.route("GET", "api/chat/{id}", r -> ok(tweetView(st, find(st.tweets, r.var("id"), "NOT_FOUND"))));
        s.route("POST", "api/chat", r -> {
            int uid = r.need();
            if (r.s("content").isEmpty()) {
                throw new Err("CONTENT_REQUIRED");
            }
            JsonObject t = st.tweets.insert(Json.obj("uid", uid, "content", r.s("content"), "images", r.s("images"),
                    "audio", r.s("audio"), "comment_count", 0, "ctime", Json.now()));
            return ok(tweetView(st, t), "发布成功");
        });
    }

    private static JsonObject find(Store.Table t, int id, String key) {
        JsonObject row = t.get(id);
        if (row == null) {
            throw new Err(key);
        }
        return row;
    }

    private static String brief(String text) {
        return text.length() > 30 ? text.substring(0, 30) + "…" : text;
    }

    // ---------------------------------------------------------------- views

    static JsonObject questionView(Store st, JsonObject q, int viewer) {
        JsonObject v = Json.copy(q);
        int uid = Json.num(q, "uid");
        Api.addAuthor(st, v, uid);
        v.addProperty("type_t", st.dictName("question_type", Json.str(q, "type")));
        v.addProperty("is_follow", Api.follows(st, viewer, uid) ? 1 : 0);
        return v;
    }

    static JsonObject answerView(Store st, JsonObject a, int viewer) {
        JsonObject v = Json.copy(a);
        Api.addAuthor(st, v, Json.num(a, "uid"));
        v.addProperty("question_title", Json.str(st.questions.get(Json.num(a, "question_id")), "title"));
        v.addProperty("is_agree", viewer > 0 && st.agrees.first(x -> Json.num(x, "uid") == viewer
                && Json.num(x, "tid") == Json.num(a, "id") && "answer".equals(Json.str(x, "type"))) != null ? 1 : 0);
        return v;
    }

    static JsonObject commentView(Store st, JsonObject c) {
        JsonObject v = Json.copy(c);
        Api.addAuthor(st, v, Json.num(c, "uid"));
        return v;
    }

    private static JsonObject tweetView(Store st, JsonObject t) {
        JsonObject v = Json.copy(t);
        Api.addAuthor(st, v, Json.num(t, "uid"));
        return v;
    }

    // ---------------------------------------------------------------- questions and answers

    private static JsonObject askQuestion(Store st, Req r) {
        int uid = r.need();
        if (r.s("title").isEmpty()) {
            throw new Err("QUESTION_TITLE_REQUIRED");
        }
        if (!r.s("type").isEmpty() && st.dictName("question_type", r.s("type")).isEmpty()) {
            throw new Err("PARAM_INVALID");
        }
        JsonObject q = st.questions.insert(Json.obj("uid", uid, "title", r.s("title"), "content", r.s("content"),
                "pics", r.s("pics"), "type", r.s("type"), "answer_count", 0, "view_count", 0, "ctime", Json.now()));
        return ok(questionView(st, q, uid), "提交成功");
    }

    /** The owner deletes the question with its answers, their comments and the messages about them. */
    private static JsonObject deleteQuestion(Store st, Req r) {
        int uid = r.need();
        JsonObject q = find(st.questions, r.var("id"), "QUESTION_NOT_FOUND");
        if (Json.num(q, "uid") != uid) {
            throw new Err("NO_PERMISSION");
        }
        for (JsonObject a : st.answers.where(a -> Json.num(a, "question_id") == Json.num(q, "id"))) {
            removeAnswer(st, a);
        }
        st.messages.where(m -> Json.num(m, "question_id") == Json.num(q, "id"))
                .forEach(m -> st.messages.remove(Json.num(m, "id")));
        st.questions.remove(Json.num(q, "id"));
        return ok(null, "删除成功");
    }

    /** A new answer: answer_count + 1 and an answer_question message to the asker. */
    private static JsonObject answer(Store st, Req r) {
        int uid = r.need();
        JsonObject q = find(st.questions, r.i("question_id", 0), "QUESTION_NOT_FOUND");
        if (r.s("content").isEmpty() && r.s("pics").isEmpty()) {
            throw new Err("ANSWER_CONTENT_REQUIRED");
        }
        JsonObject a = st.answers.insert(Json.obj("uid", uid, "question_id", Json.num(q, "id"),
                "content", r.s("content"), "pics", r.s("pics"), "agree_count", 0, "comment_count", 0,
                "view_count", 0, "ctime", Json.now()));
        Json.add(q, "answer_count", 1);
        notify(st, Json.num(q, "uid"), uid, "answer_question",
                Api.displayName(st.users.get(uid)) + " 回答了你的问题：" + brief(r.s("content")),
                0, Json.num(a, "id"), q);
        return ok(answerView(st, a, uid), "回答成功");
    }

    private static JsonObject deleteAnswer(Store st, Req r) {
        int uid = r.need();
        JsonObject a = find(st.answers, r.var("id"), "ANSWER_NOT_FOUND");
        if (Json.num(a, "uid") != uid) {
            throw new Err("NO_PERMISSION");
        }
        Json.add(st.questions.get(Json.num(a, "question_id")), "answer_count", -1);
        removeAnswer(st, a);
        return ok(null, "删除成功");
    }

    private static void removeAnswer(Store st, JsonObject a) {
        int id = Json.num(a, "id");
        st.comments.where(c -> "answer".equals(Json.str(c, "type")) && Json.num(c, "tid") == id)
                .forEach(c -> st.comments.remove(Json.num(c, "id")));
        st.agrees.where(x -> "answer".equals(Json.str(x, "type")) && Json.num(x, "tid") == id)
                .forEach(x -> st.agrees.remove(Json.num(x, "id")));
        st.messages.where(m -> Json.num(m, "answer_id") == id).forEach(m -> st.messages.remove(Json.num(m, "id")));
        st.answers.remove(id);
    }

    // ---------------------------------------------------------------- comments

    /**
     * A comment (pid 0) or a reply (pid = the comment). On an answer: comment_count + 1 and a
     * comment_answer message to the answer's author (and to the replied comment's author).
     */
    private static JsonObject comment(Store st, Req r) {
        // ChunzhenApi.publishComment sends the user as "uid" and no token: the token if present, else uid
        int uid = r.viewer() > 0 || st.users.get(r.i("uid", 0)) == null ? r.need() : r.i("uid", 0);
        String content = r.s("content");
        if (content.isEmpty()) {
            throw new Err("COMMENT_CONTENT_REQUIRED");
        }
        int pid = r.i("pid", 0);
        JsonObject parent = pid > 0 ? find(st.comments, pid, "COMMENT_NOT_FOUND") : null;
        int tid = parent != null ? Json.num(parent, "tid") : r.i("tid", 0);
        String type = parent != null ? Json.str(parent, "type") : r.s("type");
        if (type.isEmpty()) {
            throw new Err("PARAM_INVALID");
        }
        Store.Table targets = type.equals("answer") ? st.answers : type.equals("work") ? st.artworks
                : type.equals("question") ? st.questions : null;
        JsonObject target = targets == null ? null : targets.get(tid);
        if (targets != null && target == null) {
            throw new Err("TARGET_NOT_FOUND");
        }
        JsonObject c = st.comments.insert(Json.obj("uid", uid, "tid", tid, "pid", pid, "type", type,
                "content", content, "uid_at", r.i("uid_at", 0), "agree_count", 0, "reply_count", 0,
                "ctime", Json.now()));
        if (parent != null) {
            Json.add(parent, "reply_count", 1);
        }
        if (target != null) {
            Json.add(target, "comment_count", 1);
        }
        if (type.equals("answer")) {
            JsonObject q = st.questions.get(Json.num(target, "question_id"));
            String who = Api.displayName(st.users.get(uid));
            int thread = pid > 0 ? pid : Json.num(c, "id");
            notify(st, Json.num(target, "uid"), uid, "comment_answer", who + " 评论了你的回答：" + brief(content),
                    thread, tid, q);
            if (parent != null && Json.num(parent, "uid") != Json.num(target, "uid")) {
                notify(st, Json.num(parent, "uid"), uid, "comment_answer", who + " 回复了你的评论：" + brief(content),
                        thread, tid, q);
            }
        }
        return ok(commentView(st, c), "评论成功");
    }

    // ---------------------------------------------------------------- messages

    private static void notify(Store st, int to, int from, String type, String content, int commentId,
                               int answerId, JsonObject question) {
        if (to <= 0 || to == from) {
            return;
        }
        st.messages.insert(Json.obj("uid", to, "from_uid", from, "type", type, "content", content,
                "comment_id", commentId, "answer_id", answerId, "question_id", Json.num(question, "id"),
                "question_title", Json.str(question, "title"), "is_read", 0, "ctime", Json.now()));
    }

    /**
     * The token user's messages (the "uid" sent is not trusted); the page sent is marked read. A guest
     * (no token, uid 0: the list reloads on log-out) has none; an invalid token is 104.
     */
    private static JsonObject messages(Store st, Req r) {
        int uid = Json.empty(r.token()) && r.i("uid", 0) <= 0 ? 0 : r.need();
        List<JsonObject> rows = st.messages.where(m -> Json.num(m, "uid") == uid);
        JsonObject out = page(r, sort(rows, null), m -> {
            JsonObject v = Json.copy(m);
            JsonObject from = st.users.get(Json.num(m, "from_uid"));
            v.addProperty("user_avatar", Json.str(from, "avatar"));
            v.addProperty("user_nickname", Json.str(from, "nickname"));
            v.addProperty("user_realname", Json.str(from, "realname"));
            m.addProperty("is_read", 1);
            return v;
        });
        return ok(out);
    }
}
