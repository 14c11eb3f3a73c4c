/*
 * Tests of the team page opened through a TeamScheme intent for team 50. Each test resolves the
 * intent's component class and builds that activity, so the mapping stays with the scheme. The
 * first test waits for the team name in the header. The second runs on a 900 dp tall screen. It
 * waits for the coach row, taps it, and checks that PlayerInfoActivity is started with the coach
 * type.
 */
package com.quaderel.news.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.allfootballapp.news.core.scheme.TeamScheme;
import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
import com.quaderel.news.stats.activity.PlayerInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamPageTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void teamPageShowsTheServedTeamInItsHeader() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new TeamScheme.Builder().setTeamId("50").build().toIntent(app);
        // Resolves the activity from the intent's component, so the test follows whatever class
        // the scheme maps to.
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();

        String shown = AppDriver.runUntilShown(activity, "Northbridge FC");
        assertTrue(shown, shown.contains("Northbridge FC|"));
    }

    @Test
    @Config(qualifiers = "h900dp") // room for the squad below the header
    public void squadShowsTheCoachRowWhichOpensTheCoachPage() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new TeamScheme.Builder().setTeamId("50").build().toIntent(app);
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();

        String shown = AppDriver.runUntilShown(activity, "Iris Vale");
        // The coach row joins age, role and country with " · ", for example "51 · Head coach ·
        // Wales".
        assertTrue(shown, shown.contains("Iris Vale|51 · Head coach · Wales|"));
        ((View) activity.findViewById(R.id.team_play_left)).performClick();
        // The started activity is read from the application's shadow.
        Intent coach = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerInfoActivity.class.getName(), coach.getComponent().getClassName());
        // getIntExtra falls back to 0 when no type was sent, so the assertion also fails if the
        // extra is missing.
        assertEquals(PlayerInfoActivity.TYPE_COACH, coach.getIntExtra("type", 0));
    }
}
