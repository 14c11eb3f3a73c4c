package com.quaderel.news.ads;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.AppDriver;
import com.quaderel.news.SplashActivity;
import com.quaderel.news.news.view.AdsContainerView;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Shows a single ad in a news-list AdsContainerView on a bare activity, then polls the local mock
 * server for a request to the ad's impression address. The ad is parsed from JSON, and that
 * address points at the mock server. SplashActivity is built first because the ads SDK must be
 * running before the slot is set up. A banner with a sized image and a video ad whose image has no
 * size must each report. A slot with no ad_source must send nothing in three seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AdImpressionTest {
    /**
     * Created with the instance, which JUnit makes anew for each test, so stop() always has a
     * server to shut down; each test starts it before building addresses from it.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void newsListAdSlotReportsItsImpressionAfterOneSecondOnScreen() throws Exception {
        server.start();
        AdsModel ad = JSON.parseObject("{\"ad_type\":\"af_banner\",\"imp_mon_arr\":[\"" + server.url("/imp/7") + "\"],"
                + "\"ad_source\":{\"title\":\"Boots sale\",\"image\":[{\"pic\":\"" + server.url("/ad.png") + "\",\"w\":640,\"h\":120}]}}",
                AdsModel.class);
        Robolectric.buildActivity(SplashActivity.class).setup(); // starts the ads SDK
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AdsContainerView slot = new AdsContainerView(screen);
        screen.setContentView(slot);
        slot.setupView(ad, new AdsRequestModel("tab", "1"));

        RecordedRequest seen = null;
        // Up to 30 rounds of 100 ms, three seconds in all; the outer loop ends as soon as a
        // matching request is seen.
        for (int i = 0; i < 30 && seen == null; i++) {
            AppDriver.run(100);
            // A zero timeout makes takeRequest return null at once when nothing is queued, so each
            // round drains what has arrived, such as the image fetch, and keeps only the
            // impression path.
            for (RecordedRequest r; (r = server.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
                if (r.getPath().startsWith("/imp/7")) seen = r;
            }
        }
        assertNotNull("no impression report", seen);
        assertEquals("GET", seen.getMethod());
    }

    @Test
    public void videoAdWithoutImageSizeReportsItsImpression() throws Exception {
        server.start();
        assertNotNull("no impression report", showInSlot("{\"ad_type\":\"af_video\",\"imp_mon_arr\":[\"" + server.url("/imp/8") + "\"],"
                + "\"ad_source\":{\"title\":\"Boots sale\",\"image\":[{\"pic\":\"" + server.url("/ad.png") + "\"}]}}", "/imp/8"));
    }

    @Test
    public void adSlotWithoutAdSourceReportsNoImpression() throws Exception {
        server.start();
        // The JSON has no ad_source, so a null result means showInSlot ran all 30 rounds with no
        // request to /imp/9.
        assertNull(showInSlot("{\"ad_type\":\"af_banner\",\"imp_mon_arr\":[\"" + server.url("/imp/9") + "\"]}", "/imp/9"));
    }

    /** Shows the ad in a news-list ad slot for three seconds and gives its request to the path, if any. */
    private RecordedRequest showInSlot(String json, String path) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup(); // starts the ads SDK
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AdsContainerView slot = new AdsContainerView(screen);
        screen.setContentView(slot);
        slot.setupView(JSON.parseObject(json, AdsModel.class), new AdsRequestModel("tab", "1"));
        RecordedRequest seen = null;
        for (int i = 0; i < 30 && seen == null; i++) {
            AppDriver.run(100);
            for (RecordedRequest r; (r = server.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
                if (r.getPath().startsWith(path)) seen = r;
            }
        }
        return seen;
    }
}
