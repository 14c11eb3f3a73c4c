/*
 * Checks the match tab of the main screen: the sample matches of its tab, an ad from a second mock
 * server placed among those matches, and the 'view more' control that expands a match's hidden
 * matches. The ad test writes the static AppGlobals.matchTabs, so the after-method resets it to
 * null and stops both servers.
 */
package com.quaderel.news.match;

import android.content.Intent;
import android.view.View;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.SplashActivity;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.util.AppPreferences;
import com.ralvador.ads.sdk.AdsUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchTabTest {
    private MockWebServer server;
    /**
     * Created with each test instance, so every test has one; only the ad test starts it.
     */
    private final MockWebServer ads = new MockWebServer();

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        // Static state: if it were left set, the ad test's tab list would carry into later tests.
        AppGlobals.matchTabs = null;
        server.shutdown();
        ads.shutdown();
    }

    @Test
    public void matchTabShowsTheServedMatchesOfItsTab() throws Exception {
        server = AppDriver.serveSampleData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "match");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        String shown = AppDriver.runUntilShown(main, "Lakeside");
        assertTrue(shown, shown.contains("All|"));
        // A score row reads home team, away team, home goals, '-' and away goals as separate
        // texts.
        assertTrue(shown, shown.contains("Riverside|Hillcrest|0|-|0|"));
        assertTrue(shown, shown.contains("Lakeside|"));
    }

    @Test
    public void matchTabOneShowsItsServedAdAmongTheMatches() throws Exception {
        server = AppDriver.serveSampleData();
        ads.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only ad requests whose path carries pgid=6.3.1 get the one-banner answer; every
                // other path, including the banner image at /ad.png, gets 404.
                return request.getPath().contains("pgid=6.3.1") ? new MockResponse().setBody("[{\"aid\":\"9\",\"ad_type\":\"af_banner\",\"position\":4,"
                        + "\"ad_source\":{\"title\":\"Boots\",\"image\":[{\"pic\":\"" + ads.url("/ad.png") + "\",\"w\":640,\"h\":120}]}}]")
                        .setBodyDelay(1, TimeUnit.SECONDS) // about when the list is in, as the ads must be
                        : new MockResponse().setResponseCode(404);
            }
        });
        ads.start();
        Robolectric.buildActivity(SplashActivity.class).setup(); // starts the ads SDK
        // Set after the splash activity has started the SDK and before the main activity is built,
        // so the list's ad request reaches the mock server.
        AdsUrls.apiBase = ads.url("/").toString();
        AppGlobals.matchTabs = AppPreferences.getGlobalMenu(RuntimeEnvironment.getApplication()).match_tab;
        AppGlobals.matchTabs.get(0).id = 1; // the tab whose list carries ads
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "match");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        String shown = AppDriver.runUntilShown(main, "|Ad|");
        // The ad's label must follow straight after the first match row's texts.
        assertTrue(shown, shown.contains("Riverside|Hillcrest|0|-|0|34|'|Live text|Ad|"));
    }

    @Test
    public void moreOnTheLastMatchShowsItsHiddenMatchesUnderIt() throws Exception {
        server = AppDriver.serveSampleData();
        // One played match whose moreMatchList holds a second match, which stays hidden until
        // expanded.
        AppDriver.answer(server, "/app/match/list", "{\"list\":[{\"relate_type\":\"match\",\"relate_id\":1003,\"team_A_name\":\"Lakeside\","
                + "\"team_B_name\":\"Westfield\",\"status\":\"Played\",\"moreMatchList\":[{\"relate_type\":\"match\",\"relate_id\":1004,"
                + "\"team_A_name\":\"Harbour\",\"team_B_name\":\"Millbrook\",\"status\":\"Played\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "match");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppDriver.runUntilShown(main, "Lakeside");

        // Finds the first visible 'view more' view in the window and taps it.
        AppDriver.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.view_more && v.isShown()).performClick();
        String shown = AppDriver.runUntilShown(main, "Millbrook");
        assertTrue(shown, shown.contains("Lakeside|Westfield|") && shown.contains("Harbour|Millbrook|"));
        // Once expanded, no visible 'view more' remains.
        assertNull(AppDriver.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.view_more && v.isShown()));
    }
}
