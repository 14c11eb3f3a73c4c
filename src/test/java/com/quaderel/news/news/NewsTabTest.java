/*
 * Checks the news tab of the main screen against the sample server. The first test expects the
 * configured tab names and the first tab's articles, along with the launch-time match cards and
 * headline module. The other tests replace the server's answer for tab 1 and check what a second
 * tap on the news tab shows.
 */
package com.quaderel.news.news;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        // Clearing the property keeps a later test from aiming at this shut-down server.
        server.shutdown();
    }

    @Test
    @Config(qualifiers = "h900dp") // room for the match cards and the headline module above the articles
    public void newsTabShowsConfiguredTabsAndTheFirstTabsArticles() throws Exception {
        server = AppDriver.serveSampleData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AppDriver.runUntilShown(main, "Cup draw: holders face a trip north");
        String shown = AppDriver.runUntilShown(main, "Eastvale"); // the match cards come with their own answer
        // The bar-separated form expects the three tab names next to each other in this order.
        assertTrue(shown, shown.contains("Headlines|Transfers|Premier League|"));
        assertTrue(shown, shown.contains("City edge past United in the derby|"));
        assertTrue(shown, shown.contains("Cup draw: holders face a trip north|"));
        // From the start (app_status=launch): the match cards and the headline module.
        assertTrue(shown, shown.contains("Northport|1|Eastvale|") && shown.contains("Arsenal|Your team|Arsenal sign a keeper|"));
    }

    @Test
    public void tappingTheNewsTabAgainShowsWhatTheServerServesNow() throws Exception {
        server = AppDriver.serveSampleData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first load has to finish before the answer is swapped, or the screen could show the
        // new answer from the start.
        AppDriver.runUntilShown(main, "Cup draw: holders face a trip north");
        // Replaces what /app/tabs/android/1.json returns, so the next request for the first tab
        // gets only this one article.
        AppDriver.answer(server, "/app/tabs/android/1.json",
                "{\"id\":1,\"articles\":[{\"id\":109,\"title\":\"Fresh headline\",\"url\":\"http://127.0.0.1/109\"}]}");

        main.findViewById(R.id.tab_news).performClick();
        String shown = AppDriver.runUntilShown(main, "Fresh headline");
        // The new article must appear and the old list must be gone, so the tap reloaded the tab
        // rather than adding to it.
        assertTrue(shown, shown.contains("Fresh headline|") && !shown.contains("Cup draw"));
    }

    @Test
    public void aHeadlinePageWithOnlyModulesShowsTheModule() throws Exception {
        server = AppDriver.serveSampleData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.runUntilShown(main, "Cup draw: holders face a trip north");
        // This answer has modules_articles and no articles list. The module's title and its
        // article must both be shown.
        AppDriver.answer(server, "/app/tabs/android/1.json", "{\"id\":1,\"modules_articles\":[{\"titleInfo\":{\"text\":\"Cup news\"},"
                + "\"articles\":[{\"id\":202,\"title\":\"Holders name their squad\",\"url\":\"http://127.0.0.1/202\"}]}]}");

        main.findViewById(R.id.tab_news).performClick();
        String shown = AppDriver.runUntilShown(main, "Holders name their squad");
        assertTrue(shown, shown.contains("Cup news|") && shown.contains("Holders name their squad|") && !shown.contains("Cup draw"));
    }
}
