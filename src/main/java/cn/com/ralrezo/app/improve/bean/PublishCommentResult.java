/*
 * Holds the comment record returned after posting: its id, target tid, parent pid, type, text and
 * time. It lacks the uid and user_* profile fields of CommentItem, so it does not hold enough to
 * draw the author.
 */
package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * The comment just created by api/comment (POST).
 */
public class PublishCommentResult implements Serializable {

    /**
     * Fixed at 1L; a stored copy carrying a different value fails to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int tid;
    private int pid;
    private String type;
    private String content;
    private String ctime;

    public PublishCommentResult() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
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
}
