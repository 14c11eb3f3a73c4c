/*
 * Each test starts a FollowServer with no followed teams. The first test opens the guide screen
 * started at launch and checks that Done is refused when nothing is picked. The second test picks
 * two teams on the follow tab and follows them through SelectedTeamsActivity, checking both the
 * server's list and the main screen's strip. The third test stores a favourite beforehand and
 * checks that the save keeps it.
 */
package com.quaderel.news.feed;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.feed.activity.SelectedTeamsActivity;
import com.quaderel.news.feed.activity.TeamGuideActivity;
import com.quaderel.news.util.AppPreferences;
import com.allfootballapp.news.core.model.MajorTeamGsonModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeamGuideTest {
    /**
     * Shared with stop, which shuts down its server.
     */
    private FollowServer follow;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        follow.server.shutdown();
    }

    /**
     * The app's toasts use their own view, so the text is read from its toast_text view.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void teamGuideAtStartShowsTheClubsAndRefusesDoneWithNothingPicked() throws Exception {
        follow = new FollowServer();
        // The return value is not needed; app start only has to start the guide screen, which open
        // then finds.
        FollowServer.startApp();
        TeamGuideActivity guide = FollowServer.open(TeamGuideActivity.class).get();

        String shown = AppDriver.runUntilShown(guide, "Chelsea");
        assertTrue(shown, shown.contains("Arsenal|"));
        // Done with nothing picked shows a toast and stays on the guide.
        guide.findViewById(R.id.done).performClick();
        assertEquals("Pick at least one team", toast());
    }

    @Test
    public void followTabGuideWithTwoTeamsPickedFollowsThemFromTheSelectedTeamsScreen() throws Exception {
        follow = new FollowServer();
        ActivityController<MainActivity> main = FollowServer.startApp();
        main.get().findViewById(R.id.tab_follow).performClick();
        AppDriver.runUntilShown(main.get(), "Liverpool");
        // The follow tab's guide refuses an empty pick the same way.
        FollowServer.tap(main.get(), "Done");
        assertEquals("Pick at least one team", toast());
        FollowServer.tap(main.get(), "Arsenal");
        FollowServer.tap(main.get(), "Chelsea");
        FollowServer.tap(main.get(), "Done");

        SelectedTeamsActivity selected = FollowServer.open(SelectedTeamsActivity.class).get();
        String shown = AppDriver.runUntilShown(selected, "Chelsea");
        // The picked teams are listed in pick order under the favourite row.
        assertTrue(shown, shown.contains("Favourite team|Edit|Arsenal|Chelsea|"));
        FollowServer.tap(selected, "Done");
        for (int i = 0; i < 50 && !selected.isFinishing(); i++) {
            AppDriver.run(100);
        }
        // The save replaced the server's list with both picks, in pick order.
        assertEquals(Arrays.asList("505", "506"), follow.followed);
        main.pause().resume();
        RecyclerView strip = main.get().findViewById(R.id.fav_list);
        // The strip can be null until the follow tab's followed layout is shown, so it is looked
        // up again on each step.
        for (int i = 0; i < 50 && (strip == null || strip.getAdapter().getItemCount() != 2); i++) {
            AppDriver.run(100);
            strip = main.get().findViewById(R.id.fav_list);
        }
        assertEquals(2, strip.getAdapter().getItemCount());
    }

    @Test
    public void doneOnTheSelectedTeamsScreenKeepsTheSavedFavouriteTeam() throws Exception {
        follow = new FollowServer();
        // Stores channel 508, Liverpool in NAMES, as the favourite before the app starts.
        MajorTeamGsonModel home = new MajorTeamGsonModel();
        home.channel_id = 508;
        AppPreferences.setMajorTeam(RuntimeEnvironment.getApplication(), home);
        ActivityController<MainActivity> main = FollowServer.startApp();
        main.get().findViewById(R.id.tab_follow).performClick();
        AppDriver.runUntilShown(main.get(), "Liverpool");
        FollowServer.tap(main.get(), "Arsenal");
        FollowServer.tap(main.get(), "Chelsea");
        FollowServer.tap(main.get(), "Done");

        SelectedTeamsActivity selected = FollowServer.open(SelectedTeamsActivity.class).get();
        AppDriver.runUntilShown(selected, "Chelsea");
        FollowServer.tap(selected, "Done");
        // Waits for the first hfteam POST to reach the server.
        for (int i = 0; i < 50 && follow.saves.isEmpty(); i++) {
            AppDriver.run(100);
        }
        // The save carries the stored favourite even though neither pick is that team.
        assertTrue(follow.saves.toString(), follow.saves.get(0).contains("hometeam_id=508"));
    }
}
