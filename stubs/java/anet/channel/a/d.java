// Stand-in for the obfuscated thread pools of Alibaba's anet networking (anet.channel.a.d, shipped inside
// the Umeng push AAR), which PriorityTask submits to; plain java.util.concurrent.
package anet.channel.a;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Two bounded worker pools: a() for high-priority tasks (priorities 0-6), b() for low-priority
 * ones. A full pool rejects with RejectedExecutionException, which PriorityTask answers by
 * retrying later through c.
 */
public class d {

    private static final ThreadPoolExecutor HIGH = newPool("anet-high", 2, 4, 128);
    private static final ThreadPoolExecutor LOW = newPool("anet-low", 1, 2, 64);

    private d() {
    }

    /** The high-priority pool. */
    public static ThreadPoolExecutor a() {
        return HIGH;
    }

    /** The low-priority pool. */
    public static ThreadPoolExecutor b() {
        return LOW;
    }

    private static ThreadPoolExecutor newPool(final String name, int core, int max, int queueSize) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(core, max, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(queueSize), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        }, new ThreadPoolExecutor.AbortPolicy());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
