// Stand-in for the obfuscated delayed scheduler of Alibaba's anet networking (anet.channel.a.c, shipped inside
// the Umeng push AAR), which PriorityTask uses to retry a rejected task; plain java.util.concurrent.
package anet.channel.a;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs a task once after a delay. */
public class c {

    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    /** Runs task after delay (in unit). */
    public static void a(Runnable task, long delay, TimeUnit unit) {
        SCHEDULER.schedule(task, delay, unit);
    }
}
