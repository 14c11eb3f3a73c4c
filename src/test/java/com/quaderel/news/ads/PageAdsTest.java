package com.quaderel.news.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaderel.news.AppDriver;
import com.quaderel.news.MainActivity;
import com.quaderel.news.R;
import com.quaderel.news.imageloader.util.ImageLoaderHelper;
import com.quaderel.news.news.view.AdsContainerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the ads the app shows on its sample data, and holds the helpers that AdClickTest also
 * uses to reach them. startApp goes from the launcher activity to MainActivity. newsListAds opens
 * the news tab and walks its list to collect each ad's view. clickText taps a shown text through
 * its nearest clickable parent. The tests check the eleven ad view classes in list order with one
 * impression per ad type, and the article page's ad with its placement request. They also check
 * that a downscaled image is kept apart from a full-size load of the same address.
 */
@RunWith(RobolectricTestRunner.class)
public class PageAdsTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("quaderel.server");
        server.shutdown();
    }

    @Test
    public void newsListShowsAnAdOfEachStyleAndReportsEachImpression() throws Exception {
        server = AppDriver.serveSampleData();
        List<View> ads = newsListAds(startApp());

        StringBuilder styles = new StringBuilder();
        for (View ad : ads) {
            styles.append(ad.getClass().getSimpleName()).append(' ');
        }
        assertEquals("AdsBigPictureView AdsVideoView AdsBannerSimpleView AdsNormalSimpleView AdsNormalDownloadSimpleView "
                + "AdsAlbumSimpleView AdsOneCoverSimpleView AdsCoverSimpleView AdsCoverDownloadSimpleView "
                + "AdsSpecialBannerSimpleView AdsVideoBannerView ", styles.toString());
        // Extra run time after the walk so the last ad's impression report can reach the server
        // before the requests are drained.
        AppDriver.run(1500);
        String requests = AdsRequests.take(server);
        for (String type : new String[]{"af_big_picture_txt", "af_video", "af_banner", "picture_txt", "picture_txt_download",
                "three_picture_txt", "one_picture_txt", "focus_picture", "big_picture_txt_download", "special_banner", "video_picture"}) {
            // The trailing newline comes from AdsRequests, which ends each path with one, so the
            // path must end right after the type; without it, /imp/picture_txt would also match
            // /imp/picture_txt_download.
            assertTrue(type, requests.contains("/imp/" + type + "\n"));
        }
    }

    @Test
    @Config(qualifiers = "h900dp") // room for the match cards and the headline module above the articles
    public void articlePageShowsItsAdFromTheAdsSdk() throws Exception {
        server = AppDriver.serveSampleData();
        MainActivity main = startApp();
        AppDriver.runUntilShown(main, "City edge past United in the derby");
        clickText(main, "City edge past United in the derby");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The article screen is built from whatever activity the tap started, so the article class
        // is never named here.
        Activity article = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

        String shown = AppDriver.runUntilShown(article, "Season ticket offer");
        assertTrue(shown, shown.contains("Season ticket offer|Seats for every home game|"));
        assertEquals("AdsNormalSimpleView", ((ViewGroup) article.findViewById(R.id.news_detail_ad)).getChildAt(0).getClass().getSimpleName());
        assertTrue(AdsRequests.take(server).contains("/plat/v3?pgid=6.4.1&ct=appcountry_us,applanguage_en,article_101&"));
    }

    @Test
    public void anAdImageFittedToASmallViewIsNotGivenToAFullSizeLoadOfItsAddress() throws Exception {
        server = AppDriver.serveSampleData();
        Application app = RuntimeEnvironment.getApplication();
        String url = server.url("/img.sportsnews.example/thumb-blue.png").toString(); // 160 x 90
        ImageView small = new ImageView(app);
        // Gives the small view a 40 x 20 size, so a load fitted to it yields a bitmap narrower
        // than the 160-pixel source.
        small.layout(0, 0, 40, 20);
        ImageView full = new ImageView(app);
        ImageLoaderHelper.getInstance().loadImage(app, url, small, true, (ImageLoaderHelper.LoadCallback) null);
        // Each wait polls up to 50 rounds of 100 ms until the view has a drawable.
        for (int i = 0; i < 50 && small.getDrawable() == null; i++) {
            AppDriver.run(100);
        }
        // The second load of the same address, with the flag false, must give the full 160-pixel
        // bitmap, not the one fitted to the small view.
        ImageLoaderHelper.getInstance().loadImage(app, url, full, false, (ImageLoaderHelper.LoadCallback) null);
        for (int i = 0; i < 50 && full.getDrawable() == null; i++) {
            AppDriver.run(100);
        }
        assertTrue(((BitmapDrawable) small.getDrawable()).getBitmap().getWidth() < 160);
        assertEquals(160, ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth());
    }

    /** Starts the app from its launcher and gives the main screen it goes on to. */
    static MainActivity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Polls up to 100 rounds of 100 ms for the launcher to start the next activity, which is
        // then built as MainActivity from that intent.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            AppDriver.run(100);
        }
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Opens the news tab that the sample data fills with ads, and gives each ad's view, in list order. */
    static List<View> newsListAds(MainActivity main) throws Exception {
        AppDriver.runUntilShown(main, "Premier League");
        clickText(main, "Premier League");
        AppDriver.runUntilShown(main, "Matchday review: five things we learned");
        View view = AppDriver.findShown(main.getWindow().getDecorView(), "Matchday review: five things we learned");
        // Climbs from the view showing the article title to the list that holds it, since that
        // view is a descendant of a row.
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        RecyclerView list = (RecyclerView) view;
        List<View> ads = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // findViewHolderForAdapterPosition finds only rows that are laid out, so each position
            // is scrolled to and given 200 ms before its holder is read.
            list.scrollToPosition(p);
            AppDriver.run(200);
            View row = list.findViewHolderForAdapterPosition(p).itemView;
            if (row instanceof AdsContainerView) {
                // An ad row is an AdsContainerView whose first child is the styled ad view the
                // tests inspect.
                ads.add(((ViewGroup) row).getChildAt(0));
                AppDriver.run(1100); // on screen long enough for its impression
            }
        }
        return ads;
    }

    static void clickText(Activity activity, String text) {
        View view = AppDriver.findShown(activity.getWindow().getDecorView(), text);
        // The view showing the text may not take clicks itself, so the tap goes to its nearest
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
