package com.quaderel.news.stats;

import android.content.Intent;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataTabTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void dataTabShowsCompetitionsAndTheFirstCompetitionsStandings() throws Exception {
        server = AppDriver.serveSampleData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "data");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        String shown = AppDriver.runUntilShown(main, "Team 15");
        assertTrue(shown, shown.contains("Premier|FIFA|Euro|"));
        assertTrue(shown, shown.contains("Standings|Scorers|Schedule|"));
        assertTrue(shown, shown.contains("Team 15|Team 16|2 : 1|"));
    }
}
