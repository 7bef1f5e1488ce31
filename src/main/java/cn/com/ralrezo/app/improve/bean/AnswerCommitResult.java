/*
 * Holds the answer record returned after posting an answer: the ids of the answer, its question
 * and its author, plus its text, pictures and creation time. It has plain getters and setters and
 * no author profile or counters, unlike the list entries.
 */
package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * The answer just created by api/answer (POST).
 */
public class AnswerCommitResult implements Serializable {

    /**
     * Fixed at 1L; Java serialization rejects a stored copy whose class carries a different value.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int question_id;
    private int uid;
    private String content;
    private String pics;
    private String ctime;

    public AnswerCommitResult() {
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
