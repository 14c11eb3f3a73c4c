package com.quaderel.news.feed;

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
public class FollowTabTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void followTabShowsTheFollowedTeamsFeedAndMatchHeader() throws Exception {
        server = AppDriver.serveSampleData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "feed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        String shown = AppDriver.runUntilShown(main, "Team news before the weekend");
        assertTrue(shown, shown.contains("Arsenal|Chelsea|"));
        assertTrue(shown, shown.contains("Full time|"));
        assertTrue(shown, shown.contains("Arsenal win the derby|"));
    }
}
