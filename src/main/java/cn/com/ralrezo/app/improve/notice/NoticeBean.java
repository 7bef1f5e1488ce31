package cn.com.ralrezo.app.improve.notice;

import java.io.Serializable;

/**
 * What a notice check found: the number of unread messages.
 */
public class NoticeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unread message count; stays 0 until set, which is the value clear() publishes.
     */
    private int message;

    public NoticeBean() {
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
