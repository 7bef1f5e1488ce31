package cn.com.ralrezo.app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs {@link Worker}s one after another on a background thread of its own; each worker's result
 * is handed to its {@link Worker#onPostExecute(Object)} on the main thread.
 */
public class AsyncExecutor {
    /**
     * Static so thread names stay distinct across all instances.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread: workers run in the order given and never two at once, so a slow one delays the
     * rest.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AsyncExecutor-" + COUNT.incrementAndGet());
            // A daemon thread does not keep the VM from exiting.
            t.setDaemon(true);
            return t;
        }
    });

    public AsyncExecutor() {
    }

    public <T> void execute(final Worker<T> worker) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Throwable error = null;
                // Catches Throwable, errors included. Whatever doInBackground throws is logged and
                // goes to onError, never to onPostExecute.
                try {
                    result = worker.doInBackground();
                } catch (Throwable t) {
                    error = t;
                    TLog.warn("AsyncExecutor: " + t);
                }
                // Final copies for the main-thread Runnable; result stays null on failure.
                final T data = result;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            worker.onPostExecute(data);
                        } else {
                            worker.onError(failure);
                        }
                    }
                });
            }
        });
    }

    /** A piece of background work. */
    public static abstract class Worker<T> {

        /** Runs on the background thread. */
        protected abstract T doInBackground();

        /** Runs on the main thread with the result of doInBackground. */
        protected void onPostExecute(T data) {
        }

        /** Runs on the main thread when doInBackground threw. */
        protected void onError(Throwable error) {
        }
    }
}
