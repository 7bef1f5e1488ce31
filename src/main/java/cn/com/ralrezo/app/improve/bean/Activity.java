package cn.com.ralrezo.app.improve.bean;

/**
 * An event (api/activity). ctime holds epoch seconds as a string; status is 1 ended, 2 running, 3 open for
 * sign-up; apply_count is the number of sign-ups.
 */
public class Activity {

    private long id;
    private String title;
    private String cover;
    /**
     * Epoch seconds as text, so parse it before any arithmetic.
     */
    private String ctime;
    private int apply_count;
    /**
     * 1 ended, 2 running, 3 open for sign-up.
     */
    private int status;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getCtime() {
        return ctime;
    }

    public int getApply_count() {
        return apply_count;
    }

    public int getStatus() {
        return status;
    }
}
