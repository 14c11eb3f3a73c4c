package com.quaderel.news.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.quaderel.news.AppDriver;
import com.quaderel.news.BaseSplashActivity;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.common.activity.WebActivity;
import com.quaderel.news.contract.splash.SplashView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher activity three times against the same sample-data server and app state. The
 * first start has no cached ad image, so it goes straight on to MainActivity. The second shows the
 * ad with its skip control and reports an impression. When tapped, it opens the ad's web page
 * before MainActivity and finishes. The third sets the splash's private started flag to false by
 * reflection, so a tap opens nothing until setupMainThread runs.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAdTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void launchAdPreloadedAtOneStartIsShownAtTheNextAndATapOpensItsTarget() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();

        // First start: the ad's image is not cached yet, so the splash goes on to the main screen.
        Activity first = start(app);
        assertFalse(first.findViewById(R.id.splash_ad_image).isShown());
        // Popping the MainActivity start here also empties the queue, so the next start() does not
        // find it and stop polling at once.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AppDriver.run(1000);
        // Drops the first start's requests so the next take holds only what the second start sent.
        AdsRequests.take(server);

        Activity second = start(app);
        assertTrue(second.findViewById(R.id.splash_ad_image).isShown());
        assertTrue(second.findViewById(R.id.splash_ad_skip).isShown());
        AppDriver.run(300);
        assertTrue(AdsRequests.take(server).contains("/imp/af_app_loading"));

        second.findViewById(R.id.splash_ad_image).performClick();
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("https://www.example.com/boots-sale", target.getStringExtra("url"));
        // The web page is started before MainActivity, and the splash is finishing after the tap.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
        AppDriver.run(300);
        assertTrue(AdsRequests.take(server).contains("/click/af_app_loading"));

        // Tapped while the start-up work still runs, the target opens over the main screen once it ends.
        Activity third = start(app);
        Field started = BaseSplashActivity.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(third, false);
        third.findViewById(R.id.splash_ad_image).performClick();
        // With started false, the tap queues no activity start at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        ((SplashView) third).setupMainThread();
        assertEquals(WebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static Activity start(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is looked up through the package manager rather than named, so this
        // follows whichever activity the app declares as its launcher.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View image = splash.findViewById(R.id.splash_ad_image);
        // Polls up to 100 rounds of 100 ms and stops as soon as the splash has started another
        // activity or is showing the ad image.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null && !image.isShown(); i++) {
            AppDriver.run(100);
        }
        return splash;
    }
}
