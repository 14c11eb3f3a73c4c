package com.quaderel.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.allfootballapp.news.core.scheme.HomeScheme;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.quaderel.news.contract.splash.SplashView;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.presenter.SplashPresenter;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.util.AppUtils;

/**
 * The launch screen: runs the start-up work through SplashPresenter, then opens the main screen
 * and, when the app was started by a link, the link's screen above it.
 */
public class BaseSplashActivity extends Activity implements SplashView {
    private SplashPresenter presenter;
    private String externalMessage;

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
        AppJobService.requestLaunchImages("BaseSplashActivity", this);
        MoPub.initializeSdk(this, new SdkConfiguration.Builder("").build(), new BaseSplashActivityListener(this));
        presenter.initApp(this);
        presenter.saveToken(this, AppUtils.getUuid(this));
    }

    @Override
    public void setupMainThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                startActivity(new HomeScheme().buildIntent(BaseSplashActivity.this));
                if (!TextUtils.isEmpty(externalMessage)) {
                    Intent intent = IntentRouter.getIntent(BaseSplashActivity.this, externalMessage, null, true);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
