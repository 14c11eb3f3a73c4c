/*
 * Hands Runnables to one static cached thread pool whose threads are named background-1,
 * background-2 and so on; execute quietly drops a null Runnable.
 */
package com.allfootballapp.news.core.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work off the main thread on a shared pool of daemon threads.
 */
public class BackgroundExecutor {
    private static final AtomicInteger COUNT = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "background-" + COUNT.getAndIncrement());
            // Daemon threads do not keep the JVM alive, so idle or busy pool workers never block
            // process exit.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }
}
