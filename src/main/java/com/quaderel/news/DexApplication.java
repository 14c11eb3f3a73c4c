/*
 * Outermost application class that wraps the startup chain in network agent instrumentation marks,
 * around both attachBaseContext and onCreate. After the superclasses finish, and only in the main
 * process, it starts Crashlytics through Fabric and tags crash reports with the push token.
 * Twitter is then initialized on a TaskExecutor thread. initExtraSdks is an empty hook called
 * last, which a subclass can override.
 */
package com.quaderel.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.util.AppUtils;
import com.allfootballapp.news.core.task.TaskExecutor;
import com.crashlytics.android.Crashlytics;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.fabric.sdk.android.Fabric;

@NBSInstrumented
public class DexApplication extends AppApplication {
    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        if (!AppUtils.isMainProcess(this)) {
            // The end mark is recorded on the early return too, so each begin mark is closed in
            // every process.
            NBSAppInstrumentation.applicationCreateEndIns();
            return;
        }
        initTwitterAndCrashlytics();
        initExtraSdks();
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    private void initTwitterAndCrashlytics() {
        TwitterConfig config = new TwitterConfig.Builder(this).logger(new DefaultLogger(Log.DEBUG)).twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET")).debug(false).build();
        Fabric.with(this, new Crashlytics());
        // The push token is created here if missing, so Crashlytics always gets an identifier;
        // initAds applies the same fallback.
        if (TextUtils.isEmpty(AppGlobals.pushToken)) {
            AppGlobals.pushToken = AppUtils.getUuid(this);
        }
        Crashlytics.setUserIdentifier(AppGlobals.pushToken);
        // Twitter is initialized on a TaskExecutor thread rather than the startup thread, using
        // the config built above.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Twitter.initialize(config);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context context) {
        NBSAppInstrumentation.attachBaseContextBeginIns(context);
        super.attachBaseContext(context);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    public void initExtraSdks() {
    }
}
