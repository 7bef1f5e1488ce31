/*
 * Holds one question as plain fields, each with a getter and setter and no checks or conversions.
 * Values stay exactly as they were set. QuestionDetailResult.DataBean extends this class, so every
 * field declared here is shared by list items and the detail result.
 */
package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * A question (items of api/question): title, content, pictures joined by '|', the type code and its label,
 * the number of answers; ctime "yyyy-MM-dd HH:mm:ss".
 */
public class QuestionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int uid;
    /**
     * Stored as given. Nothing here recomputes it from actual answers.
     */
    private int answer_count;
    /**
     * The code and its label in type_t are separate fields. Setting one leaves the other
     * unchanged, so callers must keep them in step.
     */
    private String type;
    private String type_t;
    private String title;
    private String content;
    /**
     * A single string. Splitting on '|' is left to whoever reads it, and a null or empty value
     * reaches them unchanged.
     */
    private String pics;
    /**
     * Kept as text, so no parsing or date check happens when it is set.
     */
    private String ctime;

    public QuestionItem() {
    }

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
}
