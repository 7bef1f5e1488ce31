package cn.com.ralrezo.app.improve.notice;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the latest notice (the number of unread messages) and tells the registered screens when a
 * new one arrives. Listeners are called on the main thread.
 */
public final class NoticeManager {

    /** A screen that shows the notice, e.g. a badge of unread messages. */
    public interface NoticeNotify {
        void onNoticeArrived(NoticeBean bean);
    }

    private static final NoticeManager INSTANCE = new NoticeManager();

    private final List<NoticeNotify> mNotifies = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private NoticeBean mNotice = new NoticeBean();

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    /** Registers a listener; it is told at once when there are unread messages. */
    public static void bindNotify(NoticeNotify notify) {
        NoticeBean current;
        synchronized (INSTANCE) {
            if (notify == null || INSTANCE.mNotifies.contains(notify)) {
                return;
            }
            INSTANCE.mNotifies.add(notify);
            current = INSTANCE.mNotice;
        }
        if (current.getMessage() > 0) {
            INSTANCE.deliver(notify, current);
        }
    }

    public static void unBindNotify(NoticeNotify notify) {
        synchronized (INSTANCE) {
            INSTANCE.mNotifies.remove(notify);
        }
    }

    /** The latest notice (never null). */
    public static NoticeBean getNotice() {
        synchronized (INSTANCE) {
            return INSTANCE.mNotice;
        }
    }

    /** Stores a new notice and tells every listener. */
    public static void publish(NoticeBean bean) {
        if (bean == null) {
            return;
        }
        List<NoticeNotify> targets;
        synchronized (INSTANCE) {
            INSTANCE.mNotice = bean;
            targets = new ArrayList<>(INSTANCE.mNotifies);
        }
        for (NoticeNotify notify : targets) {
            INSTANCE.deliver(notify, bean);
        }
    }

    /** The messages were read: the count goes back to 0. */
    public static void clear() {
        publish(new NoticeBean());
    }

    private void deliver(final NoticeNotify notify, final NoticeBean bean) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.onNoticeArrived(bean);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notify.onNoticeArrived(bean);
                }
            });
        }
    }
}
