/*
 * Drives the favourite-team flow end to end against a FollowServer that starts with channels 505
 * and 506 followed. The follow tab's Edit opens the edit screen, whose favourite row opens the
 * favourite-setting screen; that screen's save is checked in the stored preferences. Unfollowing
 * Arsenal from the edit screen is then checked against the server's followed list and the main
 * screen's strip. The screens load their data asynchronously, so each step waits in a bounded loop
 * of AppDriver.run calls.
 */
package com.quaderel.news.feed;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.feed.activity.SubscriptionEditActivity;
import com.quaderel.news.feed.activity.SubscriptionFavSettingActivity;
import com.quaderel.news.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTeamTest {
    /**
     * Shared by the test and stop, which shuts down its server after each test.
     */
    private FollowServer follow;

    @After
    public void stop() throws Exception {
        // Clears the server address property so the next test in this JVM starts without it.
        System.clearProperty("quaderel.server");
        follow.server.shutdown();
    }

    @Test
    public void editScreenChoosesTheFavouriteTeamAndUnfollowsATeam() throws Exception {
        follow = new FollowServer("505", "506");
        Application app = RuntimeEnvironment.getApplication();
        // Goes through the launcher screen first, so MainActivity gets the intent the launcher
        // started it with.
        ActivityController<MainActivity> main = FollowServer.startApp();
        main.get().findViewById(R.id.tab_follow).performClick();
        AppDriver.runUntilShown(main.get(), "Team news before the weekend");
        FollowServer.tap(main.get(), "Edit");
        SubscriptionEditActivity edit = FollowServer.open(SubscriptionEditActivity.class).get();
        String shown = AppDriver.runUntilShown(edit, "Chelsea");
        // The shown texts are joined with bars; "None" before "Favourite team" means no favourite
        // is chosen yet.
        assertTrue(shown, shown.contains("None|Favourite team|Edit|") && shown.contains("Arsenal|Chelsea|"));

        edit.findViewById(R.id.edit).performClick();
        ActivityController<SubscriptionFavSettingActivity> favourite = FollowServer.open(SubscriptionFavSettingActivity.class);
        AppDriver.runUntilShown(favourite.get(), "Chelsea");
        // Saving with no team picked only shows a toast and keeps the screen open.
        FollowServer.tap(favourite.get(), "Save");
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Please choose one team", toast.getText().toString());
        FollowServer.tap(favourite.get(), "Chelsea");
        FollowServer.tap(favourite.get(), "Save");
        // Waits at most 50 steps of 100 ms, five seconds of app time, for the save to reach the
        // server and close the screen.
        for (int i = 0; i < 50 && !favourite.get().isFinishing(); i++) {
            AppDriver.run(100);
        }
        // 506 is Chelsea; the server echoes hometeam_id back as channel_id, and the app stores
        // that answer.
        assertEquals(506, AppPreferences.getMajorTeam(app).channel_id);
        // Robolectric does not deliver activity results by itself, so the test hands back the
        // started intent with result code 200; the edit screen then refreshes its favourite row,
        // and the loop waits until "None|" is gone.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 200, null);
        for (int i = 0; i < 50 && AppDriver.texts(edit.getWindow().getDecorView()).contains("None|"); i++) {
            AppDriver.run(100);
        }

        FollowServer.tap(edit, "Arsenal");
        FollowServer.tap(edit, "Save");
        // Saving with Arsenal deselected asks for confirmation before anything is sent.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unfollow Arsenal?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            AppDriver.run(100);
        }
        // The save replaced the server's list with its channel_ids, which leaves only 506.
        assertEquals(Arrays.asList("506"), follow.followed);
        // Pausing and resuming makes the main screen load its followed strip again.
        main.pause().resume();
        RecyclerView strip = main.get().findViewById(R.id.fav_list);
        for (int i = 0; i < 50 && strip.getAdapter().getItemCount() != 1; i++) {
            AppDriver.run(100);
        }
        assertEquals(1, strip.getAdapter().getItemCount());

        // With nothing followed any more, the favourite row's Edit asks to follow a team first.
        follow.followed.clear();
        // The server's list was cleared directly, so the next followedTeam answer holds no teams.
        FollowServer.tap(main.get(), "Edit");
        SubscriptionEditActivity empty = FollowServer.open(SubscriptionEditActivity.class).get();
        AppDriver.runUntilShown(empty, "Favourite team"); // the row with the edit button comes with the followed teams
        empty.findViewById(R.id.edit).performClick();
        toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Follow at least one team first", toast.getText().toString());
    }
}
