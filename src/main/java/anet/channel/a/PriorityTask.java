/*
 * Wraps a Runnable with a priority and creation time for ordering, then on run submits it to one
 * of two executors chosen by priority. A rejected submission is retried later at a lower priority,
 * and cancel sets a flag checked before submitting.
 */
package anet.channel.a;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class PriorityTask implements Comparable, Runnable, Future {
    Runnable task = null;
    int priority = 0; // 0：最高，大数值优先级低
    long createTime = System.currentTimeMillis();

    volatile boolean cancelled = false;
    volatile Future<?> future = null;

    public int compareTo(Object obj) {
        return compare((PriorityTask) obj);
    }

    public PriorityTask(Runnable command, int priority) {
        this.task = command;
        this.priority = priority < 0 ? 0 : priority;
        createTime = System.currentTimeMillis();
    }

    /**
     * Smaller priority sorts first; on ties the later-created task sorts first, since the other
     * task's time is subtracted from this one's.
     */
    public int compare(PriorityTask anotherTask) {
        // 优先级不同的，优先级高者优先
        if (priority != anotherTask.priority) {
            return priority - anotherTask.priority;
        }
        // 优先级相同，按创建时间倒序比较（后创建者排前）
        return (int) (anotherTask.createTime - this.createTime);
    }

    public synchronized void run() {
        try {
            if (!cancelled) {
                // Priorities 0 through 6 go to d.a(), larger ones to d.b().
                if (priority <= 6) {
                    future = d.a().submit(task);
                } else {
                    future = d.b().submit(task);
                }
            }
        } catch (RejectedExecutionException e) {
            // 提交被拒绝，延后执行；低优先级会等待久点
            priority++;
            // Each rejection raises the priority before computing the delay, e.g. priority 6
            // becomes 7, waits 4000 ms, then goes to d.b().
            int delay = (priority + 1) * 500;
            c.a(this, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Synchronized with run, so a cancel either comes before submission and run skips it, or finds
     * the stored future and cancels that.
     */
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        if (future != null) {
            return future.cancel(mayInterruptIfRunning);
        }
        return true;
    }

    public Object get() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return false;
    }
}
