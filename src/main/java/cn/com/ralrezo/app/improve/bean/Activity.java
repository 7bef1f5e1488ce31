package cn.com.ralrezo.app.improve.bean;

import java.io.Serializable;

/**
 * An event (api/activity). ctime holds epoch seconds as a string; status is 1 ended, 2 running, 3 open for
 * sign-up; apply_count is the number of sign-ups.
 */
public class Activity implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private String cover;
    private String ctime;
    private int apply_count;
    private int status;

    public Activity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getApply_count() {
        return apply_count;
    }

    public void setApply_count(int apply_count) {
        this.apply_count = apply_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
