/*
 * Checks the rows of the match list on the main screen's match tab. The bell on a row follows the
 * match, which then shows up in CachedListChecker's list, and a follow answered with 404 is taken
 * back. Tapping a row starts the match page with that match's id. Each test starts from a main
 * activity opened on the match tab with the sample data served.
 */
package com.quaderel.news.match;

import android.content.Intent;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.util.CachedListChecker;

import org.junit.After;
import org.junit.Before;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchRowTest {
    private MockWebServer server;
    private MainActivity main;

    @Before
    public void openMatchTab() throws Exception {
        server = AppDriver.serveSampleData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "match");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppDriver.runUntilShown(main, "Lakeside");
        AppDriver.runUntilShown(main, "Lakeside");
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void bellFollowsTheMatchAndA404UndoesIt() throws Exception {
        // Match 1003 is the Lakeside row's match, per tappingARowOpensThatMatchPage; it starts
        // unfollowed.
        assertFalse(CachedListChecker.isInCachedList("1003"));
        rowOf("Lakeside").findViewById(R.id.today_item_attention).performClick();
        AppDriver.run(1000);
        // requestTo consumes requests until this POST shows up, so earlier ones are gone for any
        // later lookup.
        assertNotNull(requestTo("POST", "/api.sportsnews.example/v2/favourites/match/1003"));
        assertTrue(CachedListChecker.isInCachedList("1003"));

        // Wraps the served dispatcher: only POSTs to a favourites path get 404, and every other
        // request still gets its sample answer.
        final Dispatcher served = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                boolean follow = "POST".equals(request.getMethod()) && request.getPath().contains("/favourites/");
                return follow ? new MockResponse().setResponseCode(404) : served.dispatch(request);
            }
        });
        rowOf("Lakeside").findViewById(R.id.today_item_attention).performClick(); // unfollow
        AppDriver.run(500);
        rowOf("Lakeside").findViewById(R.id.today_item_attention).performClick(); // follow, answered 404
        // Right after the tap the match already counts as followed, before the 404 comes back.
        assertTrue(CachedListChecker.isInCachedList("1003"));
        AppDriver.run(1500);
        // Once the 404 has been handled, the follow is undone and the id leaves the cached list.
        assertFalse(CachedListChecker.isInCachedList("1003"));
    }

    @Test
    public void tappingARowOpensThatMatchPage() throws Exception {
        rowOf("Lakeside").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("com.quaderel.news.match.activity.TournamentDetailActivity", opened.getComponent().getClassName());
        // String.valueOf makes the check pass whether the extra is stored as a long or an int.
        assertEquals("1003", String.valueOf(opened.getExtras().get("match_id")));
    }

    /**
     * Takes recorded requests one at a time, waiting up to a second for each, and returns the
     * first with this method and path; non-matching ones are discarded, and null comes back once a
     * second passes with no request.
     */
    private RecordedRequest requestTo(String method, String path) throws Exception {
        for (RecordedRequest r; (r = server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            if (method.equals(r.getMethod()) && path.equals(r.getPath())) {
                return r;
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) showing the text. */
    private View rowOf(String text) {
        View view = AppDriver.findShown(main.getWindow().getDecorView(), text);
        // Climbs from the view showing the text until its parent is a RecyclerView; if no view
        // shows the text, the assertion below fails.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        assertNotNull("no row shows " + text, view);
        return view;
    }
}
