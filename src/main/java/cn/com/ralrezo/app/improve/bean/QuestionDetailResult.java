package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * Result of api/question/{id}: the question in data.
 */
public class QuestionDetailResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private DataBean data;

    public QuestionDetailResult() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The question, with its author (user_*), the label of its type and whether the requesting user
     * follows the author (is_follow 1).
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private int uid;
        private int auth_type;
        private int is_follow;
        private int answer_count;
        private String type;
        private String type_t;
        private String title;
        private String content;
        private String pics;
        private String ctime;
        private String user_avatar;
        private String user_nickname;
        private String user_realname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getAuth_type() {
            return auth_type;
        }

        public void setAuth_type(int auth_type) {
            this.auth_type = auth_type;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getAnswer_count() {
            return answer_count;
        }

        public void setAnswer_count(int answer_count) {
            this.answer_count = answer_count;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType_t() {
            return type_t;
        }

        public void setType_t(String type_t) {
            this.type_t = type_t;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_realname() {
            return user_realname;
        }

        public void setUser_realname(String user_realname) {
            this.user_realname = user_realname;
        }
    }
}
