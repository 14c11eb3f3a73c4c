/*
 * Waits for two independent conditions before leaving the launch screen: started, set when the
 * presenter calls setupMainThread, and adDone, set by endAd once the launch ad is skipped, tapped,
 * timed out or absent. Each path ends in goOn, which acts only when both hold; it then opens the
 * main screen, the link screen and the tapped ad's target in that order and finishes. Launch ads
 * arrive as an EventBus event, and an ad is shown only if its image loads from the cache.
 */
package com.quaderel.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.allfootballapp.news.core.event.LaunchAdsEvent;
import com.allfootballapp.news.core.scheme.HomeScheme;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.contract.splash.SplashView;
import com.quaderel.news.imageloader.util.ImageLoaderHelper;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.presenter.SplashPresenter;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.util.AppUtils;
import com.ralvador.ads.sdk.AdsManager;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The launch screen: runs the start-up work through SplashPresenter, then opens the main screen
 * and, when the app was started by a link, the link's screen above it. It waits for the launch
 * ads (LaunchAdsEvent): a launch ad whose image an earlier start preloaded is shown for its time
 * (skip; a tap opens its target over the main screen), with none it goes on at once.
 */
public class BaseSplashActivity extends Activity implements SplashView {
    private SplashPresenter presenter;
    private String externalMessage;
    private boolean started;
    private boolean adsAnswered;
    /**
     * Also set when there is no ad or its image fails to load, so goOn never waits for an ad that
     * will not show.
     */
    private boolean adDone;
    /** The tapped launch ad's target, opened over the main screen once the start-up work is done. */
    private Intent adTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SplashPresenter("BaseSplashActivity");
        presenter.attachView(this);
        presenter.setupStatusBar(getWindow());
        setContentView(R.layout.activity_splash);
        externalMessage = presenter.getExternalMessage(getIntent());
        presenter.initUserAgent(this);
        presenter.createShortcut();
        BaseApplication.initAds(this);
        // Registered before the launch images are requested, so an event posted in reply finds
        // this screen subscribed.
        EventBus.getDefault().register(this);
        AppJobService.requestLaunchImages("BaseSplashActivity", this);
        MoPub.initializeSdk(this, new SdkConfiguration.Builder("").build(), new BaseSplashActivityListener(this));
        presenter.initApp(this);
        presenter.saveToken(this, AppUtils.getUuid(this));
    }

    @Override
    public void setupMainThread() {
        // Posted to the UI thread so that started and adDone change only on the main thread, where
        // the event handler, the click listeners and the timer also run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                started = true;
                goOn();
            }
        });
    }

    /** Opens the main screen once the start-up work is done and the launch ad, if any, was shown. */
    private void goOn() {
        // If any check fails, a later call does the work. After finish() isFinishing is true, so
        // further endAd calls from the timer or the buttons do nothing.
        if (isFinishing() || !started || !adDone) {
            return;
        }
        // Started first so that the link screen and the ad target open on top of the main screen.
        startActivity(new HomeScheme().buildIntent(BaseSplashActivity.this));
        if (!TextUtils.isEmpty(externalMessage)) {
            Intent intent = IntentRouter.getIntent(BaseSplashActivity.this, externalMessage, null, true);
            if (intent != null) {
                startActivity(intent);
            }
        }
        if (adTarget != null) {
            startActivity(adTarget);
        }
        finish();
    }

    public void onEventMainThread(LaunchAdsEvent event) {
        if (adsAnswered) {
            return;
        }
        adsAnswered = true;
        final AdsModel ad = launchAd(event.ads);
        if (ad == null) {
            endAd();
            return;
        }
        // onFail ends the ad wait, so an image that does not load means no ad is shown.
        ImageLoaderHelper.getInstance().loadFromCache(this, launchImage(ad.ad_source.image), new ImageLoaderHelper.ImageLoadCallback() {
            @Override
            public void onFail() {
                endAd();
            }

            @Override
            public void onSuccess(Drawable drawable, boolean fromCache) {
                showAd(ad, drawable);
            }
        });
    }

    /** The first launch ad with an image, as AppJobService preloads them. */
    private static AdsModel launchAd(List<AdsModel> ads) {
        if (ads != null) {
            for (AdsModel ad : ads) {
                // Needs the launch ad type and a non-empty image list, which keeps launchImage's
                // get calls in range.
                if (ad != null && "af_app_loading".equals(ad.ad_type) && ad.ad_source != null
                        && ad.ad_source.image != null && !ad.ad_source.image.isEmpty()) {
                    return ad;
                }
            }
        }
        return null;
    }

    /** The image that AppJobService preloaded for this screen type. */
    private String launchImage(List<AdsModel.AdSourceModel.ImageModel> images) {
        if (AppGlobals.screenType == -1) {
            AppGlobals.screenType = AppUtils.getScreenType(this);
        }
        // Example: screen type 0 with three images picks index 1; type 2 with only two images
        // falls back to 0; any other type picks 0.
        int index = AppGlobals.screenType == 0 && images.size() > 1 ? 1 : AppGlobals.screenType == 2 && images.size() > 2 ? 2 : 0;
        // A null entry gives a null address to the image loader.
        return images.get(index) == null ? null : images.get(index).pic;
    }

    private void showAd(final AdsModel ad, Drawable image) {
        // The image may arrive after the ad wait has ended, in which case it is not shown.
        if (isFinishing() || adDone) {
            return;
        }
        ImageView imageView = (ImageView) findViewById(R.id.splash_ad_image);
        imageView.setImageDrawable(image);
        imageView.setVisibility(View.VISIBLE);
        findViewById(R.id.splash_ad_skip).setVisibility(View.VISIBLE);
        AdsManager.reportShow(ad);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsManager.reportClick(ad, null);
                // Only stored here; goOn starts it after the main screen, once the start-up work
                // is also done.
                adTarget = AdsManager.getClickIntent(BaseSplashActivity.this, ad);
                endAd();
            }
        });
        findViewById(R.id.splash_ad_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsRequestModel request = new AdsRequestModel("lanch", "1");
                AdsManager.reportFeedback(new AdsFeedbackModel(AdsManager.buildPgid(request), AdsManager.buildCtParam(request), AdsFeedbackModel.Code.CODE_SKIP));
                endAd();
            }
        });
        // Ends the wait after show_time seconds, so 3 becomes 3000 ms; the skip button or a tap
        // can end it sooner.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                endAd();
            }
        }, ad.ad_source.show_time * 1000L);
    }

    private void endAd() {
        adDone = true;
        goOn();
    }

    @Override
    protected void onDestroy() {
        // Stops event delivery to the destroyed screen before the presenter lets go of the view.
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        super.onDestroy();
    }
}
