/*
 * Opens the screen that NewsSchemer routes article id 101 to, with the sample server answering. It
 * checks that the title, the body text and a related article are all shown.
 */
package com.quaderel.news.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.allfootballapp.news.core.scheme.NewsSchemer;
import com.quaderel.news.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        // Cleared so that a later test does not pick up the address of this server after it is
        // shut down.
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void articleScreenShowsTheServedDescriptionBodyAndRelatedList() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new NewsSchemer.Builder().setId(101L).build().toIntent(app);
        // The screen class is read from the intent the schemer built, so the test follows whatever
        // activity the scheme is routed to.
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();

        AppDriver.runUntilShown(activity, "More on the derby");
        AppDriver.runUntilShown(activity, "City won the derby 2-1 with a late header.");
        // Waits for each part in turn. Only the last dump is kept, since it is taken after all
        // three texts have appeared.
        String shown = AppDriver.runUntilShown(activity, "City edge past United in the derby");
        assertTrue(shown, shown.contains("City edge past United in the derby|"));
        assertTrue(shown, shown.contains("City won the derby 2-1 with a late header."));
        assertTrue(shown, shown.contains("Winger loan talks stall|"));
    }
}
