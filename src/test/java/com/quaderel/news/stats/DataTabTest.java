/*
 * Tests of the data tab in MainActivity. One test relies on the sample server alone. The others
 * point the first competition's first sub-tab at a second MockWebServer, standings, whose queued
 * answers set up the empty and failed cases. These tests set AppGlobals.rankingList from the
 * stored global menu before the activity starts. stop resets that field so the change does not
 * carry into later tests, and shuts both servers down. Each test waits with runUntilShown for a
 * text, then looks for '|'-joined view texts in what is shown.
 */
package com.quaderel.news.stats;

import android.content.Intent;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataTabTest {
    private MockWebServer server;
    private final MockWebServer standings = new MockWebServer();

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        // rankingList is static, so a value set by one test would carry into the next without this
        // reset.
        AppGlobals.rankingList = null;
        server.shutdown();
        standings.shutdown();
    }

    @Test
    public void dataTabShowsCompetitionsAndTheFirstCompetitionsStandings() throws Exception {
        server = AppDriver.serveSampleData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "data");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        String shown = AppDriver.runUntilShown(main, "Team 15");
        // Checks that the competition names and the sub-tab titles appear in this order.
        assertTrue(shown, shown.contains("Premier|FIFA|Euro|"));
        assertTrue(shown, shown.contains("Standings|Scorers|Schedule|"));
        assertTrue(shown, shown.contains("Team 15|Team 16|2 : 1|"));
    }

    @Test
    public void anEmptyAnswerShowsTheNoDataText() throws Exception {
        server = AppDriver.serveSampleData();
        // A 200 answer with an empty body, which must produce the no-data text rather than a list.
        standings.enqueue(new MockResponse().setBody(""));
        // Expects a global menu to be stored by this point; the chain fails if none is.
        AppGlobals.rankingList = AppPreferences.getGlobalMenu(RuntimeEnvironment.getApplication()).ranking_new;
        // Redirects the first competition's first sub-tab to the standings server, so that tab's
        // request takes the queued answer.
        AppGlobals.rankingList.get(0).sub_tabs.get(0).url = standings.url("/standings").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "data");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        String shown = AppDriver.runUntilShown(main, "Nothing here yet");
        assertTrue(shown, shown.contains("Nothing here yet|"));
    }

    @Test
    public void aTapOnTheFailedCompetitionPageRetriesIt() throws Exception {
        server = AppDriver.serveSampleData();
        // MockWebServer serves queued answers in order: the first request gets the 404, and the
        // retry gets the real standings fixture.
        standings.enqueue(new MockResponse().setResponseCode(404));
        standings.enqueue(new MockResponse().setBody(new String(Files.readAllBytes(Paths.get("stubs/server/data/sport-data.sportsnews.example/data/standings")), "UTF-8")));
        AppGlobals.rankingList = AppPreferences.getGlobalMenu(RuntimeEnvironment.getApplication()).ranking_new;
        AppGlobals.rankingList.get(0).sub_tabs.get(0).url = standings.url("/standings").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "data");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        String shown = AppDriver.runUntilShown(main, "Loading failed, tap to retry");
        assertTrue(shown, shown.contains("Loading failed, tap to retry|"));
        // Tapping the empty layout shown with the failure text starts the retry that takes the
        // second queued answer.
        main.findViewById(R.id.view_list_empty_layout).performClick();
        shown = AppDriver.runUntilShown(main, "Team 15");
        assertTrue(shown, shown.contains("Team 15|Team 16|2 : 1|"));
    }
}
