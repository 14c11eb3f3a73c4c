package com.quaderel.news.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quaderel.news.config.AppGlobals;

/**
 * Follows how many of the app's activities are started. When the app comes
 * to the foreground it records the time in {@link AppGlobals#appForegroundTime}; on each resume it
 * refreshes {@link AppGlobals#isNetworkAvailable}.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private int startedCount;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount == 0) {
            AppGlobals.appForegroundTime = System.currentTimeMillis();
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppGlobals.isNetworkAvailable = AppUtils.isNetworkAvailable(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
