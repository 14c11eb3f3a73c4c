/*
 * Checks the vote on the match analysis preview. On an upcoming match a home vote raises the home
 * share and sends a vote request. On a played match opened from its link, the tap changes nothing
 * and sends no request. openAnalysis brings each page to the preview with the shares shown, and
 * requested drains the server's recorded requests, so each call sees only those since the last
 * call.
 */
package com.quaderel.news.match;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.allfootballapp.news.core.model.MatchModel;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.match.activity.TournamentDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchVoteTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void previewSendsTheVoteAndRefusesItOnAPlayedMatchOpenedByItsLink() throws Exception {
        server = AppDriver.serveSampleData();
        MatchModel match = new MatchModel();
        match.match_id = 1003;
        match.status = "Fixture";
        // The match travels in the scheme with status Fixture, and the page must start on tab 0.
        Activity fixture = openAnalysis(new MatchScheme.Builder().setMatch(match).build().toIntent(RuntimeEnvironment.getApplication()), 0);
        fixture.findViewById(R.id.home_vote).performClick();
        String shown = AppDriver.runUntilShown(fixture, "60%");
        assertTrue(shown, shown.contains("60%|"));                  // 3 of 5 votes once the home vote counts
        // The trailing space ends the path in the request line, so no further query parameter may
        // follow opt_id=1.
        assertTrue(requested().contains("GET /api.sportsnews.example/v2/vote/match/1003?opt_id=1 "));

        // Opened by its link, the page learns from the served match that it is played: it opens on the commentary, as from a row.
        Activity played = openAnalysis(IntentRouter.getIntent(RuntimeEnvironment.getApplication(), "quaderel:///match/1001", null, true), 3);
        played.findViewById(R.id.home_vote).performClick();
        AppDriver.run(1000);
        assertTrue(AppDriver.texts(played.getWindow().getDecorView()).contains("50%|"));
        // This drain sees only requests made since the first one, and none of them may be a vote
        // for 1001.
        assertFalse(requested().contains("/v2/vote/match/1001"));
    }

    /** Opens the match page (shown first on the tab at startTab), then its analysis tab's preview, with the votes shown. */
    private Activity openAnalysis(Intent intent, int startTab) throws Exception {
        Activity page = Robolectric.buildActivity(TournamentDetailActivity.class, intent).setup().get();
        AppDriver.runUntilShown(page, "Analysis");
        ViewGroup tabs = page.findViewById(R.id.detail_tabs);
        // Checks that the page opened on the expected tab before switching to Analysis at index 0.
        assertTrue(tabs.getChildAt(startTab).isSelected());
        tabs.getChildAt(0).performClick();
        AppDriver.run(300);
        page.findViewById(R.id.tab_a_name).performClick();
        String shown = AppDriver.runUntilShown(page, "50%");
        assertTrue(shown, shown.contains("50%|"));
        // Extra time after the shares appear, before the caller taps a vote.
        AppDriver.run(500);
        return page;
    }

    private String requested() throws Exception {
        StringBuilder lines = new StringBuilder();
        // Stops at the first 200 ms with no new request and returns each request line on its own
        // line.
        for (RecordedRequest r; (r = server.takeRequest(200, TimeUnit.MILLISECONDS)) != null; ) {
            lines.append(r.getRequestLine()).append('\n');
        }
        return lines.toString();
    }
}
