/*
 * UI tests of the data tab after it has loaded. openDataTab runs before each test. It opens
 * MainActivity on the "data" tab and waits until "Team 15" is shown, so every test starts from a
 * loaded standings list. One test switches to the Scorers sub-tab, then picks a season in the
 * dialog and checks the stored URL. The other scrolls the standings to a team row and taps it. The
 * tap must start the team page with that team's id.
 */
package com.quaderel.news.stats;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.stats.view.DataSeasonChooseDialog;
import com.quaderel.news.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataTabSwitchTest {
    private MockWebServer server;
    private MainActivity main;

    @Before
    public void openDataTab() throws Exception {
        server = AppDriver.serveSampleData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, "data");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppDriver.runUntilShown(main, "Team 15");
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void subTabShowsItsSidebarRankingAndAPickedSeasonIsStored() throws Exception {
        // Switches to the Scorers sub-tab. runUntilShown then waits for a name from that sub-tab's
        // ranking.
        AppDriver.findShown(main.getWindow().getDecorView(), "Scorers").performClick();
        String shown = AppDriver.runUntilShown(main, "Ada Stone");
        // The shown text joins view texts with '|', so "Goals|Team goals|" checks that those two
        // headers appear next to each other.
        assertTrue(shown, shown.contains("Goals|Team goals|"));
        assertTrue(shown, shown.contains("Ada Stone|"));

        main.findViewById(R.id.season).performClick();
        AppDriver.run(500);
        // The season dialog is expected to be the latest dialog shown after the 500 ms run.
        DataSeasonChooseDialog dialog = (DataSeasonChooseDialog) ShadowDialog.getLatestDialog();
        // Picks the second season. Confirming stores its URL under key "11", which must end in the
        // 2024 standings path.
        dialog.setCurrentItem(1);
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(AppPreferences.getDataSeasonUrls(main).get("11").endsWith("/data/standings_2024"));
    }

    @Test
    public void tappingAStandingsRowOpensThatTeamsPage() throws Exception {
        View list = AppDriver.findShown(main.getWindow().getDecorView(), "Team 15");
        // Climbs from the "Team 15" text view up to the RecyclerView that holds it.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        View row = null;
        // Scrolls 200 px per round, up to 20 rounds, until a view showing "Northbridge FC" is on
        // screen.
        for (int i = 0; i < 20 && (row = AppDriver.findShown(list, "Northbridge FC")) == null; i++) {
            list.scrollBy(0, 200);
            AppDriver.run(100);
        }
        // Climbs from the text to the row whose id is line, which is the view that receives the
        // tap.
        while (row.getId() != R.id.line) {
            row = (View) row.getParent();
        }
        long now = SystemClock.uptimeMillis();
        // Sends a real down/up touch pair at (5, 5), 50 ms apart, rather than performClick, so the
        // tap goes through the row's touch handling.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("com.quaderel.news.stats.activity.TeamInfoActivity", opened.getComponent().getClassName());
        // Team id "50" comes with the served Northbridge FC row.
        assertEquals("50", opened.getStringExtra("team_id"));
    }
}
