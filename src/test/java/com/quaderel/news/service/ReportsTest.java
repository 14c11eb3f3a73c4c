/*
 * Tests two reporting paths against the sample server. A SplashActivity launch should store the
 * served HTTP DNS domain set. AppUtils.reportRequestTime should send a time report whose path
 * carries the timed URL query-encoded, along with its start and end values.
 */
package com.quaderel.news.service;

import android.app.Application;

import com.quaderel.news.AppDriver;
import com.quaderel.news.SplashActivity;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void launchStoresTheServedHttpDnsRecords() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls until a domain set is stored, for at most 40 rounds of 100 ms.
        for (int i = 0; i < 40 && AppPreferences.getDnsDomainSet(app) == null; i++) {
            AppDriver.run(100);
        }

        assertEquals(Collections.singleton("img.sportsnews.example"), AppPreferences.getDnsDomainSet(app));
    }

    @Test
    public void externalFeedTimingIsSentAsTheTimeReport() throws Exception {
        server = AppDriver.serveSampleData();

        // A request timed from 1000 to 1450 for a URL that has its own query string.
        AppUtils.reportRequestTime(RuntimeEnvironment.getApplication(), 1000, 1450, "http://feed.example/list?page=2");
        RecordedRequest report = null;
        for (int i = 0; i < 30 && report == null; i++) {
            AppDriver.run(100);
            // A zero timeout makes takeRequest return null once the queue is empty, so each round
            // drains every recorded request without blocking. The last matching request wins.
            for (RecordedRequest r; (r = server.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
                if (r.getPath().startsWith("/stat.sportsnews.example/analyse/time?")) report = r;
            }
        }

        assertNotNull("no time report", report);
        // In the url parameter, ':' becomes %3A, '/' becomes %2F, '?' becomes %3F and '=' becomes
        // %3D, so the feed's own query doesn't leak into the report's parameters.
        assertEquals("/stat.sportsnews.example/analyse/time?url=http%3A%2F%2Ffeed.example%2Flist%3Fpage%3D2&start=1000&end=1450", report.getPath());
    }
}
