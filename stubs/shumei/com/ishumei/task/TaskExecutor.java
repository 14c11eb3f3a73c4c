// Stand-in for the Shumei SDK's task executor: runs each submitted task on a background thread
// after its delay. Priority, persistence and the foreground flag are not honoured here.
package com.ishumei.task;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ScheduledExecutorService executor;

    private TaskExecutor() {
        final AtomicInteger count = new AtomicInteger();
        executor = new ScheduledThreadPoolExecutor(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "shumei-task-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task, int priority, boolean persistent, long delayMillis, boolean foreground) {
        executor.schedule(task, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
    }
}
