package com.quaderel.news.feed;

import android.app.Application;
import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorldCupPageTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        AppGlobals.isRefreshing = false;
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void worldCupPageShowsTheServedDayAndPickingMyTeamStoresIt() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.isRefreshing = true; // the World Cup season switch of the follow tab
        Intent intent = new Intent(app, MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "feed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        String shown = AppDriver.runUntilShown(main, "Brazil");
        assertTrue(shown, shown.contains("Brazil|") && shown.contains("|Spain|Group A|"));
        View page = main.findViewById(R.id.linear);
        while (!(page instanceof RecyclerView)) {
            page = (View) page.getParent();
        }
        for (int i = 0; i < 10 && !shown.contains("World Cup opener preview"); i++) {
            page.scrollBy(0, 200);
            shown = AppDriver.runUntilShown(main, "World Cup opener preview");
        }
        assertTrue(shown, shown.contains("World Cup opener preview|"));
        ((RecyclerView) page).scrollToPosition(0);
        AppDriver.run(200);

        main.findViewById(R.id.linear).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        SelectCupTeamActivity select = Robolectric.buildActivity(SelectCupTeamActivity.class, picker).setup().get();
        AppDriver.runUntilShown(select, "Spain");
        GridView grid = select.findViewById(R.id.follow_grid);
        grid.performItemClick(null, 1, 1);
        select.findViewById(R.id.follow_title_save).performClick();
        for (int i = 0; i < 50 && AppPreferences.getWorldCupTeam(app) == null; i++) {
            AppDriver.run(100);
        }
        assertEquals("901", AppPreferences.getWorldCupTeam(app).team_id);
    }
}
