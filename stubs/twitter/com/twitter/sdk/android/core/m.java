// Stand-in for Twitter Kit's entry (obfuscated Twitter, core.m): no Twitter server here, so
// initialising only keeps the configuration.
package com.twitter.sdk.android.core;

import android.util.Log;

public class m {

    private static volatile o config;

    /** Twitter.initialize. */
    public static void a(o twitterConfig) {
        config = twitterConfig;
        if (twitterConfig.logger != null) {
            twitterConfig.logger.log(Log.DEBUG, "Twitter initialised");
        }
    }
}
