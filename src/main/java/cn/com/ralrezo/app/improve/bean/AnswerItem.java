/*
 * Carries one answer as parsed from the answer endpoints, with its counters and a flattened copy
 * of the author's profile, so a list row needs no second request. Every field has a plain getter
 * and setter, and no setter checks its value. AnswerDetailResult.DataBean extends this class, so a
 * field added here also appears in the single-answer result.
 */
package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * An answer to a question (items of api/answer): written by uid (auth_type 1 = authenticated student,
 * user_* the author's data) to the question question_id; pics joined by '|'; is_agree 1 when the
 * requesting user agreed to it; ctime "yyyy-MM-dd HH:mm:ss".
 */
public class AnswerItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int question_id;
    private int uid;
    private int auth_type;
    /**
     * Only 1 counts as agreed. It is not linked to agree_count, so after a local toggle the caller
     * must change both: 1 with 4 agrees becomes 0 with 3.
     */
    private int is_agree;
    private int agree_count;
    private int comment_count;
    private int view_count;
    private String content;
    /**
     * To get the paths, split on "\\|", because String.split takes a regex and a bare "|" would
     * split between every character. An empty string still gives one empty element.
     */
    private String pics;
    /**
     * Kept as text, so parse it with the pattern above before comparing or reformatting times.
     */
    private String ctime;
    private String question_title;
    private String user_avatar;
    /**
     * Nickname and real name are both kept. Either is null when the JSON lacks its key, since a
     * field the parser does not fill keeps its default.
     */
    private String user_nickname;
    private String user_realname;

    public AnswerItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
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

    public int getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }

    public int getAgree_count() {
        return agree_count;
    }

    public void setAgree_count(int agree_count) {
        this.agree_count = agree_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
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

    public String getQuestion_title() {
        return question_title;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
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
