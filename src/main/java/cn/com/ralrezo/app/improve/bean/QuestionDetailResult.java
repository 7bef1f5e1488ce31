/*
 * Holds the body of a single-question response. The only field, data, is a DataBean. DataBean gets
 * every question field from QuestionItem and adds the author's display names and avatar, an
 * auth_type code and the follow flag. Adding a field to QuestionItem therefore also adds it here.
 * The class has no logic beyond getters and setters.
 */
package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * Result of api/question/{id}: the question in data.
 */
public class QuestionDetailResult implements Serializable {

    /**
     * Pinned at 1 so that serialized copies still read back while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until setData is called; getData never builds a default.
     */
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
    public static class DataBean extends QuestionItem {

        /**
         * A Serializable subclass keeps its own version id. Changing the one in QuestionItem does
         * not change this one.
         */
        private static final long serialVersionUID = 1L;

        private int auth_type;
        /**
         * Kept as the raw int with no boolean view. Compare UserV2.isFollow, which treats any
         * value above 0 as following.
         */
        private int is_follow;
        private String user_avatar;
        private String user_nickname;
        private String user_realname;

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
