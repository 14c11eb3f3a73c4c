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
import android.webkit.WebView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, under Robolectric (not a test; run by name, see the README):
 * the manifest's Application, then its LAUNCHER activity, following each screen that the app
 * starts. With -Dlink=quaderel:///... the launcher is opened with that link. The backend
 * stand-in is started on stubs/server/data at the port of -Dquaderel.server. With
 * -Dtaps=a,b,... each is then tapped in turn, as a user would: the shown view (on the open dialog,
 * else on the top screen) whose text or id name it is; "name/2" is its child 2, "name=text" types the text into it,
 * "name@x:y" touches it at x % of its width and y % of its height, "back"
 * presses back, "scroll" swipes the first list up and "scrollback" down. Prints the texts on the last
 * screen and saves target/screenshot.png.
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
            Activity top = follow(open(launch));
            String events = System.getProperty("events");
            SensorsDataAPI analytics = SensorsDataAPI.sharedInstance(app);
            if (events != null && !events.isEmpty() && analytics != null) {
                analytics.enableLog(true); // the app keeps the analytics stand-in's log off
            }
            String taps = System.getProperty("taps");
            for (String tap : taps == null || taps.isEmpty() ? new String[0] : taps.split(",")) {
                tap(top, tap.trim());
                for (int frame = 0; frame < 20; frame++) {
                    // Frames drawn, as Android draws them, so that a drawer or list slides.
                    AppDriver.run(50);
                    View decor = top.getWindow().getDecorView();
                    decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
                }
                top = follow(top);
                while (SCREENS.size() > 1 && top.isFinishing()) {
                    SCREENS.removeLast().pause().stop().destroy();
                    top = follow(SCREENS.getLast().restart().resume().get());
                }
                int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
                View toast = toasts == toastsSeen ? null : org.robolectric.shadows.ShadowToast.getLatestToast().getView();
                String said = toasts == toastsSeen ? "" : ", toast: " + (toast == null ? org.robolectric.shadows.ShadowToast
                        .getTextOfLatestToast() : ((TextView) toast.findViewById(R.id.toast_text)).getText());
                toastsSeen = toasts;
                System.out.println("== tapped " + tap + ", screen: " + top.getClass().getSimpleName() + said);
            }
            AppDriver.run(2000);
            System.out.println("== screen: " + top.getClass().getName());
            printTexts(top.getWindow().getDecorView());
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SensorsDataAPI")) {
                for (String event : events == null || events.isEmpty() ? new String[0] : events.split(",")) {
                    if (item.msg.contains("\"event\":\"" + event.trim() + "\"")) {
                        System.out.println("== analytics: " + item.msg);
                    }
                }
            }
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

    /** Drives the app, opening each screen that it starts; returns the top screen. */
    static Activity follow(Activity top) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        return top;
    }

    private static int toastsSeen;

    static void tap(Activity top, String tap) throws Exception {
        if ("back".equals(tap)) {
            top.onBackPressed();
            return;
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        if (tap.matches(".+@[0-9.]+:[0-9.]+")) {
            // "name@x:y": a finger's tap at x % of the view's width and y % of its height.
            View view = find(root, tap.substring(0, tap.indexOf('@')));
            String[] xy = tap.substring(tap.indexOf('@') + 1).split(":");
            float x = view.getWidth() * Float.parseFloat(xy[0]) / 100;
            float y = view.getHeight() * Float.parseFloat(xy[1]) / 100;
            long time = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        String[] nameAndText = tap.split("=", 2);
        String[] nameAndChild = nameAndText[0].split("/", 2);
        boolean back = "scrollback".equals(tap);
        View view = find(root, back ? "scroll" : nameAndChild[0]);
        if (view != null && nameAndChild.length > 1) {
            view = ((ViewGroup) view).getChildAt(Integer.parseInt(nameAndChild[1]));
        }
        if (view == null) {
            throw new IllegalStateException("nothing shown to tap: " + tap);
        } else if ("scroll".equals(tap) || back) {
            // A swipe up with a finger ("scrollback": down, back towards the list's start).
            long time = android.os.SystemClock.uptimeMillis();
            float x = view.getWidth() / 2f;
            float y = view.getHeight() * (back ? 0.2f : 0.8f);
            int step = back ? -40 : 40;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y - i * step, 0));
            }
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 220, android.view.MotionEvent.ACTION_UP, x, y - 10 * step, 0));
        } else if (nameAndText.length > 1) {
            ((TextView) view).setText(nameAndText[1]);
        } else {
            // A tap on a text lands on the row that holds it (an item of a plain list view too).
            while (!view.isClickable() && view.getParent() instanceof View) {
                if (view.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    return;
                }
                view = (View) view.getParent();
            }
            view.performClick();
        }
    }

    /** The shown view whose text or id name is the given one ("scroll": the first list on screen). */
    static View find(View view, String name) {
        return AppDriver.find(view, v -> {
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
            return v.isShown() && ("scroll".equals(name) ? v instanceof android.support.v7.widget.RecyclerView && v.getGlobalVisibleRect(new android.graphics.Rect())
                    : name.equals(id) || v instanceof TextView && name.equals(((TextView) v).getText().toString()));
        });
    }

    static final java.util.LinkedList<org.robolectric.android.controller.ActivityController<? extends Activity>> SCREENS = new java.util.LinkedList<>();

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
        if (!SCREENS.isEmpty()) {
            // The screen below is covered, or gone when it finished itself.
            SCREENS.getLast().pause().stop();
            if (SCREENS.getLast().get().isFinishing()) {
                SCREENS.removeLast().destroy();
            }
        }
        SCREENS.add(Robolectric.buildActivity(type, intent).setup());
        return SCREENS.getLast().get();
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            System.out.println("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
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
