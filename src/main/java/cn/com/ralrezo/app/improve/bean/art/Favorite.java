package cn.com.ralrezo.app.improve.bean.art;

import java.io.Serializable;

/**
 * A favourite row of the requesting user (api/favorite): the target tid of the given type ("work" for an artwork),
 * with the cover and name of the target, the avatar and real name of its author, and the target artwork
 * itself in tids_work. Kept in the object cache with its page, so Serializable.
 */
public class Favorite implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long uid;
    private long tid;
    private String type;
    private String cover;
    private String avatar;
    private String name;
    private String realname;
    /**
     * 1 when the target has been deleted.
     */
    private int is_delete;
    private String ctime;
    /**
     * The target artwork (for type "work").
     */
    private Artwork tids_work;

    public Favorite() {
    }

    /**
     * Whether the target is favoured by the requesting user now: the flag of the target artwork, which the
     * list updates after a toggle; 0 without a target.
     */
    public int isAgree() {
        return tids_work != null ? tids_work.getIs_favorite() : 0;
    }

    /**
     * Whether the target is gone: flagged deleted by the server, or no target artwork was sent.
     */
    public boolean is_delete() {
        return is_delete > 0 || tids_work == null;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public Artwork getTids_work() {
        return tids_work;
    }

    public void setTids_work(Artwork tids_work) {
        this.tids_work = tids_work;
    }
}
