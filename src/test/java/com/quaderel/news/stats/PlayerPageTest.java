/*
 * Tests of the player and coach pages against the sample server. open builds whatever activity
 * class the intent's component names, so the tests follow the scheme's or router's mapping rather
 * than a fixed class. The profile test waits first for the player's name and then for a profile
 * field, because the header arrives in a separate answer. The stats test replaces the player's
 * statistic answer with totals only and opens the Stats tab. The coach test opens a quaderel coach
 * URI through IntentRouter and checks the coach's name and team line.
 */
package com.quaderel.news.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.allfootballapp.news.core.scheme.PlayerScheme;
import com.quaderel.news.AppDriver;
import com.quaderel.news.managers.IntentRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    private Activity open(Intent intent) throws Exception {
        // Loads the component's class by name and casts it to an Activity subclass. A component
        // that is not an Activity fails here.
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void playerPageShowsTheServedPlayerAndHisProfile() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = open(new PlayerScheme.PlayerSchemeBuilder().setId("700").build().toIntent(app));

        AppDriver.runUntilShown(activity, "Ada Stone"); // the header comes with its own answer
        String shown = AppDriver.runUntilShown(activity, "Harbour Town");
        assertTrue(shown, shown.contains("Ada Stone|"));
        // Height and weight are shown together as "181cm/74kg".
        assertTrue(shown, shown.contains("181cm/74kg|"));
        assertTrue(shown, shown.contains("Harbour Town|"));
    }

    @Test
    public void statsTabShowsTheTotalsOfAPlayerWithoutInternationalStats() throws Exception {
        server = AppDriver.serveSampleData();
        // Replaces the statistic answer for player 700. It has one total entry for season 2024/25,
        // and the league and cup lists are empty.
        AppDriver.answer(server, "/person/statistic/700", "{\"total\":[{\"competition\":{\"short_name\":\"All\"},"
                + "\"season\":{\"name\":\"2024/25\"},\"team\":{\"name\":\"Northbridge FC\"},"
                + "\"list\":[{\"title\":\"Apps\",\"value\":\"30\"}]}],\"league\":[],\"cup\":[]}");
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = open(new PlayerScheme.PlayerSchemeBuilder().setId("700").build().toIntent(app));

        // The season row only appears after the Stats tab is tapped, and the wait below checks for
        // it.
        AppDriver.findShown(activity.getWindow().getDecorView(), "Stats").performClick();
        String shown = AppDriver.runUntilShown(activity, "2024/25");
        assertTrue(shown, shown.contains("2024/25|"));
    }

    @Test
    public void coachLinkOpensTheCoachProfile() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = open(IntentRouter.getIntent(app, "quaderel:///coach/710", null, true));

        String shown = AppDriver.runUntilShown(activity, "Northbridge FC • Head coach");
        // The coach's name appears twice, the second time in parentheses.
        assertTrue(shown, shown.contains("Iris Vale|(Iris Vale)|"));
        assertTrue(shown, shown.contains("Northbridge FC • Head coach|"));
    }
}
