/*
 * Starts the splash screen against a local server that answers only the device-info upload. It
 * checks the POST the splash sends, then checks that the answered timezone and the app's version
 * code are stored in AppPreferences. The server property is set and ApiHosts.init is run before
 * the splash is built.
 */
package com.quaderel.news.service;

import android.app.Application;

import com.quaderel.news.AppDriver;
import com.quaderel.news.SplashActivity;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUploadTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void splashPostsDeviceInfoAndStoresTheAnswer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only paths that start with this prefix and carry a query get the JSON answer;
                // any other request gets a 404.
                if (!request.getPath().startsWith("/api.sportsnews.example/device/info?")) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody("{\"code\":0,\"data\":{\"timezone\":\"Europe/Lisbon\",\"registration_id\":\"r1\"}}");
            }
        });
        server.start();
        // Set before ApiHosts.init runs and before the splash is built, the order this test relies
        // on for the app's requests to reach this port.
        System.setProperty("quaderel.server", "http://127.0.0.1:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        ApiHosts.init(app);

        Robolectric.buildActivity(SplashActivity.class).setup();
        RecordedRequest upload = null;
        // Runs the app in 100 ms steps, up to 40 of them. Each step drains all recorded requests
        // and keeps the one for /device/info.
        for (int i = 0; i < 40 && upload == null; i++) {
            AppDriver.run(100);
            for (RecordedRequest r; (r = server.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
                if (r.getPath().contains("/device/info?")) upload = r;
            }
        }
        assertNotNull("no device-info upload", upload);
        assertEquals("POST", upload.getMethod());
        assertTrue(upload.getPath(), upload.getPath().contains("scope=ua,timezone,timestamp,"));
        String form = upload.getBody().readUtf8();
        // The form must carry this platform value and the googleplay channel.
        assertTrue(form, form.contains("platform=airship_android_mixed") && form.contains("channel=googleplay"));
        // The answer may be stored after the upload is seen, so this waits up to 20 more steps
        // while the timezone is empty.
        for (int i = 0; i < 20 && AppPreferences.getUserTimezone(app).isEmpty(); i++) {
            AppDriver.run(100);
        }
        assertEquals("Europe/Lisbon", AppPreferences.getUserTimezone(app));
        assertEquals(AppUtils.getVersionCode(app), AppPreferences.getDeviceInfoVersion(app));
    }
}
