package cn.com.ralrezo.app.improve.bean.simple;

import cn.com.ralrezo.app.improve.bean.UserV2;
import java.io.Serializable;

/**
 * A comment (api/comment): content written by the user uid about the target tid of the given type, as a
 * reply to the comment pid (0 for none) and addressed to the user uid_at. uids is the author; author is
 * the author's display name, set locally when a freshly sent comment is shown.
 */
public class Comment implements Serializable {

    /**
     * Kept fixed so comments serialized earlier still read after compatible field changes; uids is
     * serialized with the comment, which needs UserV2 to be Serializable.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private long tid;
    private long pid;
    private long uid;
    private long uid_at;
    private String type;
    private String content;
    private String ctime;
    private String author;
    private UserV2 uids;

    /**
     * Needed for deserialization and for building a comment locally; the long fields then start at
     * 0, i.e. no id, no parent and no author.
     */
    public Comment() {
    }

    /**
     * The id of the user who wrote the comment.
     */
    public long getAuthorId() {
        // The same value as getUid(); the author's profile is uids.
        return uid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid_at() {
        return uid_at;
    }

    public void setUid_at(long uid_at) {
        this.uid_at = uid_at;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public UserV2 getUids() {
        return uids;
    }

    public void setUids(UserV2 uids) {
        this.uids = uids;
    }
}
