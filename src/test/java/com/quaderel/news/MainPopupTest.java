/*
 * Checks the article pop-up on the main screen against a mock backend serving sample data. The
 * first test follows a first start into the team guide, fetches the pop-up data, and starts the
 * main screen again to find the dialog showing the served article. The second test shows such a
 * dialog by hand and taps read more.
 */
package com.quaderel.news;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.quaderel.news.feed.activity.TeamGuideActivity;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.MainPopupManager;
import com.quaderel.news.view.MainArticalAdDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainPopupTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        // Clears the backend address so later tests do not reach a stopped server.
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void firstStartOpensTheTeamGuideAndTheNextShowsTheServedArticlePopup() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        // Each start is a new process: the pop-up manager starts with nothing shown.
        MainPopupManager.getInstance().resetInstance();
        // On a first start the main screen opens the team guide instead of the pop-up.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(TeamGuideActivity.class.getName(), guide.getComponent().getClassName());
        Robolectric.buildActivity(TeamGuideActivity.class, guide).setup();

        // The launch work fetches the pop-up article; the next start shows it on the news tab.
        AppService.sendAdDialogData(app, false);
        // Polls up to 100 rounds of 50 ms until the pop-up data is stored.
        for (int i = 0; i < 100 && AppPreferences.getMainArticalAdDialogData(app) == null; i++) {
            AppDriver.run(50);
        }
        // Resets again to act as a fresh process, so the second start may show the pop-up.
        MainPopupManager.getInstance().resetInstance();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof MainArticalAdDialog && dialog.isShowing());
        String shown = AppDriver.texts(dialog.getWindow().getDecorView());
        // texts ends each shown text with a bar, so this checks the title followed directly by the
        // button.
        assertTrue(shown, shown.contains("Win a pair of derby tickets|Read more|"));
    }

    @Test
    public void readMoreOnAPhotoPopupWithoutPicturesClosesIt() throws Exception {
        server = AppDriver.serveSampleData();
        NewsGsonModel news = new NewsGsonModel();
        news.title = "Win a pair of derby tickets";
        news.cell_style = "photo";
        news.button_text = "Read more";
        MainArticalAdDialog dialog = new MainArticalAdDialog(Robolectric.buildActivity(Activity.class).setup().get(), news, null, 0);
        dialog.show();
        // For a photo-style article with no pictures, read more must close the dialog.
        dialog.findViewById(R.id.btn_read_more).performClick();
        assertFalse(dialog.isShowing());
    }
}
