/*
 * Checks the follow tab's feed against either the sample data or a FollowServer. The tests cover
 * what the tab shows at first, what a second tab tap reloads, a big video row, the load-more row
 * after a failed second page, and the logo after the strip is rebound. Each test assigns server so
 * stop can shut it down. Screens open either straight into MainActivity with EXTRA_TAB "feed" or
 * through the launcher with startApp followed by a tab tap.
 */
package com.quaderel.news.feed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.allfootballapp.news.core.model.FeedChannelModel;
import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.feed.adapter.FeedChannelAdapter;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
        // EXTRA_TAB "feed" opens the main screen on the follow tab without going through the
        // launcher.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "feed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        AppDriver.runUntilShown(main, "Team news before the weekend");
        // runUntilShown returns the shown texts, joined with bars, once the given text appears.
        String shown = AppDriver.runUntilShown(main, "Full time");
        assertTrue(shown, shown.contains("Arsenal|Chelsea|"));
        assertTrue(shown, shown.contains("Full time|"));
        assertTrue(shown, shown.contains("Arsenal win the derby|"));
    }

    @Test
    public void tappingTheFollowTabAgainShowsWhatTheServerServesNow() throws Exception {
        FollowServer follow = new FollowServer("505", "506");
        server = follow.server;
        MainActivity main = FollowServer.startApp().get();
        main.findViewById(R.id.tab_follow).performClick();
        AppDriver.runUntilShown(main, "Team news before the weekend");
        // Put after the first load, so only the second tab tap can fetch it. It starts with a new
        // row, 103, and repeats row 101.
        follow.answers.put("/team/feeds?channel_id=505", "{\"data\":{\"next\":\"\",\"data\":[{\"id\":103,\"title\":\"Fresh row\","
                + "\"url\":\"http://127.0.0.1/103\"},{\"id\":101,\"title\":\"Arsenal win the derby\",\"url\":\"http://127.0.0.1/101\"}]}}");

        main.findViewById(R.id.tab_follow).performClick();
        String shown = AppDriver.runUntilShown(main, "Fresh row");
        assertTrue(shown, shown.contains("Fresh row|Arsenal win the derby|"));
        // The reload replaces the rows rather than adding to them, so the first load's row is
        // gone.
        assertFalse(shown, shown.contains("Team news before the weekend"));
    }

    @Test
    public void aBigVideoRowInTheTeamsFeedShowsItsTitle() throws Exception {
        FollowServer follow = new FollowServer("505");
        server = follow.server;
        // Put before the screen opens, so the very first feed request gets the video row.
        follow.answers.put("/team/feeds?channel_id=505", "{\"data\":{\"next\":\"\",\"data\":[{\"id\":111,"
                + "\"title\":\"Inside the training\",\"is_video\":true,\"video_show_type\":\"big\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "feed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppDriver.runUntilShown(main, "Inside the training");
    }

    @Test
    public void aFailedLoadMoreOffersToLoadMoreAgain() throws Exception {
        server = AppDriver.serveSampleData(); // the sample data has no second page of the team's feed
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "feed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppDriver.runUntilShown(main, "Team news before the weekend");
        AppDriver.runUntilShown(main, "Full time"); // the match header comes in its own answer and moves the rows down
        RecyclerView list = main.findViewById(R.id.listview);
        // Scrolling to the last item asks for the next page; because that request fails, a "Load
        // more" row is left under the last feed row.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Gives the smooth scroll time to finish.
        AppDriver.run(1000);
        String shown = AppDriver.runUntilShown(main, "Load more");
        assertTrue(shown, shown.contains("Team news before the weekend|Load more|"));
    }

    @Test
    public void aLogoViewReboundToATeamWithoutLogoShowsNoOtherTeamsLogo() throws Exception {
        server = AppDriver.serveSampleData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "feed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppDriver.runUntilShown(main, "Team news before the weekend");
        RecyclerView strip = main.findViewById(R.id.fav_list);
        // Waits up to five seconds for the first strip item's logo to load.
        for (int i = 0; i < 50 && ((ImageView) strip.getChildAt(0).findViewById(R.id.iv_logo)).getDrawable() == null; i++) {
            AppDriver.run(100);
        }
        assertNotNull(((ImageView) strip.getChildAt(0).findViewById(R.id.iv_logo)).getDrawable());

        ((FeedChannelAdapter) strip.getAdapter()).setChannels(Collections.singletonList(new FeedChannelModel()));
        strip.getAdapter().notifyDataSetChanged();
        // Gives any late image load time to land, so a leftover picture would show up in the
        // assertion.
        AppDriver.run(500);
        assertNull(((ImageView) strip.getChildAt(0).findViewById(R.id.iv_logo)).getDrawable());
    }
}
