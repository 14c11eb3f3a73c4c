/*
 * Two AppService jobs are checked here. startOnLaunch must store the served upgrade info, raw JSON
 * that includes the display version, along with the newest version code. sendClearCache must
 * delete a file planted under the cache directory. Both tests drive the app in 100 ms steps until
 * the expected state appears.
 */
package com.quaderel.news.service;

import android.app.Application;

import com.quaderel.news.AppDriver;
import com.quaderel.news.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        // The cache test starts no server, so server can still be null here.
        if (server != null) server.shutdown();
    }

    @Test
    public void launchCheckStoresAServedNewerVersion() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();

        AppService.startOnLaunch(app);
        // Polls until version info is stored, for at most 50 rounds of 100 ms.
        for (int i = 0; i < 50 && AppPreferences.getAppVersionInfo(app).isEmpty(); i++) {
            AppDriver.run(100);
        }

        assertTrue(AppPreferences.getAppVersionInfo(app), AppPreferences.getAppVersionInfo(app).contains("\"version_display\": \"9.9.9\""));
        assertEquals(99999, AppPreferences.getNewestVersionCode(app));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "images/thumb.png");
        // Both mkdirs and createNewFile must succeed, so the test fails early if the file could
        // not be planted.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());

        AppService.sendClearCache(app, false);
        // Stops as soon as the file is gone, or after 30 rounds.
        for (int i = 0; i < 30 && cached.exists(); i++) {
            AppDriver.run(100);
        }

        assertFalse(cached.exists());
    }
}
