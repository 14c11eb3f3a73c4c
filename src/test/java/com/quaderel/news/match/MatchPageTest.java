package com.quaderel.news.match;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.allfootballapp.news.core.scheme.MatchScheme;
import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
import com.quaderel.news.match.fragment.OddsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchPageTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void matchPageShowsTheServedMatchInItsHeader() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new MatchScheme.Builder().setMatchId(1001L).build().toIntent(app);
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();

        String shown = AppDriver.runUntilShown(activity, "Eastvale");
        assertTrue(shown, shown.contains("Northport|"));
        assertTrue(shown, shown.contains("Eastvale|"));
    }

    @Test
    public void oddsTabShowsEachBookmakersPricesInFullWidthRows() throws Exception {
        server = AppDriver.serveSampleData();
        AppDriver.answer(server, "/match/odds/index/1001", "[{\"company\":{\"name\":\"Bet North\"},"
                + "\"odds\":{\"first\":{\"home\":\"1.70\",\"timestamp\":\"2026-12-16 10:00:00\"},\"last\":{\"home\":\"1.65\"}}}]");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new MatchScheme.Builder().setMatchId(1001L).setTab(2).build().toIntent(app);
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

        assertTrue(AppDriver.runUntilShown(activity, "Bet North").contains("Bet North|"));
        RecyclerView list = null;
        for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            list = page instanceof OddsFragment ? (RecyclerView) page.getView().findViewById(R.id.recyclerview) : list;
        }
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
        assertEquals(list.getWidth(), list.getChildAt(1).getWidth());
    }
}
