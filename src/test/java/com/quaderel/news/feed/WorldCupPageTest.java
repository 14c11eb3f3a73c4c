/*
 * Turns the World Cup mode on by serving the start-up config with its world_cup flag set to open.
 * It then checks that the follow tab shows the served cup day and that picking a team on
 * SelectCupTeamActivity stores it. stop resets AppGlobals.isWorldCupTime because that static would
 * otherwise carry into later tests.
 */
package com.quaderel.news.feed;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.feed.activity.SelectCupTeamActivity;
import com.quaderel.news.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorldCupPageTest {
    private FollowServer follow;

    @After
    public void stop() throws Exception {
        AppGlobals.isWorldCupTime = false;
        System.clearProperty("quaderel.server");
        follow.server.shutdown();
    }

    @Test
    public void worldCupPageShowsTheServedDayAndPickingMyTeamStoresIt() throws Exception {
        follow = new FollowServer("505", "506");
        Application app = RuntimeEnvironment.getApplication();
        // Read from the stubs directory relative to the working directory.
        String config = new String(Files.readAllBytes(Paths.get("stubs/server/data/api.sportsnews.example/app/global/2/android.json")), "UTF-8");
        // The replacement only takes effect if the file has exactly this spacing; otherwise the
        // flag stays off and the wait below runs out.
        follow.answers.put("/app/global/", config.replace("\"world_cup\": {\"open\": false}", "\"world_cup\": {\"open\": true}"));
        MainActivity main = FollowServer.startApp().get();
        // Waits for the config answer to be applied before the tab is opened.
        for (int i = 0; i < 50 && !AppPreferences.isWorldCupTime(app); i++) {
            AppDriver.run(100);
        }
        main.findViewById(R.id.tab_follow).performClick();

        String shown = AppDriver.runUntilShown(main, "Brazil");
        assertTrue(shown, shown.contains("Brazil|") && shown.contains("|Spain|Group A|"));
        // Climbs from the team row up to the RecyclerView that scrolls the whole page.
        View page = main.findViewById(R.id.linear);
        while (!(page instanceof RecyclerView)) {
            page = (View) page.getParent();
        }
        // Scrolls down at most ten times, by 200 pixels each, until the article row is shown.
        for (int i = 0; i < 10 && !shown.contains("World Cup opener preview"); i++) {
            page.scrollBy(0, 200);
            shown = AppDriver.runUntilShown(main, "World Cup opener preview");
        }
        assertTrue(shown, shown.contains("World Cup opener preview|"));
        ((RecyclerView) page).scrollToPosition(0);
        // The page is scrolled back to the top first so the team row is on screen when it is
        // clicked.
        AppDriver.run(200);

        main.findViewById(R.id.linear).performClick();
        SelectCupTeamActivity select = FollowServer.open(SelectCupTeamActivity.class).get();
        AppDriver.runUntilShown(select, "Spain");
        GridView grid = select.findViewById(R.id.follow_grid);
        // Clicks position 1, the second cell, with a null view and id 1; the served data gives
        // that cell team_id 901.
        grid.performItemClick(null, 1, 1);
        select.findViewById(R.id.follow_title_save).performClick();
        for (int i = 0; i < 50 && AppPreferences.getWorldCupTeam(app) == null; i++) {
            AppDriver.run(100);
        }
        assertEquals("901", AppPreferences.getWorldCupTeam(app).team_id);
    }
}
