package com.quaderel.news.news;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void newsTabShowsConfiguredTabsAndTheFirstTabsArticles() throws Exception {
        server = AppDriver.serveSampleData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        String shown = AppDriver.runUntilShown(main, "Cup draw: holders face a trip north");
        assertTrue(shown, shown.contains("Headlines|Transfers|Premier League|"));
        assertTrue(shown, shown.contains("City edge past United in the derby|"));
        assertTrue(shown, shown.contains("Cup draw: holders face a trip north|"));
    }
}
