package cn.com.ralrezo.app.improve.notice;

/**
 * Holds the latest notice (the number of unread messages).
 */
public final class NoticeManager {

    /** A screen that shows the notice, e.g. a badge of unread messages. */
    public interface NoticeNotify {
        void onNoticeArrived(NoticeBean bean);
    }

    private static final NoticeManager INSTANCE = new NoticeManager();

    private NoticeBean mNotice = new NoticeBean();

    private NoticeManager() {
    }

    /** The latest notice (never null). */
    public static NoticeBean getNotice() {
        synchronized (INSTANCE) {
            // Returns the stored object itself, so a caller that changes it changes the notice
            // everyone else reads.
            return INSTANCE.mNotice;
        }
    }

    /** Stores a new notice. */
    public static void publish(NoticeBean bean) {
        // A null notice is ignored, which keeps getNotice() from ever returning null.
        if (bean == null) {
            return;
        }
        synchronized (INSTANCE) {
            INSTANCE.mNotice = bean;
        }
    }

    /** The messages were read: the count goes back to 0. */
    public static void clear() {
        // A fresh bean has a count of 0, so this replaces the notice rather than editing the
        // shared one.
        publish(new NoticeBean());
    }
}
