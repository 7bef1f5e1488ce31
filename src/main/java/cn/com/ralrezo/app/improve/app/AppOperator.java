package cn.com.ralrezo.app.improve.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background work of the app (disk writes and the like) on a small shared pool.
 */
public final class AppOperator {
    private static final AtomicInteger COUNT = new AtomicInteger();
    /**
     * At most three tasks run at once, and later ones wait in the queue. Daemon threads do not
     * keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 in creation order.
            Thread t = new Thread(r, "AppOperator-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private AppOperator() {
    }

    /** Runs the task on a background thread. */
    public static void runOnThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
