package com.quaderel.news;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, under Robolectric (not a test; run by name, see the README):
 * the manifest's Application, then its LAUNCHER activity, following each screen that the app
 * starts. With -Dlink=quaderel:///... the launcher is opened with that link. The backend
 * stand-in is started on stubs/server/data at the port of -Dquaderel.server. Prints the texts on
 * the last screen and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Process server = startServer(System.getProperty("quaderel.server"), "stubs/server/data");
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String link = System.getProperty("link");
            if (link != null && !link.isEmpty()) {
                launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
            }
            Activity top = open(launch);
            for (Activity next = top; next != null; ) {
                AppDriver.run(3000);
                next = null;
                // Robolectric hands back the started activities newest first. Only the newest is in
                // front, as on a device: those under it are created when the user goes back.
                Intent newest = shadowOf(app).getNextStartedActivity();
                while (shadowOf(app).getNextStartedActivity() != null) {
                }
                Activity opened = newest == null ? null : open(newest);
                if (opened != null) {
                    next = top = opened;
                }
            }
            AppDriver.run(2000);
            System.out.println("== screen: " + top.getClass().getName());
            printTexts(top.getWindow().getDecorView());
            System.out.println("== screenshot: " + screenshot(top.getWindow().getDecorView(), new File("target/screenshot.png")));
        } finally {
            if (server != null) {
                server.destroy();
            }
        }
    }

    /** Starts the backend stand-in on the port that the setting names, if one is given. */
    static Process startServer(String setting, String dataDir) throws Exception {
        if (setting == null || setting.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(setting);
        String java = System.getProperty("java.home") + "/bin/java";
        Process process = new ProcessBuilder(java, "stubs/server/StubServer.java", dataDir, String.valueOf(uri.getPort()))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        for (int i = 0; i < 200; i++) {
            try (Socket ignored = new Socket("127.0.0.1", uri.getPort())) {
                return process;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("backend stand-in did not start");
    }

    /** Opens the activity an intent names, when it is one of the app's own screens. */
    static Activity open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("== outside the app: " + intent);
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    static String screenshot(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
