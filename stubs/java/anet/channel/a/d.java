// Stand-in for the obfuscated thread pools of Alibaba's anet networking (anet.channel.a.d, shipped inside
// the Umeng push AAR), which PriorityTask submits to; plain java.util.concurrent.
package anet.channel.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Two worker pools: a() for high-priority tasks (priorities 0-6), b() for low-priority ones. */
public class d {

    private static final ExecutorService HIGH = Executors.newFixedThreadPool(2);
    private static final ExecutorService LOW = Executors.newFixedThreadPool(1);

    /** The high-priority pool. */
    public static ExecutorService a() {
        return HIGH;
    }

    /** The low-priority pool. */
    public static ExecutorService b() {
        return LOW;
    }
}
