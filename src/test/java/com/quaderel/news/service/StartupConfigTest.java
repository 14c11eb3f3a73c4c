/*
 * Checks that AppService.requestStartupConfig fetches the global config and stores what it holds.
 * A local MockWebServer serves the fixture file, but only to requests for the global config path
 * that carry a query string; any other request gets a 404. The dispatcher records each path it
 * answers, so the test can check that a version parameter was sent. It then checks the stored
 * menu, the news tabs in AppGlobals and the match refresh value.
 */
package com.quaderel.news.service;

import android.app.Application;

import com.quaderel.news.AppDriver;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.model.gson.MenusGsonModel;
import com.quaderel.news.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupConfigTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void configJobFetchesGlobalConfigAndStoresTabs() throws Exception {
        // Read relative to the working directory, so the test must run from the project root where
        // the stubs folder lives.
        String config = new String(Files.readAllBytes(new File(
                "stubs/server/data/api.sportsnews.example/app/global/2/android.json").toPath()), "UTF-8");
        final String body = config;
        final StringBuilder asked = new StringBuilder();
        // The trailing '?' in the prefix means a request without a query string gets a 404 and
        // stores nothing.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/api.sportsnews.example/app/global/2/android.json?")) {
                    return new MockResponse().setResponseCode(404);
                }
                asked.append(request.getPath());
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        // Must be set before ApiHosts.init, so the hosts it sets up point at this server. stop
        // clears the property again.
        System.setProperty("quaderel.server", "http://127.0.0.1:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        ApiHosts.init(app);

        AppService.requestStartupConfig(app, false);
        // Polls until a global menu is stored, for at most 100 rounds of 50 ms.
        for (int i = 0; i < 100 && AppPreferences.getGlobalMenu(app) == null; i++) {
            AppDriver.run(50);
        }

        // Uses the recorded paths as the failure message, so a failing run shows what was actually
        // requested.
        assertTrue(asked.toString(), asked.toString().contains("version="));
        MenusGsonModel menus = AppPreferences.getGlobalMenu(app);
        assertNotNull(menus);
        assertEquals("Headlines", menus.news.get(0).label);
        // The tab count and the refresh value of 30 come from the fixture file.
        assertEquals(4, AppGlobals.newsTabs.size());
        assertEquals(30, AppPreferences.getMatchRefresh(app));
    }
}
