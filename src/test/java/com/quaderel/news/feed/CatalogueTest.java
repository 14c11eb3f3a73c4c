package com.quaderel.news.feed;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.feed.activity.TeamListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Follows teams through the catalogue reached from the follow tab's guide, against a FollowServer
 * that records followed ids. Saving with nothing picked shows a toast. One team is then picked at
 * the top level and one is reached through England and Premier League. Saving sends the two ids in
 * order, and once resumed, the main screen's favourites strip shows two entries.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private FollowServer follow;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        follow.server.shutdown();
    }

    @Test
    public void moreTeamsFromTheGuideAddsThePickedTeamsToTheFollowTab() throws Exception {
        follow = new FollowServer();
        ActivityController<MainActivity> main = FollowServer.startApp();
        main.get().findViewById(R.id.tab_follow).performClick();
        AppDriver.runUntilShown(main.get(), "Liverpool");
        RecyclerView guide = main.get().findViewById(R.id.gridview);
        // Scrolls to the guide's last item so the More teams entry gets laid out and can be found.
        guide.scrollToPosition(guide.getAdapter().getItemCount() - 1);
        AppDriver.runUntilShown(main.get(), "More teams");
        FollowServer.tap(main.get(), "More teams");

        TeamListActivity catalogue = FollowServer.open(TeamListActivity.class).get();
        String shown = AppDriver.runUntilShown(catalogue, "Liverpool");
        assertTrue(shown, shown.contains("Popular|England|") && shown.contains("Arsenal|Man Utd|Liverpool|"));
        FollowServer.tap(catalogue, "Save");
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Pick at least one team", toast.getText().toString());

        FollowServer.tap(catalogue, "Man Utd");
        FollowServer.tap(catalogue, "England");
        AppDriver.runUntilShown(catalogue, "Championship");
        FollowServer.tap(catalogue, "Premier League");
        AppDriver.runUntilShown(catalogue, "Spurs");
        FollowServer.tap(catalogue, "Spurs");
        FollowServer.tap(catalogue, "Save");
        // Waits up to 50 rounds of 100 ms for the catalogue to finish after saving.
        for (int i = 0; i < 50 && !catalogue.isFinishing(); i++) {
            AppDriver.run(100);
        }
        assertEquals(Arrays.asList("507", "509"), follow.followed);

        // Pausing and resuming brings the main screen back to the foreground, as returning from
        // the catalogue would.
        main.pause().resume();
        RecyclerView strip = main.get().findViewById(R.id.fav_list);
        // The strip is looked up again each round because it may not exist until the follow tab
        // redraws, hence the null check.
        for (int i = 0; i < 50 && (strip == null || strip.getAdapter().getItemCount() != 2); i++) {
            AppDriver.run(100);
            strip = main.get().findViewById(R.id.fav_list);
        }
        assertEquals(2, strip.getAdapter().getItemCount());
    }
}
