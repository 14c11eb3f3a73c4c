/*
 * Drives app start-up under Robolectric. The launcher screen is set up, then the clock and
 * services run until it starts its next screen, which is built from the started intent and
 * checked. One test follows the plain launch into the main screen's tabs and side menu; the other
 * follows a link given to the splash.
 */
package com.quaderel.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensMainScreenWithTabsAndSideMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DexApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is taken from the manifest's launch intent rather than named here.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup();
        waitForNextScreen(app);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The news tab is selected on a fresh start; a click moves the selection to the data tab.
        assertTrue(main.findViewById(R.id.tab_news).isSelected());
        main.findViewById(R.id.tab_data).performClick();
        assertTrue(main.findViewById(R.id.tab_data).isSelected());

        main.findViewById(R.id.main_menu).performClick();
        // The drawer slides in as frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Thirty steps of 50 ms give the drawer 1.5 s of clock, each step followed by a draw.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(canvas);
        }
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.side_menu)));
    }

    @Test
    public void linkGivenToSplashOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("quaderel:///main/feed"))).setup();
        waitForNextScreen(app);

        // Robolectric hands back the started activities newest first: the link's screen, then home.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The feed link is passed on as the tab extra, which the main screen shows as its follow
        // tab.
        assertEquals("feed", opened.getStringExtra(MainActivity.EXTRA_TAB));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertTrue(main.findViewById(R.id.tab_follow).isSelected());
    }

    /** The splash goes on once the launch ads have answered (here: none). */
    static void waitForNextScreen(Application app) throws Exception {
        // Polls up to 100 rounds of 100 ms, about ten seconds. Peek leaves the started intent in
        // place for the caller to take.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            AppDriver.run(100);
        }
    }
}
