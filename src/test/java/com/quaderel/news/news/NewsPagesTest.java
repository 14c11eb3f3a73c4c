/*
 * Follows a tab, a link or a row to the screen it opens and checks what that screen shows. The
 * cases are special and column pages with their paging, column rows, video tabs, an external feed
 * that loads more on scroll, article and match links, invalid links and the share dialog. Links
 * enter through SplashActivity with a VIEW intent, and openNext builds whatever activity was
 * started next. openNewsTab and the link tests start the sample server themselves, and stop shuts
 * it down only when one was started.
 */
package com.quaderel.news.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.SplashActivity;
import com.quaderel.news.managers.IntentRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsPagesTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        // aLinkWithoutANumericIdOpensNothing never starts a server, so the field can still be null
        // here.
        if (server != null) {
            server.shutdown();
        }
    }

    /** Opens the next screen started; the splash goes on once the launch ads have answered. */
    private static Activity openNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Waits up to 100 rounds of 100 ms, about ten seconds. If nothing was started, intent
        // stays null and the lookup below fails the test.
        for (int i = 0; i < 100 && intent == null; i++) {
            AppDriver.run(100);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the sample server and keeps it in the field for stop. It waits for the tab label,
     * clicks it, then waits for a known text of that tab. Clearing the started activities at the
     * end means openNext sees only what the test's next click starts.
     */
    private MainActivity openNewsTab(String tab, String text) throws Exception {
        server = AppDriver.serveSampleData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.runUntilShown(main, tab);
        NewsItemTest.find(main.getWindow().getDecorView(), tab).performClick();
        AppDriver.runUntilShown(main, text);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    @Test
    public void specialAndColumnRowsOpenTheColumnPageWithItsNextPagesOrNothing() throws Exception {
        MainActivity main = openNewsTab("Premier League", "The tactics column");
        NewsItemTest.row(NewsItemTest.find(main.getWindow().getDecorView(), "Derby week special")).performClick();
        Activity special = openNext();
        String shown = AppDriver.runUntilShown(special, "Derby result: City edge it late");
        assertTrue(shown, shown.contains("Derby week special|Build-up, result and reactions.|Derby preview: the key battles|"));
        // column_more asks for the next page. The check after it expects that page's articles
        // followed by the end marker "No more articles".
        special.findViewById(R.id.column_more).performClick();
        shown = AppDriver.runUntilShown(special, "Derby reactions from both camps");
        assertTrue(shown, shown.contains("Derby result: City edge it late|Derby reactions from both camps|No more articles|"));

        NewsItemTest.row(NewsItemTest.find(main.getWindow().getDecorView(), "The tactics column")).performClick();
        Activity column = openNext();
        // This column page is expected to show only the empty text.
        assertTrue(AppDriver.runUntilShown(column, "Nothing here yet").contains("Nothing here yet|"));
    }

    @Test
    public void aColumnRowOpensItsArticleOrItsLinkAsANewsRowDoes() throws Exception {
        server = AppDriver.serveSampleData();
        // Overrides the answer for column 700. The first row carries only an id, 101, and the
        // second only a video link, so both kinds of row are covered.
        AppDriver.answer(server, "/old/columns/700", "{\"title\":\"Own column\",\"current_page\":1,"
                + "\"last_page\":1,\"data\":[{\"id\":101,\"title\":\"Own article\"},{\"title\":\"Own video\",\"url\":\"quaderel:///video/501\"}]}");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("quaderel:///column/700"))).setup();
        Activity column = openNext();
        AppDriver.runUntilShown(column, "Own video");
        ListView rows = column.findViewById(R.id.column_list);
        // performItemClick takes the row view, its position and its id. Position 0 is the article
        // row, and the screen it opens must show the derby title.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(AppDriver.runUntilShown(openNext(), "A late header settles a tense derby.").contains("City edge past United in the derby|"));
        // Position 1 is the link row, and the video screen it opens must show the matchday review
        // details.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue(AppDriver.runUntilShown(openNext(), "The weekend's goals in three minutes.").contains("Matchday review: five things we learned|"));
    }

    @Test
    public void videoTabShowsTheConfiguredVideoTabsAndOpensAVideo() throws Exception {
        server = AppDriver.serveSampleData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The video tab is opened by its button. It must show the configured tab names, Highlights
        // then Interviews, above the first tab's videos.
        main.findViewById(R.id.tab_video).performClick();
        String shown = AppDriver.runUntilShown(main, "Keeper of the week");
        assertTrue(shown, shown.contains("Highlights|Interviews|"));
        assertTrue(shown, shown.contains("All the goals from the derby|"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        NewsItemTest.row(NewsItemTest.find(main.getWindow().getDecorView(), "Keeper of the week")).performClick();
        Activity video = openNext();
        assertTrue(AppDriver.runUntilShown(video, "Keeper of the week").contains("Keeper of the week|"));

        // Switching to Interviews must show the empty text.
        NewsItemTest.find(main.getWindow().getDecorView(), "Interviews").performClick();
        assertTrue(AppDriver.runUntilShown(main, "Nothing here yet").contains("Nothing here yet|"));
    }

    @Test
    public void externalFeedTabShowsTheFeedLoadsItsNextPageAndOpensAnItem() throws Exception {
        MainActivity main = openNewsTab("Fan wall", "Derby day: relive the match");
        RecyclerView list = (RecyclerView) NewsItemTest.row(NewsItemTest.find(main.getWindow().getDecorView(), "Fans vote City's derby hero")).getParent();
        // A small scroll must be enough to make the list load its next page. The third item must
        // then follow the first two in order.
        list.smoothScrollBy(0, 10);
        String shown = AppDriver.runUntilShown(main, "Supporters' goal of the season");
        assertTrue(shown, shown.contains("Fans vote City's derby hero|Derby day: relive the match|Supporters' goal of the season|"));
        NewsItemTest.row(NewsItemTest.find(main.getWindow().getDecorView(), "Derby day: relive the match")).performClick();
        // An item of this feed opens the match screen, which must show Northport, 2 - 1 and
        // Eastvale.
        assertTrue(AppDriver.runUntilShown(openNext(), "Eastvale").contains("Northport|2 - 1|"));
    }

    @Test
    public void articleAndMatchLinksOpenTheirScreens() throws Exception {
        server = AppDriver.serveSampleData();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("quaderel:///news/101"))).setup();
        assertTrue(AppDriver.runUntilShown(openNext(), "A late header settles a tense derby.").contains("City edge past United in the derby|"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // The tab=2 query must arrive as the int extra "tab". The default of -1 makes a missing
        // extra fail the check.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("quaderel:///match/1001?tab=2"))).setup();
        Activity match = openNext();
        assertEquals(2, match.getIntent().getIntExtra("tab", -1));
        assertTrue(AppDriver.runUntilShown(match, "Eastvale").contains("Northport|2 - 1|"));
    }

    @Test
    public void aLinkWithoutANumericIdOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // A non-numeric id, a missing id and an id of 0 must each give null, so no screen is
        // started.
        assertNull(IntentRouter.getIntent(app, "quaderel:///match/abc", null, true));
        assertNull(IntentRouter.getIntent(app, "quaderel:///news", null, true));
        assertNull(IntentRouter.getIntent(app, "quaderel:///column/0", null, true));
    }

    @Test
    public void eachShareTargetIsOfferedAndItsShareIsReported() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        // Only these two packages are installed in the shadow package manager for this test.
        for (String name : new String[]{"com.facebook.katana", "com.twitter.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("quaderel:///news/101"))).setup();
        Activity article = openNext();
        AppDriver.runUntilShown(article, "Sports Desk");
        shadowOf(app).clearNextStartedActivities();
        // Both arrays follow the five rows of the share dialog. A null package means the started
        // intent's package is not checked.
        String[] packages = {"com.whatsapp", null, "com.twitter.android", null, null};
        String[] platforms = {"whatsapp", "facebook", "twitter", "google_plus", "system"};
        // Drains the requests made while opening the article, so the search for each share report
        // below starts after them.
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) {
        }
        for (int i = 0; i < platforms.length; i++) {
            article.findViewById(R.id.news_detail_share).performClick();
            ListView targets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(5, targets.getCount());
            // getView builds row i to pass as the clicked view, with i used as both position and
            // id.
            targets.performItemClick(targets.getAdapter().getView(i, null, targets), i, i);
            Intent sent = shadowOf(app).getNextStartedActivity();
            AppDriver.run(300);
            // Row 3, google_plus, is expected to show this toast, and row 4, system, to start a
            // chooser.
            if (i == 3) {
                assertEquals("Please install Google Play services to share",
                        ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
            } else if (i == 4) {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
            } else if (packages[i] != null) {
                assertEquals(packages[i], sent.getPackage());
            }
            // Skips other requests, waiting up to 5 s for each, until one reaches /share/create.
            // Its form must name this row's platform, type=article and the id 101.
            RecordedRequest feedback = server.takeRequest(5, TimeUnit.SECONDS);
            while (feedback != null && !feedback.getPath().endsWith("/share/create")) {
                feedback = server.takeRequest(5, TimeUnit.SECONDS);
            }
            String body = feedback.getBody().readUtf8();
            assertTrue(body, body.contains("platform=" + platforms[i]) && body.contains("type=article") && body.contains("=101"));
        }
    }
}
