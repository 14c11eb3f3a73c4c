package com.quaderel.news;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does under Robolectric what Android does with what the app hands to the system: it starts the
 * services the app starts, runs the work it enqueues for its JobIntentServices (on a background
 * thread, as the system does), and runs the main looper so that answers from the network are
 * delivered. robolectric.properties installs {@link WorkRecordingJobScheduler} for every test.
 */
public class AppDriver {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "job-work");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Keeps the work that JobIntentService.enqueueWork hands to the job scheduler. The list is
     * shared by all schedulers, as JobIntentService keeps the first one it meets, and emptied
     * between tests.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkRecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> WORK = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            synchronized (WORK) {
                WORK.add(item.getIntent().setComponent(job.getService()));
            }
            return super.enqueue(job, item);
        }

        @Resetter
        public static void clearWork() {
            synchronized (WORK) {
                WORK.clear();
            }
        }
    }

    /** Drives the app for the given time. */
    public static void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            startServices();
            runWork();
            // The app's clock moves with the real one, so that delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void runWork() throws Exception {
        List<Intent> work;
        synchronized (WorkRecordingJobScheduler.WORK) {
            work = new ArrayList<>(WorkRecordingJobScheduler.WORK);
            WorkRecordingJobScheduler.WORK.clear();
        }
        final Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        for (final Intent intent : work) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            final Service service = Robolectric.buildService(type, intent).create().get();
            WORKERS.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        onHandleWork.invoke(service, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
