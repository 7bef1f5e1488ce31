/*
 * Carries one message whose type string decides which of the id fields mean anything; the class
 * itself only stores them behind plain getters and setters. Code that opens the target must branch
 * on type first, then read comment_id, answer_id or question_id only for the types that fill them.
 */
package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * A message to the requesting user (items of api/message). type is "comment_answer" (a comment on an
 * answer: comment_id, answer_id), "answer_question" (an answer to a question: answer_id, question_id,
 * question_title), "system" or "user"; ctime "yyyy-MM-dd HH:mm:ss".
 */
public class MessageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int uid;
    /**
     * An id that the type does not use is left as parsed, and an absent key leaves 0.
     */
    private int comment_id;
    private int answer_id;
    private int question_id;
    /**
     * A plain string rather than an enum, so an unknown value still passes parsing and must be
     * handled by whoever reads it.
     */
    private String type;
    private String content;
    private String ctime;
    /**
     * Listed above as belonging to "answer_question"; for other types, expect it to be null.
     */
    private String question_title;

    public MessageItem() {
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

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
