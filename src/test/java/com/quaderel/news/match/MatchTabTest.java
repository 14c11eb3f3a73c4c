package com.quaderel.news.match;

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
public class MatchTabTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void matchTabShowsTheServedMatchesOfItsTab() throws Exception {
        server = AppDriver.serveSampleData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "match");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        String shown = AppDriver.runUntilShown(main, "Lakeside");
        assertTrue(shown, shown.contains("All|"));
        assertTrue(shown, shown.contains("Riverside|Hillcrest|0|-|0|"));
        assertTrue(shown, shown.contains("Lakeside|"));
    }
}
