package com.quaderel.news.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.common.activity.AdDownloadActivity;
import com.quaderel.news.common.activity.WebActivity;
import com.ralvador.ads.sdk.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reaches the news-list ads through PageAdsTest's helpers and clicks ads with three kinds of link:
 * a deep link passes a confirm dialog, a web link opens WebActivity and a download link opens
 * AdDownloadActivity. The click reports are then drained from the mock server and checked by path.
 * Last, a video ad is played and the video banner's timer is read twice.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {
    private MockWebServer server;

    /**
     * System properties are JVM-wide, so the server property is cleared as well as the mock server
     * shut down, keeping neither from reaching the next test.
     */
    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void adsOpenTheirTargetsReportClicksAndFeedbackPlayAndCountDown() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        List<View> ads = PageAdsTest.newsListAds(PageAdsTest.startApp());
        // Drains the impression reports sent while the list was walked, so the take after the
        // clicks holds only click and track traffic.
        AdsRequests.take(server);

        // A deep link opens behind the confirm dialog.
        ads.get(3).performClick();
        // getLatestDialog returns the dialog shown by the click on index 3, which is the
        // AdsNormalSimpleView in the order PageAdsTest asserts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Leave to open Quaderel?", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // start caused by its own click.
        assertEquals("quaderel:///main/match", shadowOf(app).getNextStartedActivity().getDataString());

        // A web link opens the in-app web page; the big picture's click feedback is sent.
        ads.get(0).findViewById(R.id.root).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/boots-sale", web.getStringExtra("url"));

        // An APK link opens the download page of the ad's app.
        ads.get(4).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(AdDownloadActivity.class.getName(), download.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AdDownloadActivity.class, download).setup().get();
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("Fan Game|"));

        AppDriver.run(1000);
        // Each clicked ad reports on its own path: index 3 gives picture_txt, index 0
        // af_big_picture_txt and index 4 picture_txt_download, matching the type order PageAdsTest
        // checks.
        String requests = AdsRequests.take(server);
        assertTrue(requests, requests.contains("/click/picture_txt?cp="));
        assertTrue(requests, requests.contains("/click/af_big_picture_txt?cp="));
        assertTrue(requests, requests.contains("/click/picture_txt_download?cp="));
        assertTrue(requests, requests.contains("/track/v3?pgid=6.2.1&") && requests.contains("&tcode=100011&"));

        // The video ad plays on the player; the video banner counts down.
        NiceVideoPlayer player = ads.get(1).findViewById(R.id.ad_player);
        AppDriver.find(player, v -> v instanceof ImageView && v.isClickable()).performClick();
        assertTrue(player.isPlaying());
        TextView timer = ads.get(10).findViewById(R.id.ads_timer);
        // The banner at index 10 shows its countdown as a whole number, so the value read after
        // 2000 ms of run time must be smaller.
        int before = Integer.parseInt(timer.getText().toString());
        AppDriver.run(2000);
        assertTrue(timer.getText().toString(), Integer.parseInt(timer.getText().toString()) < before);
    }
}
