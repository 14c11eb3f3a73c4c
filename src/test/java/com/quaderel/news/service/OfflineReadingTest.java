/*
 * Robolectric tests of the offline download that OfflineService.downloadArticle starts against the
 * sample server from AppDriver.serveSampleData. The test object registers itself on the default
 * EventBus, and onEvent records each OfflineProgressEvent as a "progress/count" string. Each test
 * then drives the app in 100 ms steps until a "100/" entry appears or 50 rounds pass. It checks
 * the recorded sequence and what AppPreferences stored. stop unregisters the object, clears the
 * quaderel.server property and shuts the server down, so no state carries into the next test.
 */
package com.quaderel.news.service;

import android.app.Application;

import com.allfootballapp.news.core.event.OfflineProgressEvent;
import com.quaderel.news.AppDriver;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class OfflineReadingTest {
    private MockWebServer server;
    /**
     * Synchronized so that appends from onEvent and reads in the polling loops share one guarded
     * list, whichever thread the bus delivers on.
     */
    public final List<String> progress = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Found by the greenrobot EventBus through its public onEvent name once the test is
     * registered. Progress 50 of count 1 is recorded as "50/1".
     */
    public void onEvent(OfflineProgressEvent event) {
        progress.add(event.progress + "/" + event.count);
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void downloadsTheListAndItsImagesCountingOnlyNewArticles() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        NewsListGsonModel stored = new NewsListGsonModel();
        stored.articles = new ArrayList<>();
        stored.articles.add(new NewsGsonModel());
        stored.articles.get(0).id = 201;
        // Stores article 201 as already offline before the download, so it is not counted as new.
        // The events then report a count of 1.
        AppPreferences.setOfflineNews(app, stored);
        EventBus.getDefault().register(this);

        OfflineService.downloadArticle(app, ApiHosts.apiHost + "/app/offline/android.json");
        // Stops as soon as "100/1" arrives, or after 50 rounds of about 100 ms each.
        for (int i = 0; i < 50 && !progress.contains("100/1"); i++) {
            AppDriver.run(100);
        }

        assertEquals("[0/0, 50/1, 100/1]", progress.toString());
        assertEquals(3, AppPreferences.getOfflineNews(app).articles.size());
        assertFalse(AppPreferences.getOfflineTime(app).isEmpty());
    }

    @Test
    public void secondDownloadCountsCachedImagesAndStores() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        // Runs the same download twice. progress is cleared at each start, so only the second
        // run's events reach the assertion. That run finds everything already cached and reports a
        // count of 0.
        for (int run = 0; run < 2; run++) {
            progress.clear();
            OfflineService.downloadArticle(app, ApiHosts.apiHost + "/app/offline/android.json");
            // Matches any "100/" entry, because the count differs between the two runs.
            for (int i = 0; i < 50 && !progress.toString().contains("100/"); i++) {
                AppDriver.run(100);
            }
        }

        assertEquals("[0/0, 50/0, 100/0]", progress.toString());
        assertEquals(4, AppPreferences.getOfflineNews(app).articles.size());
    }
}
