/*
 * Queues tasks on one shared daemon thread, so they run in submission order and never in parallel
 * with each other.
 */
package com.allfootballapp.news.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs start-up tasks off the main thread, one after another, on a daemon thread.
 */
public class TaskExecutor {
    private static final AtomicInteger COUNT = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "task-" + COUNT.getAndIncrement());
            // A daemon thread does not on its own keep the JVM running.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        // Null is dropped here, since an executor's execute throws on null.
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }
}
