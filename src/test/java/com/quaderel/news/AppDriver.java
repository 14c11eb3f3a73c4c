package com.quaderel.news;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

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

    /**
     * Serves the sample data folder of the backend stand-in from a MockWebServer, as
     * stubs/server/StubServer.java does (the file at the path; one whose name carries the query
     * wins, "*" in it standing for any text), with the stand-in's own address in the data rewritten
     * to this server's; points the app's hosts at it and fetches the start-up config.
     */
    public static MockWebServer serveSampleData() throws Exception {
        final MockWebServer server = new MockWebServer();
        server.start();
        final String base = "http://127.0.0.1:" + server.getPort();
        final Path root = Paths.get("stubs/server/data");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    String path = request.getPath().substring(1);
                    Path file = root.resolve(path);
                    File[] wild = file.getParent().toFile().listFiles();
                    for (int i = 0; !Files.isRegularFile(file) && wild != null && i < wild.length; i++) {
                        String name = wild[i].getName();
                        if (name.contains("*") && file.getFileName().toString().matches(Pattern.quote(name).replace("*", "\\E.*\\Q"))) {
                            file = wild[i].toPath();
                        }
                    }
                    if (!Files.isRegularFile(file)) {
                        file = root.resolve(path.replaceFirst("\\?.*", ""));
                    }
                    if (!Files.isRegularFile(file)) {
                        return new MockResponse().setResponseCode(404);
                    }
                    byte[] body = Files.readAllBytes(file);
                    if (!file.toString().endsWith(".png")) {
                        body = new String(body, "UTF-8").replace("http://127.0.0.1:8089", base).getBytes("UTF-8");
                    }
                    return new MockResponse().setBody(new Buffer().write(body));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        System.setProperty("quaderel.server", base);
        Application app = RuntimeEnvironment.getApplication();
        ApiHosts.init(app);
        AppService.requestStartupConfig(app, false);
        for (int i = 0; i < 200 && AppPreferences.getGlobalMenu(app) == null; i++) {
            run(50);
        }
        return server;
    }

    /** From now on answers each request whose path holds the part with the body; the rest as before. */
    public static void answer(MockWebServer server, final String pathPart, final String body) {
        final Dispatcher served = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getPath().contains(pathPart) ? new MockResponse().setBody(body) : served.dispatch(request);
            }
        });
    }

    /** Starts the IM stand-in on a free port and points the app's IM client at it (quaderel.im). */
    public static Process startImServer() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/im/server/ImServer.java",
                String.valueOf(port)).redirectErrorStream(true).redirectOutput(new java.io.File("target/im-server.log")).start();
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                System.setProperty("quaderel.im", "127.0.0.1:" + port);
                return process;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("IM stand-in did not start");
    }

    /** The texts on a screen, each followed by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first view under view, depth first, that the test accepts; null if none does. */
    public static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown text view under view whose text is the given one; null if none is. */
    public static View findShown(View view, String text) {
        return find(view, v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Drives the app until the screen shows the text, for up to ten seconds; returns the texts. */
    public static String runUntilShown(Activity activity, String text) throws Exception {
        String shown = texts(activity.getWindow().getDecorView());
        for (int i = 0; i < 100 && !shown.contains(text); i++) {
            run(100);
            shown = texts(activity.getWindow().getDecorView());
        }
        return shown;
    }

    /** Drives the app for the given time. */
    public static void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        for (long last = System.currentTimeMillis(), now; last < end; last = now) {
            startServices();
            runWork();
            Thread.sleep(50);
            // The app's clock moves with the real one, so that delayed posts run.
            now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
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
