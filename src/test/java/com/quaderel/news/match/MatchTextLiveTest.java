/*
 * Opens the match page directly on its text-commentary tab for sample match 1001 and checks that
 * the served commentary lines are shown, each as a minute text followed by its line text.
 */
package com.quaderel.news.match;

import android.app.Activity;
import android.content.Intent;

import com.allfootballapp.news.core.scheme.MatchScheme;
import com.quaderel.news.AppDriver;
import com.quaderel.news.match.activity.TournamentDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchTextLiveTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void textCommentaryTabShowsTheServedLines() throws Exception {
        server = AppDriver.serveSampleData();
        Intent intent = new MatchScheme.Builder().setMatchId(1001L).setTab(TournamentDetailActivity.TAB_TEXT_LIVE)
                .build().toIntent(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(TournamentDetailActivity.class, intent).setup().get();

        // Waits for text from the 50th-minute line, then checks both lines.
        String shown = AppDriver.runUntilShown(page, "Eastvale press high");
        // The goal line keeps its two spaces between the score and the description.
        assertTrue(shown, shown.contains("23'|GOAL Northport - J. Marlow (1-0)  A low shot into the far corner.|"));
        assertTrue(shown, shown.contains("50'|Eastvale press high after the break.|"));
    }
}
