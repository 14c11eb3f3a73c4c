/*
 * Opens the video screen for video 501 and the web screen for an http link, taking each activity
 * class from the intent its schemer builds. The video tests wait for the served details and check
 * that a VideoPlayerFragment fills news_video_player. The second video test holds back the details
 * answer until the screen has been recreated. The web test checks that the link is loaded into the
 * WebView and also shown as text.
 */
package com.quaderel.news.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.allfootballapp.news.core.scheme.SchemeBuilder;
import com.allfootballapp.news.core.scheme.VideoSchemer;
import com.quaderel.news.AppDriver;
import com.quaderel.news.R;
import com.quaderel.news.common.fragment.VideoPlayerFragment;
import com.quaderel.news.model.gson.NewsGsonModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoAndWebPageTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        // webPageLoadsTheHttpLinkItIsGiven starts no server, so in that case there is nothing to
        // shut down.
        if (server != null) {
            System.clearProperty("quaderel.server");
            server.shutdown();
        }
    }

    @Test
    public void videoScreenShowsTheServedDetailsAndPlaysTheServedVideo() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        // Only the id and title are given; the rest of the details are expected to come from the
        // server.
        NewsGsonModel news = JSON.parseObject("{\"id\":501,\"title\":\"Matchday review\"}", NewsGsonModel.class);
        Intent intent = new VideoSchemer.Builder().setNews(news).build().toIntent(app);
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();

        String shown = AppDriver.runUntilShown(activity, "Sports Desk");
        assertTrue(shown, shown.contains("Matchday review: five things we learned|"));
        // The byline "Sports Desk" and the time are expected joined by two spaces, followed by the
        // served summary.
        assertTrue(shown, shown.contains("Sports Desk  2026-12-17 08:00:00|The weekend's goals in three minutes.|"));
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.news_video_player) instanceof VideoPlayerFragment);
    }

    @Test
    public void videoScreenRecreatedBeforeTheDetailsCameStillPlaysTheServedVideo() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        NewsGsonModel news = JSON.parseObject("{\"id\":501,\"title\":\"Matchday review\"}", NewsGsonModel.class);
        Intent intent = new VideoSchemer.Builder().setNews(news).build().toIntent(app);
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final CountDownLatch recreated = new CountDownLatch(1);
        // The sample dispatcher still answers every request; the wrapper only delays the details
        // for video 501.
        final Dispatcher served = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The dispatcher runs on the server's thread, so waiting here holds back only this
                // answer. After 10 s it is sent anyway.
                if (request.getPath().contains("/videos/501/info")) {
                    recreated.await(10, TimeUnit.SECONDS); // the details come after the screen is recreated
                }
                return served.dispatch(request);
            }
        });
        // recreate destroys and rebuilds the screen while the details are held back, and get
        // returns the new instance.
        Activity activity = Robolectric.buildActivity(page, intent).setup().recreate().get();
        // Releases the held answer so that it reaches the recreated screen.
        recreated.countDown();

        AppDriver.runUntilShown(activity, "Sports Desk");
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.news_video_player) instanceof VideoPlayerFragment);
    }

    @Test
    public void webPageLoadsTheHttpLinkItIsGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = "http://m.sportsnews.example/promo/derby";
        Intent intent = new SchemeBuilder.Builder().setUrl(link).build().toIntent(app);
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();

        ViewGroup container = activity.findViewById(R.id.web_container);
        // The WebView is expected as the first child of web_container.
        WebView web = (WebView) container.getChildAt(0);
        // Robolectric's shadow records the last URL passed to load, so this checks that the exact
        // link was loaded.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertTrue(AppDriver.texts(activity.getWindow().getDecorView()).contains(link + "|"));
    }
}
