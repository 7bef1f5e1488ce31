/*
 * Holds one follow relation: the row id, uid, tid, a type string and ctime as raw text. It has
 * only getters and setters, with no validation. id, uid and tid default to 0 until set.
 */
package cn.com.ralrezo.app.improve.bean.art;

import java.io.Serializable;

/**
 * A follow row (api/follow): the user uid follows the target tid of the given type ("user").
 */
public class Follow implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long uid;
    private long tid;
    /**
     * A free string. Nothing here limits it to particular values or checks it against tid.
     */
    private String type;
    /**
     * Kept as text and never parsed, so an empty or odd value passes through unchanged.
     */
    private String ctime;

    public Follow() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
