// Stand-in for Twitter Kit's entry (Twitter): no Twitter server here, so
// initialising only keeps the configuration.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {

    private static volatile TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (twitterConfig.logger != null) {
            twitterConfig.logger.log(Log.DEBUG, "Twitter initialised");
        }
    }
}
