package com.jaltavo.gc.affinity.mgc.android.network;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs queued tasks (requests and other ApiCallbacks) on a small pool of worker threads. Each
 * task delivers its own outcome on the main thread (see ActivityTask).
 */
public final class RequestManager {

    private static final int WORKERS = 4;

    private static final RequestManager INSTANCE = new RequestManager();

    /**
     * The queue is unbounded, so the pool never grows past WORKERS and execute never rejects a
     * task; extra tasks wait here.
     */
    private final LinkedBlockingQueue<Runnable> pending = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor executor;

    private RequestManager() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "RequestManager-" + count.incrementAndGet());
            // Daemon threads, so a worker never keeps the process's JVM alive.
            thread.setDaemon(true);
            return thread;
        };
        executor = new ThreadPoolExecutor(WORKERS, WORKERS, 30, TimeUnit.SECONDS, pending, factory);
        // Workers count as core threads, yet they still end after 30 idle seconds; new ones are
        // started when tasks arrive.
        executor.allowCoreThreadTimeOut(true);
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the task; it runs on a worker thread as soon as one is free.
     */
    public <R> void enqueue(ApiCallbacks<R> task) {
        executor.execute(task);
    }

    /**
     * Drops every task that is queued but not started yet. Tasks already running finish.
     */
    public static void clear() {
        // This is the same queue the executor takes its tasks from, so clearing it drops tasks
        // that have not started.
        INSTANCE.pending.clear();
    }
}
