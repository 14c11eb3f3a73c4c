/*
 * Drives the match page end to end under Robolectric against a mock web server loaded with sample
 * data. Each test builds an intent from the match scheme, starts whatever activity that intent
 * names, and waits until given text is on screen. Some tests replace single endpoint answers
 * before the page starts, so the page's first requests get them. The text returned by
 * AppDriver.runUntilShown is read as each shown text followed by '|', which is why assertions look
 * for 'name|' and runs like 'A|B|'.
 */
package com.quaderel.news.match;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allfootballapp.news.core.scheme.MatchScheme;
import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
import com.quaderel.news.match.fragment.OddsFragment;
import com.quaderel.news.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchPageTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        // Runs after every test, so no later test finds this test's server property set or its
        // server still up.
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void matchPageShowsTheServedMatchInItsHeader() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new MatchScheme.Builder().setMatchId(1001L).build().toIntent(app);
        // The class comes from the intent's component, so the test follows wherever the match
        // scheme routes; asSubclass fails fast if it is not an Activity.
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();

        String shown = AppDriver.runUntilShown(activity, "Eastvale");
        assertTrue(shown, shown.contains("Northport|"));
        assertTrue(shown, shown.contains("Eastvale|"));
    }

    @Test
    public void oddsTabShowsEachBookmakersPricesInFullWidthRows() throws Exception {
        server = AppDriver.serveSampleData();
        // Replaces the sample odds answer with one bookmaker that has both an opening ('first')
        // and a latest ('last') price.
        AppDriver.answer(server, "/match/odds/index/1001", "[{\"company\":{\"name\":\"Bet North\"},"
                + "\"odds\":{\"first\":{\"home\":\"1.70\",\"timestamp\":\"2026-12-16 10:00:00\"},\"last\":{\"home\":\"1.65\"}}}]");
        Application app = RuntimeEnvironment.getApplication();
        // setTab(2) opens the page on the odds tab, the index the tab strip uses for Odds in
        // sampleMatchsTabsShowTheirAnswers.
        Intent intent = new MatchScheme.Builder().setMatchId(1001L).setTab(2).build().toIntent(app);
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

        assertTrue(AppDriver.runUntilShown(activity, "Bet North").contains("Bet North|"));
        RecyclerView list = null;
        // Keeps the list of the last OddsFragment attached; with none it stays null and the width
        // checks below fail.
        for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            list = page instanceof OddsFragment ? (RecyclerView) page.getView().findViewById(R.id.recyclerview) : list;
        }
        // Rows 0 and 1 must each be exactly as wide as the list, so at least two rows must be laid
        // out.
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
        assertEquals(list.getWidth(), list.getChildAt(1).getWidth());
    }

    @Test
    public void aBookmakerWithOnlyOpeningOddsShowsThem() throws Exception {
        server = AppDriver.serveSampleData();
        AppDriver.answer(server, "/match/odds/index/1001", "[{\"company\":{\"name\":\"Bet North\"},"
                + "\"odds\":{\"first\":{\"home\":\"1.70\",\"timestamp\":\"2026-12-16 10:00:00\"}}}]");
        Intent intent = new MatchScheme.Builder().setMatchId(1001L).setTab(2).build().toIntent(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

        String shown = AppDriver.runUntilShown(activity, "Bet North");
        // The opening price must show although no 'last' block came.
        assertTrue(shown, shown.contains("Bet North|") && shown.contains("1.70|"));
    }

    @Test
    public void aMatchThatCantBeLoadedSaysSoAndATapLoadsItAgain() throws Exception {
        server = AppDriver.serveSampleData();
        // Match 9999 has no sample answer until answers are added below, so this first load fails.
        Intent intent = new MatchScheme.Builder().setMatchId(9999L).build().toIntent(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        String shown = AppDriver.runUntilShown(activity, "Loading failed, tap to retry");
        assertTrue(shown, shown.contains("Loading failed, tap to retry|"));
        // While the match has failed to load, the tab strip holds no tabs.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.detail_tabs)).getChildCount());

        // Both the match and its detail are answered before the retry tap so the reload can
        // succeed; an empty detail object is enough.
        AppDriver.answer(server, "/data/sample/match/9999", "{\"match_id\":9999,\"team_A_name\":\"Northport\",\"team_B_name\":\"Southgate\",\"status\":\"Fixture\"}");
        AppDriver.answer(server, "/match/detail?id=9999", "{}");
        activity.findViewById(R.id.detail_empty).performClick();
        shown = AppDriver.runUntilShown(activity, "Line-ups"); // the tabs come once the detail has answered too
        assertTrue(shown, shown.contains("Southgate|Analysis|Line-ups|") && !shown.contains("Loading failed"));
    }

    @Test
    public void sampleMatchsTabsShowTheirAnswers() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        // Set before the page is built; the test later expects a Quiz tab at index 5.
        AppPreferences.setShowMatchLottery(app, "true"); // as the sample start-up config stores it
        Intent intent = new MatchScheme.Builder().setMatchId(1001L).build().toIntent(app);
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        AppDriver.runUntilShown(activity, "Quiz"); // the tabs come once the match and its detail have answered
        ViewGroup tabs = activity.findViewById(R.id.detail_tabs);
        tabs.getChildAt(1).performClick(); // Line-ups
        assertTrue(AppDriver.runUntilShown(activity, "P. Hale").contains("|P. Hale|"));
        tabs.getChildAt(2).performClick(); // Odds
        assertTrue(AppDriver.runUntilShown(activity, "Bet North").contains("Bet North|"));
        tabs.getChildAt(0).performClick(); // Analysis
        AppDriver.run(500);
        assertTrue(AppDriver.runUntilShown(activity, "Match report").contains("Match report|"));
        tabs.getChildAt(5).performClick(); // Quiz
        // Leaves time for the quiz tab to make its web view and load its page before the checks
        // below.
        AppDriver.run(1000);

        // Each starter on the line-ups pitch takes its own size at its place.
        ViewGroup pitch = activity.findViewById(R.id.lineups_view);
        // A starter narrower than a quarter of the pitch shows it is not stretched across the
        // pitch.
        assertTrue(pitch.getChildAt(0).getWidth() < pitch.getWidth() / 4);
        WebView quiz = (WebView) AppDriver.find(activity.getWindow().getDecorView(), v -> v instanceof WebView);
        // The quiz address ends with the opened match's id, 1001.
        assertTrue(shadowOf(quiz).getLastLoadedUrl(), shadowOf(quiz).getLastLoadedUrl().endsWith("/quiz/1001.html"));
    }
}
