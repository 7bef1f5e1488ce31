// Stand-in for the obfuscated delayed scheduler of Alibaba's anet networking (anet.channel.a.c, shipped inside
// the Umeng push AAR), which PriorityTask uses to retry a rejected task; plain java.util.concurrent.
package anet.channel.a;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** Runs a task once after a delay, on a single daemon thread. */
public class c {

    private static final ScheduledThreadPoolExecutor SCHEDULER = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "anet-delay");
            t.setDaemon(true);
            return t;
        }
    });

    private c() {
    }

    /** Runs task after delay (in unit). */
    public static ScheduledFuture<?> a(Runnable task, long delay, TimeUnit unit) {
        return SCHEDULER.schedule(task, delay, unit);
    }
}
