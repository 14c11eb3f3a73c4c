/*
 * Initialization listener that keeps the BaseSplashActivity it was created for; when SDK
 * initialization finishes it only writes a debug log.
 */
package com.quaderel.news;

import com.quaderel.news.util.AppLogger;
import com.mopub.common.SdkInitializationListener;

class BaseSplashActivityListener implements SdkInitializationListener {
    final BaseSplashActivity splashActivity;

    BaseSplashActivityListener(BaseSplashActivity baseSplashActivity) {
        this.splashActivity = baseSplashActivity;
    }

    @Override
    public void onInitializationFinished() {
        AppLogger.logDebug("BaseSplashActivity", "onInitializationFinished");
    }
}
