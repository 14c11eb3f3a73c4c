package com.quaderel.news.match;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.allfootballapp.news.core.model.MatchModel;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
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
    public void previewSendsTheVoteAndRefusesItOncePlayed() throws Exception {
        server = AppDriver.serveSampleData();
        Activity fixture = openAnalysis(1003, "Fixture");
        fixture.findViewById(R.id.home_vote).performClick();
        String shown = AppDriver.runUntilShown(fixture, "60%");
        assertTrue(shown, shown.contains("60%|"));                  // 3 of 5 votes once the home vote counts
        assertTrue(requested().contains("GET /api.sportsnews.example/v2/vote/match/1003?opt_id=1 "));

        Activity played = openAnalysis(1001, "Played");
        played.findViewById(R.id.home_vote).performClick();
        AppDriver.run(1000);
        assertTrue(AppDriver.texts(played.getWindow().getDecorView()).contains("50%|"));
        assertFalse(requested().contains("/v2/vote/match/1001"));
    }

    /** Opens the match page with the app's link builder, on the analysis tab's preview, with the votes shown. */
    private Activity openAnalysis(long id, String status) throws Exception {
        MatchModel match = new MatchModel();
        match.match_id = id;
        match.status = status;
        Intent intent = new MatchScheme.Builder().setMatch(match).build().toIntent(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(TournamentDetailActivity.class, intent).setup().get();
        ((ViewGroup) page.findViewById(R.id.detail_tabs)).getChildAt(0).performClick();
        AppDriver.run(300);
        page.findViewById(R.id.tab_a_name).performClick();
        String shown = AppDriver.runUntilShown(page, "50%");
        assertTrue(shown, shown.contains("50%|"));
        AppDriver.run(500);
        return page;
    }

    private String requested() throws Exception {
        StringBuilder lines = new StringBuilder();
        for (RecordedRequest r; (r = server.takeRequest(200, TimeUnit.MILLISECONDS)) != null; ) {
            lines.append(r.getRequestLine()).append('\n');
        }
        return lines.toString();
    }
}
