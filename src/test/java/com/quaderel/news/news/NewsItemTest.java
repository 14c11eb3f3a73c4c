/*
 * Drives the main screen's news list against the sample server. Tapping a row and coming back from
 * its article must insert the related articles after that row. The headline module's close button
 * opens a dialog whose choices either open the follow tab or post a remove request. find and row
 * locate a row by its exact text, and the other news tests reuse both. The first test swaps out
 * EventBus's default instance, and stop puts it back.
 */
package com.quaderel.news.news;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsItemTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
        if (setAside != null) { // its process-wide subscribers (the emoji parser) stay for later tests
            // The field is static, so it is read and written with a null target.
            bus().set(null, setAside);
        }
    }

    /**
     * Holds the default EventBus from before the first test cleared it. It stays null when no test
     * swapped the bus.
     */
    private Object setAside;

    private static Field bus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        return bus;
    }

    @Test
    @Config(qualifiers = "h900dp") // room for the match cards and the headline module above the articles
    public void comingBackFromAnArticleInsertsItsRelatedArticlesAfterTheTappedRow() throws Exception {
        // News tabs of screens that earlier tests left open would take the related articles first.
        setAside = bus().get(null);
        // With the field null, the next EventBus.getDefault() creates a new bus, so only
        // subscribers registered from here on receive events.
        bus().set(null, null);
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.runUntilShown(main, "City edge past United in the derby");
        AppDriver.runUntilShown(main, "Westfield"); // the match cards go in above the rows
        // row climbs to the direct child of the RecyclerView, so the click goes to the whole row
        // rather than to its title text.
        row(find(main.getWindow().getDecorView(), "City edge past United in the derby")).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity article = Robolectric.buildActivity(page, intent).setup().get();
        AppDriver.runUntilShown(article, "More on the derby");
        // Finishing the article returns to the main screen, where the related articles are
        // expected to be inserted.
        article.finish();

        // The row's parent is the RecyclerView, so the text dump below covers only the list's
        // rows.
        View list = (View) row(find(main.getWindow().getDecorView(), "City edge past United in the derby")).getParent();
        // Waits up to 50 rounds of 100 ms for the related title to appear.
        for (int i = 0; i < 50 && !AppDriver.texts(list).contains("Winger loan talks stall"); i++) {
            AppDriver.run(100);
        }
        String shown = AppDriver.texts(list);
        int tapped = shown.indexOf("City edge past United in the derby|");
        int related = shown.indexOf("Winger loan talks stall|");
        // Checks the order: the related title must come after the tapped title and before the
        // article that followed it. For example, positions 40, 95 and 130 pass, while a related
        // title at 20 fails.
        assertTrue(shown, tapped >= 0 && related > tapped);
        assertTrue(shown, shown.indexOf("Cup draw: holders face a trip north|") > related);
    }

    @Test
    public void closingAHeadlineModuleAsksAndChangeOpensTheFollowTab() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        // The first request after a start (app_status=launch) is served the closable module too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.runUntilShown(main, "Arsenal sign a keeper");
        // Discards the screens started so far, so the next started activity read below is the one
        // opened by Change teams.
        shadowOf(app).clearNextStartedActivities();
        row(find(main.getWindow().getDecorView(), "Your team")).findViewById(R.id.close).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = AppDriver.texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Remove Arsenal from the home page?|Change teams|"));
        find(dialog.getWindow().getDecorView(), "Change teams").performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("feed", next.getStringExtra(MainActivity.EXTRA_TAB));
    }

    @Test
    public void removingAHeadlineModulePostsItsId() throws Exception {
        server = AppDriver.serveSampleData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.runUntilShown(main, "Arsenal sign a keeper");
        row(find(main.getWindow().getDecorView(), "Your team")).findViewById(R.id.close).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove from home").performClick();

        RecordedRequest remove = null;
        // Each round runs the app for 100 ms, then drains every request the server has recorded
        // without waiting. A zero timeout returns null once none are left.
        for (int i = 0; i < 50 && remove == null; i++) {
            AppDriver.run(100);
            for (RecordedRequest r; (r = server.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
                if (r.getPath().endsWith("/app/headline/module/remove")) remove = r;
            }
        }
        // If no remove request arrived within 50 rounds, remove is still null and this line fails
        // the test.
        assertEquals("POST", remove.getMethod());
        assertEquals("id=505", remove.getBody().readUtf8());
    }

    static View find(View view, String text) {
        // contentEquals matches the whole text exactly, so a longer text that merely contains the
        // wanted one is skipped.
        return AppDriver.find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    static View row(View view) {
        // Precondition: the view has a RecyclerView ancestor. The loop stops at the direct child
        // of the nearest one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
