package com.quaderel.news.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.allfootballapp.news.core.scheme.TeamScheme;
import com.quaderel.news.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertTrue;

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
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();

        String shown = AppDriver.runUntilShown(activity, "Northbridge FC");
        assertTrue(shown, shown.contains("Northbridge FC|"));
    }
}
